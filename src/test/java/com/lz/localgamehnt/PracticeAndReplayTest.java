/*
 * Drives the game activity under Robolectric to check two things: practice mode, where the layer
 * count is switched through the mode picker and a saved board is reopened for that count, and the
 * limit on replays that the stamina float enforces. Each test opens a game from the index activity
 * and uses the statically imported helpers for taps, moves and waits. solveAndReplay is the shared
 * step: it ends a game and asks for another, so the stamina tests can count how many replays
 * succeed before the float appears and what lets play go on.
 */
package com.lz.localgamehnt;

import static com.lz.localgamehnt.HntPlayTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lz.localgamehnt.activity.CzVipActivity;
import com.lz.localgamehnt.activity.HntActivity;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Practice mode and replay with stamina. */
public class PracticeAndReplayTest extends AppTestBase {

    /**
     * Preferences obtained through the app's getInstance with the Robolectric application; the
     * tests use it to seed a saved board and the VIP flag and to read back stored best steps.
     */
    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int shown(HntActivity hnt, int id) {
        return hnt.findViewById(id).getVisibility();
    }

    /** Solves 3 layers, taps 再来一局 and tells whether a fresh level was dealt. */
    private static boolean solveAndReplay(HntActivity hnt) {
        solve3(hnt);
        // The end page must be up before its replay button is tapped, or the tap would land on a
        // hidden view and the check below would mean nothing.
        assertEquals(View.VISIBLE, shown(hnt, R.id.ll_end_page));
        tap(hnt.findViewById(R.id.tv_again_end_page));
        pass(100);
        // A fresh level means the end page is gone and the step counter reads 0. A refused replay
        // leaves the end page up, so this returns false instead of throwing, which lets callers
        // assert on the refusal.
        return shown(hnt, R.id.ll_end_page) == View.GONE && "0".equals(text(hnt, R.id.tv_step));
    }

    @Test
    public void practiceModeChangesTheLayerCount() throws Exception {
        IndexActivity index = launch().get();
        HntActivity hnt = open(index, R.id.fl_hnt_lx);
        // Practice mode starts at 3 layers with the title and the best-step row hidden. The fourth
        // layer view is INVISIBLE rather than GONE.
        assertEquals(View.GONE, shown(hnt, R.id.tv_title));
        assertEquals(View.GONE, shown(hnt, R.id.ll_top_best_step));
        assertEquals("3", text(hnt, R.id.tv_title_mode));
        assertEquals(View.VISIBLE, shown(hnt, R.id.tv_hnt_3));
        assertEquals(View.INVISIBLE, shown(hnt, R.id.tv_hnt_4));
        tap(hnt.findViewById(R.id.fl_select_mode));
        assertEquals(View.VISIBLE, shown(hnt, R.id.ll_select_mode_page));
        // Both backgrounds are cast to ColorDrawable, so the tiles must carry plain colour
        // drawables. Before any choice, the current count's tile (3) has its own colour and the 5
        // tile is white.
        assertEquals(0xff267eff, ((ColorDrawable) hnt.findViewById(R.id.fl_select_mode3).getBackground()).getColor());
        assertEquals(0xffffffff, ((ColorDrawable) hnt.findViewById(R.id.fl_select_mode5).getBackground()).getColor());
        // Tapping this view closes the picker without a choice, and the count stays 3 until the 5
        // tile is picked below.
        tap(hnt.findViewById(R.id.view_hide_select_page));
        assertEquals(View.GONE, shown(hnt, R.id.ll_select_mode_page));
        tap(hnt.findViewById(R.id.fl_select_mode));
        tap(hnt.findViewById(R.id.fl_select_mode5));
        pass(100);
        assertEquals(View.GONE, shown(hnt, R.id.ll_select_mode_page));
        assertEquals("5", text(hnt, R.id.tv_title_mode));
        assertEquals(View.VISIBLE, shown(hnt, R.id.tv_hnt_5));
        // All five layer views must share one horizontal offset, to within 1 pixel.
        float x = hnt.findViewById(R.id.tv_hnt_1).getTranslationX();
        for (int i = 2; i <= 5; i++) {
            assertEquals(x, hnt.findViewById(getId("tv_hnt_" + i)).getTranslationX(), 1f);
        }
        tap(hnt.findViewById(R.id.iv_back));
        // reopening starts with 5 and its own saved board; solved, the result page shows no step icon
        prefs().setHntHistoryLevelData("hnt_lx_5", "{listTa1Data:[1],listTa2Data:[],listTa3Data:[2,3,4,5],stepCnt:9,levelTime:20}");
        hnt = open(index, R.id.fl_hnt_lx);
        assertEquals("5", text(hnt, R.id.tv_title_mode));
        assertEquals("9", text(hnt, R.id.tv_step));
        move(hnt, 1, 3);
        assertEquals(View.VISIBLE, shown(hnt, R.id.ll_end_page));
        assertEquals(View.GONE, shown(hnt, R.id.iv_best_step_icon_end_page));
        // Best steps are kept per mode key: the 9 saved steps plus the one move give 10 for
        // hnt_lx_5. hnt_lx_3 stays 0 because no 3-layer game was finished.
        assertEquals(10, prefs().getHntBestStep("hnt_lx_5"));
        assertEquals(0, prefs().getHntBestStep("hnt_lx_3"));
    }

