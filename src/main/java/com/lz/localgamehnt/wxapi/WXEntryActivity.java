/*
 * Receives the WeChat login answer, trades its authorization code with the account service for a
 * user id, stores that id with the logged-in flag and passes the result to IndexActivity's
 * registered callback when that activity is alive. Each path the code takes ends in finish(): an
 * intent the SDK does not handle, a request, a cancel or error, and both outcomes of the server
 * call.
 */
package com.lz.localgamehnt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lz.localgamehnt.activity.BaseActivity;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.bean.UserAccountBean;
import com.lz.localgamehnt.utils.AppManager;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.utils.FloatShowUtil;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehnt.utils.RequestFailStausUtil;
import com.lz.localgamehnt.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 微信登录回调：用授权码登录游戏服务器，保存userid与登录状态后通知主页面
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent hands a recognised intent to onReq or onResp on this instance and returns
        // false otherwise, which closes the screen at once.
        mApi = WXAPIFactory.createWXAPI(this, FloatShowUtil.WX_APP_ID, false);
        //不是微信发来的回调直接关闭
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An answer that reaches an already running instance is dispatched the same way; setIntent
        // keeps getIntent in step with it.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not acted on; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful SendAuth answer with a non-empty code goes on to the server; any other
        // answer, including an OK one of another type, falls through to the message below.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && !TextUtils.isEmpty(((SendAuth.Resp) baseResp).code)) {
            login(((SendAuth.Resp) baseResp).code);
            return;
        }
        // A user cancel gets its own text; every other errCode, and an OK answer without a code,
        // count as a failure.
        ToastUtils.showShortToast(this, baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消登录" : "登录失败");
        finish();
    }

    private void login(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "WxLogin");
        params.put("code", code);
        // Posts action=WxLogin and the code as form fields; the activity stays open until one of
        // the callbacks finishes it.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/account.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // mGson comes from BaseActivity; status 0 is success, while a null parse result or
                // any other status goes to RequestFailStausUtil with the raw reply.
                UserAccountBean userAccountBean = mGson.fromJson(result, UserAccountBean.class);
                if (userAccountBean != null && userAccountBean.getStatus() == 0) {
                    // Preferences are written before the callback runs, so code reacting to it
                    // already sees the user id and the login flag.
                    SharedPreferencesUtil.getInstance(WXEntryActivity.this).setUserid(userAccountBean.getUserid());
                    SharedPreferencesUtil.getInstance(WXEntryActivity.this).setIsWxLogin(true);
                    // IndexActivity is looked up through AppManager; if it is gone or has no
                    // listener set, the login is only saved.
                    Activity instance = AppManager.getInstance().getActivity(IndexActivity.class);
                    if (instance != null && ((IndexActivity) instance).getiOnWxLoginOrBind() != null) {
                        ((IndexActivity) instance).getiOnWxLoginOrBind().onBindOrLoginResult(userAccountBean);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, result);
                }
                // Finishes after both the success and the error-status branch.
                finish();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure shows a connectivity message and stores nothing.
                ToastUtils.showShortToast(WXEntryActivity.this, "请检查当前网络");
                finish();
            }
        });
    }
}
