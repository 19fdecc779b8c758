/*
 * Receives the WeChat payment answer and, on success, calls IndexActivity's registered
 * IOnPaySuccess when that activity is alive; a cancel or any other error only shows a toast. The
 * screen finishes after every answer, after any request, and at once for an intent the SDK does
 * not handle.
 */
package com.lz.localgamehnt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lz.localgamehnt.activity.BaseActivity;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.utils.AppManager;
import com.lz.localgamehnt.utils.FloatShowUtil;
import com.lz.localgamehnt.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：支付成功时通知主页面登记的IOnPaySuccess
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands a recognised intent to onReq or onResp on this instance and returns
        // false otherwise.
        mApi = WXAPIFactory.createWXAPI(this, FloatShowUtil.WX_APP_ID, false);
        //不是微信发来的回调直接关闭
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // An answer reaching a running instance is handled the same way; setIntent keeps getIntent
        // current.
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only errCode decides the outcome; the answer's type is not checked, and success shows no
        // toast here.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Activity instance = AppManager.getInstance().getActivity(IndexActivity.class);
            if (instance != null && ((IndexActivity) instance).getiOnPaySuccess() != null) {
                ((IndexActivity) instance).getiOnPaySuccess().onSuccess();
            }
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.showShortToast(this, "支付已取消");
        } else {
            // Every errCode other than OK and user cancel shows this message.
            ToastUtils.showShortToast(this, "支付失败");
        }
        finish();
    }
}
