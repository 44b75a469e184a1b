/*
 * Declares nothing of its own, so AbsWXPayCallbackActivity supplies all its behaviour unchanged.
 */
package com.evvatec.pointwisehome.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
