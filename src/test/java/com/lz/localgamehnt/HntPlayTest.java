/*
 * Plays Tower of Hanoi levels in HntActivity under Robolectric by tapping pole frames: move taps a
 * source pole and then a target pole and lets 600 ms pass, and solve3 plays the shortest solution
 * for 3 layers. The tests check the starting layout, then the end page, the stored best step and
 * time, the win sound and the rank upload after a solve. They also check that refused or empty
 * moves count nothing, that the clock starts on the first counted move and that reset stops it. A
 * further test restores a saved board, checks that it is scaled to fit and that back stops the
 * clock, and reopens the level to find the same board. The helpers are static and take the
 * activity as a parameter.
 */
package com.lz.localgamehnt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehnt.activity.HntActivity;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.utils.LitteGameUtils.SoundPoolUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/** Playing a level of 3 to 11 layers. */
public class HntPlayTest extends AppTestBase {

    /**
     * Tapping a level tile on the home tab starts HntActivity; the recorded intent is used to
     * build it, and 100 ms are let pass so its board is set up.
     */
    static HntActivity open(IndexActivity index, int levelId) {
        tap(index.findViewById(levelId));
        HntActivity hnt = Robolectric.buildActivity(HntActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        pass(100);
        return hnt;
    }

    /**
     * Lets 600 ms pass after the two taps so the move's animation has ended before the caller
     * checks positions or taps again.
     */
    static void move(HntActivity hnt, int from, int to) {
        tap(hnt.findViewById(pole(from)));
        tap(hnt.findViewById(pole(to)));
        pass(600);
    }

    /** Solves 3 layers in 7 moves and lets the result page come up. */
    static void solve3(HntActivity hnt) {
        // Pairs of poles from 1 to 3: 1→3, 1→2, 3→2, 1→3, 2→1, 2→3, 1→3 is the minimum of 2³−1 = 7
        // moves and ends with all three discs on pole 3.
        int[][] moves = {{1, 3}, {1, 2}, {3, 2}, {1, 3}, {2, 1}, {2, 3}, {1, 3}};
        for (int[] m : moves) {
            move(hnt, m[0], m[1]);
        }
        pass(100);
    }

    static int pole(int n) {
        // Any n other than 1 or 2 maps to pole 3.
        return n == 1 ? R.id.fl_zhuzi1 : n == 2 ? R.id.fl_zhuzi2 : R.id.fl_zhuzi3;
    }

    static String text(HntActivity hnt, int id) {
        return ((TextView) hnt.findViewById(id)).getText().toString();
    }

    @Test
    public void solvesThreeLayersInSevenMoves() throws Exception {
        loginAs("p1");
        IndexActivity index = launch().get();
        HntActivity hnt = open(index, R.id.fl_hnt_3);
        assertEquals("入门3层", text(hnt, R.id.tv_title));
        // The best step shown for 3 layers is 7, the minimum number of moves.
        assertEquals("7", text(hnt, R.id.tv_step_best));
        View d1 = hnt.findViewById(R.id.tv_hnt_1), d3 = hnt.findViewById(R.id.tv_hnt_3);
        assertEquals(View.VISIBLE, d1.getVisibility());
        assertEquals(View.INVISIBLE, hnt.findViewById(R.id.tv_hnt_4).getVisibility());
        // Disc 1 is the top of the stack, so its translationY is smaller than disc 3's; disc 4
        // stays invisible in a 3-layer level.
        assertTrue(d1.getTranslationY() < d3.getTranslationY());
        View p1 = hnt.findViewById(R.id.fl_zhuzi1);
        // Disc 1 is centred on pole 1 within 1 px: the pole's left plus half its width equals the
        // disc's translationX plus half its width.
        assertEquals(p1.getLeft() + p1.getWidth() / 2f, d1.getTranslationX() + d1.getWidth() / 2f, 1f);

        solve3(hnt);
        assertEquals(View.VISIBLE, hnt.findViewById(R.id.ll_end_page).getVisibility());
        assertEquals("7", text(hnt, R.id.tv_step_end_page));
        assertEquals(text(hnt, R.id.tv_level_time), text(hnt, R.id.tv_time_end_page));
        assertEquals(View.VISIBLE, hnt.findViewById(R.id.iv_best_time_icon_end_page).getVisibility());
        // Solving in the minimum 7 moves shows the good icon in the best-step slot.
        assertEquals(R.mipmap.play_img_good,
                shadowOf(((ImageView) hnt.findViewById(R.id.iv_best_step_icon_end_page)).getDrawable()).getCreatedFromResId());
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(hnt);
        // The win stores best step 7 and a positive best time, and leaves the saved board for
        // hnt_3 as an empty string.
        assertEquals(7, sp.getHntBestStep("hnt_3"));
        assertTrue(sp.getHntBestTime("hnt_3") > 0);
        assertEquals("", sp.getHntHistoryLevelData("hnt_3"));
        // The sound pool is private in SoundPoolUtil; its shadow has to be told the win sound
        // loaded before it can report that the sound was played.
        Field f = SoundPoolUtil.class.getDeclaredField("mSoundPool");
        f.setAccessible(true);
        SoundPool pool = (SoundPool) f.get(SoundPoolUtil.getInstance());
        shadowOf(pool).notifyResourceLoaded(R.raw.taibangle, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.taibangle));
        waitFor(() -> requests("updateUserCj").size() == 1);
        // The rank query goes straight to the fake server, and the answer must list user wx_p1
        // with 7 steps after the upload.
        String rank = server.handle("//miniapp/hnt/hnt.ashx", Map.of("action", "queryRank", "mtype", "hnt_3"));
        assertTrue(rank, rank.contains("\"userid\":\"wx_p1\"") && rank.contains("\"step\":\"7\""));
        tap(hnt.findViewById(R.id.iv_back_finish_page));
        assertTrue(hnt.isFinishing());
    }

