/*
 * Drives the mine tab of the home activity: WeChat login from the agreement box through the auth
 * request and its answer, logout and its network failure, account deletion through AccountActivity
 * and ZhuXiaoActivity, and the info pages. WeChat's answers are replayed by building
 * WXEntryActivity with a SendAuth.Resp from wxAnswer. Results are handed back up the page chain by
 * hand with receiveResult, since Robolectric does not deliver them. loggedInLook checks that the
 * logged-in and logged-out views swap together, and the stored preferences and the requests the
 * fake server got show what each step changed.
 */
package com.lz.localgamehnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lz.localgamehnt.activity.AboutUsActivity;
import com.lz.localgamehnt.activity.AccountActivity;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.activity.WebViewActivity;
import com.lz.localgamehnt.activity.ZhuXiaoActivity;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.view.CheckBoxView;
import com.lz.localgamehnt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mine tab: WeChat login, logout, account deletion and the info pages. */
public class MineTabTest extends AppTestBase {

    private static SharedPreferencesUtil preferences() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns whether the logged-in header is shown and asserts that the logged-out header and the
     * login button show exactly when it doesn't, and the logout button exactly when it does.
     */
    private static boolean loggedInLook(Activity activity) {
        boolean in = activity.findViewById(R.id.ll_top_has_login_info).isShown();
        assertEquals(!in, activity.findViewById(R.id.ll_top_not_login_info).isShown());
        assertEquals(!in, activity.findViewById(R.id.tv_bottom_login).isShown());
        assertEquals(in, activity.findViewById(R.id.tv_bottom_logout).isShown());
        return in;
    }

