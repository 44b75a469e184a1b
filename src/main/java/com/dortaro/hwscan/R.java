package com.dortaro.hwscan;

public final class R {
    private R() {}
}
