/*
 * Checks the index activity's rank tab against the test server: the podium for places 1 to 3, the
 * list from place 4, the signed-in player's own row, the layer-count picker and the failure
 * toasts. Scores are seeded by calling the server directly, before the activity sends any
 * queryRank. The picker is disabled while a query runs and enabled again when it ends, and every
 * test waits on that. lastMtype reads the newest recorded queryRank to tell which count was asked
 * for.
 */
package com.lz.localgamehnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** The rank tab: avatar, podium, list from place 4, own row, picker and failures. */
public class RankTabTest extends AppTestBase {

    private void result(String code, String mtype, int step, int timesec) {
        // WxLogin must come first, because the server refuses updateUserCj for a user id it has
        // not registered. That id is wx_ plus the code.
        server.handle("//webservice/account/account.ashx", Map.of("action", "WxLogin", "code", code));
        server.handle("//miniapp/hnt/hnt.ashx", Map.of("action", "updateUserCj", "userid", "wx_" + code,
                "mtype", mtype, "step", "" + step, "timesec", "" + timesec));
    }

    private static String text(IndexActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the picker's item for this many layers. */
    private static void pick(View picker, int layers) {
        pass(600);
        // The picker is treated as nine equal columns starting at 3 layers, and the touch goes to
        // the middle of column layers-3. For example, 4 layers gives x = width/9*1.5.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                picker.getWidth() / 9f * (layers - 3 + 0.5f), 5, 0));
    }

    private String lastMtype() {
        // If no queryRank was recorded, the list is empty and get(-1) below throws
        // IndexOutOfBoundsException.
        List<Map<String, String>> asked = requests("queryRank");
        return asked.get(asked.size() - 1).get("mtype");
    }

    @Test
    public void showsPodiumAndOwnRowFromTheServer() throws Exception {
        // Both players tie on 7 steps, so the server orders them by time: a (30 s) first, b (65 s)
        // second, and 65 s shows as 01:05.
        result("a", "hnt_3", 7, 30);
        result("b", "hnt_3", 7, 65);
        loginAs("b");
        IndexActivity activity = launch().get();
        View picker = activity.findViewById(R.id.picker);
        tap(activity.findViewById(R.id.ll_tab_rank));
        // Both the finished rank query and the profile request are needed before any text is read.
        waitFor(() -> picker.isEnabled() && !requests("getUserInfo").isEmpty());

        assertEquals("hnt_3", lastMtype());
        assertEquals("wx_b", requests("getUserInfo").get(0).get("userid"));
        assertEquals("玩家a", text(activity, R.id.tv_nickname_rank1));
        assertEquals("7步", text(activity, R.id.tv_step_rank1));
        assertEquals("00:30", text(activity, R.id.tv_time_rank1));
        assertEquals("玩家b", text(activity, R.id.tv_nickname_rank2));
        assertEquals("01:05", text(activity, R.id.tv_time_rank2));
        // Only two scores exist, so the third podium slot stays empty, and b's own row shows place
        // 2 with its server best.
        assertEquals("", text(activity, R.id.tv_nickname_rank3));
        assertEquals("2名", text(activity, R.id.tv_my_rank));
        assertEquals("7步", text(activity, R.id.tv_my_step));
        assertEquals("01:05", text(activity, R.id.tv_my_time));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's height, so list rows get laid out
    public void pickerSwitchesModeScrollsToTopAndOwnRowFallsBack() throws Exception {
        for (int i = 1; i <= 14; i++) {
            // User i gets 30+i steps for hnt_5 and 14+i for hnt_4, all at 100 s, so places follow
            // i. 14 entries minus the three on the podium leave 11 list rows.
            result("u" + i, "hnt_5", 30 + i, 100);
            result("u" + i, "hnt_4", 14 + i, 100);
        }
        loginAs("me");
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // The stored mtype decides the first query. The local 3-layer bests of 9 steps and 75 s
        // are what the own row falls back to later.
        preferences.setRankListMtype("hnt_5");
        preferences.setHntBestStep("hnt_3", 9);
        preferences.setHntBestTime("hnt_3", 75);
        IndexActivity activity = launch().get();
        View picker = activity.findViewById(R.id.picker);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        tap(activity.findViewById(R.id.ll_tab_rank));
        waitFor(picker::isEnabled);
        assertEquals("hnt_5", lastMtype());
        assertEquals("玩家u3", text(activity, R.id.tv_nickname_rank3));
        assertEquals(11, list.getAdapter().getItemCount());
        pass(100);
        // rowText reads the first laid-out child, which is place 4: u4 with 30+4 = 34 steps and
        // 100 s shown as 01:40.
        assertEquals("4", rowText(list, R.id.tv_rank));
        assertEquals("玩家u4", rowText(list, R.id.tv_nickname));
        assertEquals("34步", rowText(list, R.id.tv_step));
        assertEquals("01:40", rowText(list, R.id.tv_time));
        // me never posted a score, so the own row has no place.
        assertEquals("未上榜", text(activity, R.id.tv_my_rank));

        // another count is asked and stored, and its list starts at the top
        list.scrollToPosition(10);
        pass(100);
        pick(picker, 4);
        // The picker is disabled as soon as the tap is handled, before the answer arrives.
        assertFalse(picker.isEnabled());
        waitFor(picker::isEnabled);
        pass(100);
        assertEquals("hnt_4", lastMtype());
        assertEquals("hnt_4", preferences.getRankListMtype());
        assertEquals("18步", rowText(list, R.id.tv_step));

        // an empty ranking blanks the podium and list; the own row shows the local bests
        pick(picker, 3);
        waitFor(picker::isEnabled);
        assertEquals("hnt_3", lastMtype());
        assertEquals("", text(activity, R.id.tv_nickname_rank1));
        assertEquals("", text(activity, R.id.tv_step_rank3));
        // Nobody scored hnt_3 on the server, so queryRank returns an empty items array.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("未上榜", text(activity, R.id.tv_my_rank));
        assertEquals("9步", text(activity, R.id.tv_my_step));
        // The local best of 75 s formats as 01:15.
        assertEquals("01:15", text(activity, R.id.tv_my_time));
    }

    private static String rowText(RecyclerView list, int id) {
        // Needs at least one laid-out row. On an empty list getChildAt(0) gives null, and the
        // findViewById call then throws.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void networkFailureAndFailedStatusReEnableThePicker() throws Exception {
        IndexActivity activity = launch().get();
        View picker = activity.findViewById(R.id.picker);
        // Points the app's requests at port 1 on loopback, where nothing is expected to listen, so
        // the tab's first query fails with the network toast.
        System.setProperty("hnt.server", "http://127.0.0.1:1");
        tap(activity.findViewById(R.id.ll_tab_rank));
        waitFor(picker::isEnabled);
        assertEquals("请检查当前网络", toast());

        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Status 1 with a URL-encoded msg, the same shape as the test server's error answers.
            // The toast below must show the decoded text.
            byte[] body = "{\"status\":1,\"msg\":\"%E7%BB%B4%E6%8A%A4%E4%B8%AD\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            System.setProperty("hnt.server", "http://127.0.0.1:" + failing.getAddress().getPort());
            // Picking 6 starts a new query against this server. The picker must come back enabled
            // after the failed status too.
            pick(picker, 6);
            assertFalse(picker.isEnabled());
            waitFor(picker::isEnabled);
            assertEquals("维护中", toast());
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            failing.stop(0);
        }
    }
}