    private static String nickname(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_top_nick_name)).getText().toString();
    }

    /**
     * The tests send errCode 0 with a code for a granted login, and -4 or -2 with a null code for
     * a refusal or a cancel.
     */
    private static Activity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return Robolectric.buildActivity(WXEntryActivity.class, wxAnswer(WXEntryActivity.class, resp)).setup().get();
    }

    @Test
    public void logsInThroughWeChat() throws Exception {
        installWeChat();
        IndexActivity activity = launch().get();
        tap(activity.findViewById(R.id.ll_tab_mine));
        assertFalse(loggedInLook(activity));
        // The agreement box has to be ticked before login is sent to WeChat.
        tap(activity.findViewById(R.id.cb_xieyi));
        tap(activity.findViewById(R.id.tv_bottom_login));
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The auth request goes to the WeChat package with the scope snsapi_userinfo.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        Activity entry = answer(0, "c1");
        // The entry activity finishes and the nickname becomes 玩家 plus the code; after code c1 the
        // stored user id is wx_c1.
        waitFor(() -> entry.isFinishing() && "玩家c1".equals(nickname(activity)));
        assertEquals("c1", requests("WxLogin").get(0).get("code"));
        assertEquals("wx_c1", preferences().getUserid());
        assertTrue(preferences().getIsWxLogin());
        assertTrue(loggedInLook(activity));
        // A VIP query follows the login, and 100 ms after it the not-VIP icon shows instead of the
        // VIP info.
        waitFor(() -> !requests("getUserVipInfo").isEmpty());
        pass(100);
        assertTrue(activity.findViewById(R.id.iv_not_vip_icon).isShown());
        assertFalse(activity.findViewById(R.id.ll_is_vip_info).isShown());
    }

    @Test
    public void deletesTheAccount() throws Exception {
        loginAs("z");
        // A best step stored before deletion must read 0 afterwards.
        preferences().setHntBestStep("hnt_3", 7);
        IndexActivity activity = launch().get();
        tap(activity.findViewById(R.id.ll_tab_mine));
        waitFor(() -> "玩家z".equals(nickname(activity)));
        tap(activity.findViewById(R.id.ll_top_has_login_info));
        IntentForResult toAccount = shadowOf(activity).getNextStartedActivityForResult();
        // The account page is started with request code 0.
        assertEquals(0, toAccount.requestCode);
        Activity account = Robolectric.buildActivity(AccountActivity.class, toAccount.intent).setup().get();
        tap(account.findViewById(R.id.fl_zhuxiao));
        IntentForResult toZhuXiao = shadowOf(account).getNextStartedActivityForResult();
        Activity zhuxiao = Robolectric.buildActivity(ZhuXiaoActivity.class, toZhuXiao.intent).setup().get();

        // 取消注销 does nothing
        tap(zhuxiao.findViewById(R.id.tv_start_zhuxiao));
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button of the warning dialog sends no WriteOff and opens no further dialog.
        tap(warning.getButton(AlertDialog.BUTTON_NEGATIVE));
        pass(500);
        assertTrue(requests("WriteOff").isEmpty());
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());

        tap(zhuxiao.findViewById(R.id.tv_start_zhuxiao));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button sends WriteOff with the user id and a new dialog follows; its
        // positive button finishes the page and clears the login, the user id and the best step.
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertEquals("wx_z", requests("WriteOff").get(0).get("userid"));
        tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(zhuxiao.isFinishing());
        assertFalse(preferences().getIsWxLogin());
        assertEquals("", preferences().getUserid());
        assertEquals(0, preferences().getHntBestStep("hnt_3"));

        // Results are handed up by hand: the deletion page's result to the account page, which
        // then finishes, and the account page's result to home, which then sends LoginOut once and
        // shows the logged-out look.
        shadowOf(account).receiveResult(toZhuXiao.intent, shadowOf(zhuxiao).getResultCode(), shadowOf(zhuxiao).getResultIntent());
        assertTrue(account.isFinishing());
        shadowOf(activity).receiveResult(toAccount.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        waitFor(() -> activity.findViewById(R.id.ll_top_not_login_info).isShown());
        assertEquals(1, requests("LoginOut.ashx").size());
        assertFalse(loggedInLook(activity));
    }

    @Test
    public void loginGuardsRefusedAnswerAndLogoutFailure() throws Exception {
        IndexActivity activity = launch().get();
        tap(activity.findViewById(R.id.ll_tab_mine));
        View login = activity.findViewById(R.id.tv_bottom_login);
        tap(login);
        // The agreement box is checked before WeChat's presence, so the two toasts come in this
        // order and nothing is started.
        assertEquals("请先勾选同意用户协议与隐私政策", toast());
        tap(activity.findViewById(R.id.cb_xieyi));
        tap(login);
        assertEquals("您的设备未安装微信客户端", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // WeChat refuses or the user cancels: still logged out
        for (int errCode : new int[]{-4, -2}) {
            // Both refusals finish the entry activity, and no WxLogin request is sent.
            assertTrue(answer(errCode, null).isFinishing());
        }
        pass(500);
        assertTrue(requests("WxLogin").isEmpty());
        assertFalse(preferences().getIsWxLogin());
        assertFalse(loggedInLook(activity));

        // logged in, the network gone: logout keeps the user logged in
        loginAs("x");
        tap(activity.findViewById(R.id.ll_tab_index));
        tap(activity.findViewById(R.id.ll_tab_mine));
        assertTrue(loggedInLook(activity));
        // After switching tabs the agreement box shows unticked even while logged in.
        assertFalse(((CheckBoxView) activity.findViewById(R.id.cb_xieyi)).isChecked());
        // hnt.server now names a local port with nothing listening, so logout fails with the
        // network toast and the user stays logged in.
        System.setProperty("hnt.server", "http://127.0.0.1:1");
        tap(activity.findViewById(R.id.tv_bottom_logout));
        waitFor(() -> "请检查当前网络!".equals(toast()));
        assertTrue(preferences().getIsWxLogin());
        assertTrue(loggedInLook(activity));
    }

    @Test
    public void infoPagesOpen() throws Exception {
        IndexActivity activity = launch().get();
        tap(activity.findViewById(R.id.ll_tab_mine));
        tap(activity.findViewById(R.id.tv_yonghuxieyi));
        Activity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/yonghuxieyi.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(activity.findViewById(R.id.fl_yszc));
        assertEquals("file:///android_asset/yinsizhengce.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        tap(activity.findViewById(R.id.fl_fkyj));
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        // Feedback opens in WebViewActivity with a URL under the feedback page.
        assertTrue(feedback.getStringExtra("url").startsWith("https://app.example//miniapp/com/page/fankui.aspx"));
        tap(activity.findViewById(R.id.fl_gywm));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity.findViewById(R.id.fl_share));
        // Share opens the float, and its first button needs WeChat installed.
        assertTrue(activity.findViewById(R.id.fl_float).isShown());
        tap(activity.findViewById(R.id.tv_float_btn1));
        assertEquals("您的设备未安装微信客户端", toast());
    }
}
