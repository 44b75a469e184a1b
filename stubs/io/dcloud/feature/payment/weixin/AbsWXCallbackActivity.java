// Stand-in for uni-app's WeChat sign-in and share callback handling, a service that is not
// rebuilt: it takes the intent that WeChat sent and finishes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
