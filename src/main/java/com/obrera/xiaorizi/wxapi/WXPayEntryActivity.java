/*
 * Screen that the WeChat SDK opens with a payment result. onCreate and onNewIntent both hand the
 * intent to the SDK, which calls back onResp. onResp posts the result code to the static handler
 * and closes the screen.
 */
package com.obrera.xiaorizi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：把微信给出的结果转给发起支付的 handler（10001 成功，10000 失败或取消）后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set by the screen that starts the payment; while it is null, results are dropped.
     */
    public static Handler handler;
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
        // Keeps getIntent() pointing at the newest result intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && handler != null) {
            handler.sendEmptyMessage(resp.errCode == BaseResp.ErrCode.ERR_OK ? 10001 : 10000);
        }
        // Closes for every response, whether or not it is a payment.
        finish();
    }
}
