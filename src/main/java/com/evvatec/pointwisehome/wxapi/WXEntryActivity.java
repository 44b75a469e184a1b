/*
 * Adds no members, so all its behaviour comes unchanged from AbsWXCallbackActivity.
 */
package com.evvatec.pointwisehome.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
