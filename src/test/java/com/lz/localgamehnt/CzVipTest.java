/*
 * Drives the VIP purchase page under Robolectric, reaching it through openPage, which taps the
 * home tab's VIP icon, checks that the page was started for result with request code 1 and waits
 * for the ware cards to fill in. The buy test checks the card texts, moves the selection with a
 * tap, checks the createOrder request, then replays WeChat pay answers -2, -1 and 0 through
 * WXPayEntryActivity and checks their effect on the page and the stored VIP flag. The guard test
 * trips each refusal in turn before an order is allowed, and the link test covers the agreements,
 * support and back. The requests the page sent are read back from the fake server with
 * requests(...).
 */
package com.lz.localgamehnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lz.localgamehnt.activity.CzVipActivity;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.activity.WebViewActivity;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The VIP page: wares from the game server, an order, WeChat's pay answer; its guards and links.
 */
public class CzVipTest extends AppTestBase {

    /**
     * Home activity from the last openPage call; the buy and guard tests read its pay callback
     * through getiOnPaySuccess to see whether an order got as far as waiting for payment.
     */
    private IndexActivity mIndex;

    /** Launches, taps the home tab's VIP icon and opens the page it starts, with its wares shown. */
    private CzVipActivity openPage() throws Exception {
        mIndex = launch().get();
        tap(mIndex.findViewById(R.id.iv_top_vip_icon));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(mIndex).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent intent = started.intent;
        // Empties the queue of started activities, so later checks on started activities see only
        // what the tests start next.
        shadowOf(mIndex).clearNextStartedActivities();
        assertEquals(CzVipActivity.class.getName(), intent.getComponent().getClassName());
        CzVipActivity page = Robolectric.buildActivity(CzVipActivity.class, intent).setup().get();
        // Waits until the ware list reaches the page, using the third card's name as the sign, so
        // callers can read card texts without waiting again.
        waitFor(() -> text(page, R.id.tv_name_cz3).length() > 0);
        return page;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int color(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Builds a pay answer with only errCode set; the tests pass 0 for paid, and -2 and -1 for the
     * cancelled and failed cases.
     */
    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void buysVipAndReturnsPaid() throws Exception {
        installWeChat();
        loginAs("buyer");
        CzVipActivity page = openPage();
        waitFor(() -> text(page, R.id.tv_vip_info).length() > 0);
        // A user who is not VIP gets this prompt text in the info line.
        assertEquals("还不是会员  升级享特权", text(page, R.id.tv_vip_info));
        assertEquals("月卡", text(page, R.id.tv_name_cz1));
        assertEquals("热销", text(page, R.id.tv_des_cz1));
        assertEquals("12", text(page, R.id.tv_price_cz1));
        assertEquals("¥ 18", text(page, R.id.tv_old_price_cz1));
        // The old price must be drawn struck through, so the paint flags have to carry
        // STRIKE_THRU_TEXT_FLAG.
        assertTrue((((TextView) page.findViewById(R.id.tv_old_price_cz1)).getPaintFlags()
                & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("季卡", text(page, R.id.tv_name_cz2));
        assertEquals("30", text(page, R.id.tv_price_cz2));
        assertEquals("永久卡", text(page, R.id.tv_name_cz3));
        // the first buyable card is selected; a tap selects another
        int selected = color(page, R.id.tv_name_cz1);
        // Selection is detected by text colour alone: the colour of the selected card's name is
        // captured here and must move to whichever card is tapped.
        assertTrue(selected != color(page, R.id.tv_name_cz2));
        tap(page.findViewById(R.id.fl_cz2));
        assertEquals(selected, color(page, R.id.tv_name_cz2));
        assertTrue(selected != color(page, R.id.tv_name_cz1));

        tap(page.findViewById(R.id.fl_lijikaitong));
        // Ordering runs in the background; the test waits for the home activity's pay callback to
        // be set before it checks the order that was sent.
        waitFor(() -> mIndex.getiOnPaySuccess() != null);
        assertEquals(1, requests("createOrder.ashx").size());
        // Tapping card 2 selected the quarter ware, so the order carries vip_quarter, and the user
        // id is the login name "buyer" with the wx_ prefix.
        assertEquals("vip_quarter", requests("createOrder.ashx").get(0).get("waresid"));
        assertEquals("wx_buyer", requests("createOrder.ashx").get(0).get("userid"));

        // cancelled or failed: nothing paid, the page stays
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // Each answer goes through its own WXPayEntryActivity built by wxAnswer; both -2 and -1
        // must leave the page open and the stored VIP flag off.
        Robolectric.buildActivity(WXPayEntryActivity.class, wxAnswer(WXPayEntryActivity.class, pay(-2))).setup();
        Robolectric.buildActivity(WXPayEntryActivity.class, wxAnswer(WXPayEntryActivity.class, pay(-1))).setup();
        assertFalse(page.isFinishing());
        assertFalse(preferences.getIsVip());

        // Only errCode 0 shows the success toast, sets the stored VIP flag and finishes the page
        // with paysuccess true in its result intent.
        Robolectric.buildActivity(WXPayEntryActivity.class, wxAnswer(WXPayEntryActivity.class, pay(0))).setup();
        assertEquals("VIP升级成功，已开启无限畅玩", toast());
        assertTrue(preferences.getIsVip());
        assertTrue(page.isFinishing());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("paysuccess", false));
    }

    @Test
    public void buyingIsGuarded() throws Exception {
        // show_pay_confirm set to 1 makes the page show the confirm area instead of the plain one
        // and ask for confirmation in the float before it orders.
        server.config().addProperty("show_pay_confirm", "1");
        // the first ware can't be bought: the second card is the one selected
        Field field = server.getClass().getDeclaredField("mWares");
        // mWares is private in the fake server; the field holds the server's own array, so edits
        // made through it change what the server answers later.
        field.setAccessible(true);
        JsonArray wares = (JsonArray) field.get(server);
        // canbuy 0 on the first ware makes card 2, not card 1, the selection when the page opens.
        wares.get(0).getAsJsonObject().addProperty("canbuy", "0");
        CzVipActivity page = openPage();
        assertEquals("还不是会员  升级享特权", text(page, R.id.tv_vip_info));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_need_confirm_area).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_not_confirm_area).getVisibility());
        View buy = page.findViewById(R.id.fl_lijikaitong);

        // Each tap trips the next guard in order: WeChat not installed, then no login (the float
        // asks for a WeChat login), then the agreement box unticked, then the permanent card not
        // for sale.
        tap(buy);
        assertEquals("您的设备未安装微信客户端", toast());
        installWeChat();
        tap(buy);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_float).getVisibility());
        assertEquals("微信登录", text(page, R.id.tv_float_title));

        loginAs("guard");
        tap(buy);
        assertEquals("请先同意会员服务协议", toast());
        tap(page.findViewById(R.id.fl_cz3));
        tap(buy);
        // Card 3 can be selected but is refused at buy time with a toast.
        assertEquals("永久卡暂未开放购买", toast());

        tap(page.findViewById(R.id.fl_cz2));
        tap(page.findViewById(R.id.cb_xieyi));
        tap(buy);
        // With every guard passed and confirmation on, the float shows the chosen card's name and
        // price, and after 500 ms still no order has been sent, so nothing is ordered until the
        // float's first button.
        assertEquals("确认支付", text(page, R.id.tv_float_title));
        String content = text(page, R.id.tv_float_content);
        assertTrue(content, content.contains("季卡") && content.contains("30"));
        pass(500);
        assertEquals(0, requests("createOrder.ashx").size());

        // the ware is withdrawn while the page is open: the server's error msg is shown
        wares.get(1).getAsJsonObject().addProperty("waresid", "vip_gone");
        // The ware was renamed on the server, so the order the page sends with the old id
        // vip_quarter is refused, and the page shows the server's msg as a toast.
        tap(page.findViewById(R.id.tv_float_btn1));
        waitFor(() -> "商品不存在".equals(toast()));
        assertEquals("vip_quarter", requests("createOrder.ashx").get(0).get("waresid"));
        // A refused order leaves no pay callback on the home activity and keeps the page open.
        assertNull(mIndex.getiOnPaySuccess());
        assertFalse(page.isFinishing());
    }

    @Test
    public void linksAndBack() throws Exception {
        loginAs("link");
        CzVipActivity page = openPage();
        tap(page.findViewById(R.id.tv_huiyuanxieyi));
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The membership agreement opens in WebViewActivity with the logged-in user id in its URL,
        // while the user agreement is a bundled asset page.
        assertEquals("https://app.gamehub.example//miniapp/com/page/vip_fwxy.aspx?userid=wx_link",
                web.getStringExtra("url"));
        tap(page.findViewById(R.id.tv_yonghuxieyi));
        assertEquals("file:///android_asset/yonghuxieyi.html", shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        // Without WeChat installed, the support icon shows the toast and starts nothing.
        tap(page.findViewById(R.id.iv_kefu));
        assertEquals("您的设备未安装微信客户端", toast());
        assertNull(shadowOf(page).getNextStartedActivity());

        tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
        // Back must finish with a result intent whose paysuccess is false; the default of true in
        // this lookup makes a missing extra fail the check.
        assertNotNull(shadowOf(page).getResultIntent());
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("paysuccess", true));
    }
}