    /**
     * Looks ids up by name so the loop can address tv_hnt_2 to tv_hnt_5 without naming each R.id
     * constant. An unknown name gives 0 from getIdentifier.
     */
    private static int getId(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void replayOutOfStaminaThroughTheAd() throws Exception {
        HntActivity hnt = open(launch().get(), R.id.fl_hnt_3);
        // From a fresh start, four replays deal new levels and the fifth is refused, leaving the
        // end page up under the stamina float.
        for (int i = 0; i < 4; i++) {
            assertTrue(solveAndReplay(hnt));
        }
        assertFalse(solveAndReplay(hnt));
        assertEquals(View.VISIBLE, shown(hnt, R.id.fl_float));
        assertEquals("体力不足", text(hnt, R.id.tv_float_title));
        // The first float button takes the ad route: the float and the end page close and a level
        // with 0 steps is dealt. The addAdAction report with scene tili_hnt_3 is then awaited
        // rather than checked at once.
        tap(hnt.findViewById(R.id.tv_float_btn1));
        pass(100);
        assertEquals(View.GONE, shown(hnt, R.id.fl_float));
        assertEquals(View.GONE, shown(hnt, R.id.ll_end_page));
        assertEquals("0", text(hnt, R.id.tv_step));
        waitFor(() -> requests("addAdAction").stream().anyMatch(r -> "tili_hnt_3".equals(r.get("scene"))));
        // refilled
        assertTrue(solveAndReplay(hnt));
    }

    @Test
    public void staminaRules() throws Exception {
        HntActivity hnt = open(launch().get(), R.id.fl_hnt_3);
        // a VIP game is not charged: five more games follow it
        prefs().setIsVip(true);
        // This replay runs with the VIP flag on, and the four that follow still succeed before the
        // refusal. That is one more successful replay than the test above allows.
        assertTrue(solveAndReplay(hnt));
        prefs().setIsVip(false);
        for (int i = 0; i < 4; i++) {
            assertTrue(solveAndReplay(hnt));
        }
        assertFalse(solveAndReplay(hnt));
        // open VIP: coming back unpaid changes nothing, paid hides the float and deals afresh
        tap(hnt.findViewById(R.id.tv_float_btn2));
        // The VIP page must be started for a result with request code 1. Its intent is then fed
        // back twice to check both outcomes.
        ShadowActivity.IntentForResult vip = shadowOf(hnt).getNextStartedActivityForResult();
        assertEquals(CzVipActivity.class.getName(), vip.intent.getComponent().getClassName());
        assertEquals(1, vip.requestCode);
        // RESULT_OK alone is not enough: with paysuccess false, the float and the end page both
        // stay up.
        shadowOf(hnt).receiveResult(vip.intent, Activity.RESULT_OK, new Intent().putExtra("paysuccess", false));
        assertEquals(View.VISIBLE, shown(hnt, R.id.fl_float));
        assertEquals(View.VISIBLE, shown(hnt, R.id.ll_end_page));
        shadowOf(hnt).receiveResult(vip.intent, Activity.RESULT_OK, new Intent().putExtra("paysuccess", true));
        assertEquals(View.GONE, shown(hnt, R.id.fl_float));
        assertEquals(View.GONE, shown(hnt, R.id.ll_end_page));
        assertEquals("0", text(hnt, R.id.tv_step));
        // VIP, as the purchase leaves it, never runs out
        prefs().setIsVip(true);
        assertTrue(solveAndReplay(hnt));
    }
}