    static int bg(HntActivity hnt, int id) {
        // Gives the resource a pole's background was created from: play_zz_openning while the pole
        // is selected and play_zz_normal otherwise.
        return shadowOf(hnt.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void movesFollowTheRules() throws Exception {
        HntActivity hnt = open(launch().get(), R.id.fl_hnt_4);
        View d1 = hnt.findViewById(R.id.tv_hnt_1), d2 = hnt.findViewById(R.id.tv_hnt_2);
        float x1 = d1.getTranslationX();
        tap(hnt.findViewById(R.id.fl_zhuzi1));
        assertEquals(R.mipmap.play_zz_openning, bg(hnt, R.id.view_zhuzi1));
        // A second tap on the selected pole deselects it.
        tap(hnt.findViewById(R.id.fl_zhuzi1));
        assertEquals(R.mipmap.play_zz_normal, bg(hnt, R.id.view_zhuzi1));
        // an empty source just clears
        move(hnt, 2, 1);
        // Pole 2 starts empty in a 4-layer level, so the move counts no step and leaves no
        // selection.
        assertEquals(R.mipmap.play_zz_normal, bg(hnt, R.id.view_zhuzi2));
        assertEquals("0", text(hnt, R.id.tv_step));
        // 3 s with no counted move keep the clock at 00:00.
        pass(3000);
        assertEquals("00:00", text(hnt, R.id.tv_level_time));
        move(hnt, 1, 2);
        assertEquals("1", text(hnt, R.id.tv_step));
        // Disc 1 now sits on pole 2, so its x differs from where it started.
        assertNotEquals(x1, d1.getTranslationX(), 1f);
        // 2 onto 1 is refused with a bounce, and the selection clears
        float y2 = d2.getTranslationY();
        move(hnt, 1, 2);
        assertEquals("1", text(hnt, R.id.tv_step));
        // Disc 2 ends at the x disc 1 started from and at its own earlier y, so the refused move
        // puts it back on pole 1.
        assertEquals(x1, d2.getTranslationX(), 1f);
        assertEquals(y2, d2.getTranslationY(), 1f);
        assertEquals(R.mipmap.play_zz_normal, bg(hnt, R.id.view_zhuzi1));
        // Selecting and then deselecting pole 3 shows that the refusal left no selection behind.
        tap(hnt.findViewById(R.id.fl_zhuzi3));
        assertEquals(R.mipmap.play_zz_openning, bg(hnt, R.id.view_zhuzi3));
        tap(hnt.findViewById(R.id.fl_zhuzi3));
        // the clock runs from the first move
        assertTrue(text(hnt, R.id.tv_level_time).matches("00:0[1-9]"));
        // reset deals afresh and stops the clock until the next move
        tap(hnt.findViewById(R.id.ll_chongzhi));
        // After reset the step count is 0 and disc 1 is back at its starting x; the clock then
        // holds 00:00 for 3 s until the move to pole 3 starts it.
        pass(100);
        assertEquals("0", text(hnt, R.id.tv_step));
        assertEquals(x1, d1.getTranslationX(), 1f);
        pass(3000);
        assertEquals("00:00", text(hnt, R.id.tv_level_time));
        move(hnt, 1, 3);
        pass(1000);
        assertEquals("1", text(hnt, R.id.tv_step));
        assertTrue(text(hnt, R.id.tv_level_time).matches("00:0[1-9]"));
    }

    @Test
    public void reopeningResumesTheBoardAndTheBoardFits() throws Exception {
        // Saved board for hnt_5: all five discs on pole 1, no steps and 3595 s, which show as
        // 59:55.
        SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setHntHistoryLevelData("hnt_5",
                "{listTa1Data:[1,2,3,4,5],listTa2Data:[],listTa3Data:[],stepCnt:0,levelTime:3595}");
        IndexActivity index = launch().get();
        HntActivity hnt = open(index, R.id.fl_hnt_5);
        assertEquals("59:55", text(hnt, R.id.tv_level_time));
        View area = hnt.findViewById(R.id.fl_content_area), board = hnt.findViewById(R.id.view_hnt);
        // Five layers don't fit the content area, so the board is scaled down until its scaled
        // height equals the area's height within 2 px.
        assertTrue(board.getScaleY() < 1f);
        assertEquals(area.getHeight(), board.getHeight() * board.getScaleY(), 2f);
        move(hnt, 1, 3);
        move(hnt, 1, 2);
        pass(2000);
        float x1 = hnt.findViewById(R.id.tv_hnt_1).getTranslationX(), x2 = hnt.findViewById(R.id.tv_hnt_2).getTranslationX();
        tap(hnt.findViewById(R.id.iv_back));
        assertTrue(hnt.isFinishing());
        String time = text(hnt, R.id.tv_level_time);
        // Once the time passes 3600 s the text gains an hour field, so it reads 01:00:0x.
        assertTrue(time, time.matches("01:00:0\\d"));
        pass(5000);
        // The clock text is unchanged 5 s after back, so finishing stops the clock.
        assertEquals(time, text(hnt, R.id.tv_level_time));
        // Reopening the same level from the same home activity must bring back step count 2, the
        // stopped time and the x of both moved discs.
        HntActivity again = open(index, R.id.fl_hnt_5);
        assertEquals("2", text(again, R.id.tv_step));
        assertEquals(time, text(again, R.id.tv_level_time));
        assertEquals(x1, again.findViewById(R.id.tv_hnt_1).getTranslationX(), 1f);
        assertEquals(x2, again.findViewById(R.id.tv_hnt_2).getTranslationX(), 1f);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_hnt_5).getVisibility());
    }

    @Test
    public void closingWithoutAModeFinishes() {
        // Built without an intent, the activity still sets up and finishes.
        HntActivity hnt = Robolectric.buildActivity(HntActivity.class).setup().get();
        hnt.finish();
        assertTrue(hnt.isFinishing());
    }
}
