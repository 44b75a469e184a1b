// Stand-in for uni-app's WeChat pay callback handling, a billing service that is not rebuilt: it
// takes the intent that WeChat sent and finishes, and never reports a payment.
package io.dcloud.feature.payment.weixin;

public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
