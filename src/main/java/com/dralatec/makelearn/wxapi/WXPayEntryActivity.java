/*
 * Receives the outcome of a WeChat payment. The intent that starts or re-delivers to this activity
 * is passed to the SDK, which calls onResp. A pay response is posted on the default EventBus with
 * its error code, and then the activity finishes.
 */
package com.dralatec.makelearn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dralatec.makelearn.EventBus.EventBusAfterWeiXinPayInfo;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：把支付结果交给 EventBusAfterWeiXinPayInfo 的订阅者（UnlockActivity、BuyCourseSubmitEmailActivity）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventBusAfterWeiXinPayInfo(resp.errCode));
        }
        // Finishes after every response type, not only payments.
        finish();
    }
}
