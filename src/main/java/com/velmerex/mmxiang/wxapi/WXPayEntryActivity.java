/*
 * Receives WeChat's payment callback. A successful pay response sends the weChatPaySuccess
 * broadcast, and a cancelled or failed one shows a toast. The activity finishes whatever arrives.
 */
package com.velmerex.mmxiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velmerex.mmxiang.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页面：支付成功时发送weChatPaySuccess广播（PayActivity接收）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same app id as the api PayActivity sends the PayReq with.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        // Closes at once when the intent holds no WeChat callback.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A reused instance handles the newest callback and exposes it through getIntent().
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored apart from closing the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Success only sends the broadcast; no toast is shown here.
                    sendBroadcast(new Intent("weChatPaySuccess"));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showShort("取消支付");
                    break;
                default:
                    ToastUtil.showShort("支付失败");
                    break;
            }
        }
        // Every request and response path ends here, so the screen closes after whatever arrives.
        finish();
    }
}
