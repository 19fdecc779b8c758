/*
 * Checks the home tab's level tiles: which levels show a lock icon or a go icon, what a tap on a
 * locked level offers, and how unlocks are stored. A locked tap opens the float from
 * getmFrameFloat. Its video button unlocks at once, while its VIP button starts CzVipActivity for
 * result with request code 1, and the paysuccess answer decides whether the pending level unlocks
 * and opens. Stored unlocks, the stored VIP flag and, once logged in, the server's VIP state are
 * read again when the tab shows. The last test walks the tutorial's three pages and their tab
 * headers.
 */
package com.lz.localgamehnt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehnt.activity.CzVipActivity;
import com.lz.localgamehnt.activity.HntActivity;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.activity.JtjqActivity;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The home tab's locks, unlocking, VIP entry and the tutorial. */
public class HomeTabTest extends AppTestBase {

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static int icon(Activity a, int id) {
        // The resource a lock icon was created from tells a video lock (index_sp) apart from a VIP
        // lock (index_vip).
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The last page started from the activity. */
    private static String last(Activity a) {
        // Peeks without removing, so the same started activity is still there for later checks.
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    private static void opened(Activity a, String mtype) {
        // Removes the next started intent, which must be HntActivity with the level's mtype extra.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(HntActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mtype, intent.getStringExtra("mtype"));
    }

    /** Taps the float's button and answers the purchase page it opens (request 1). */
    private static void buy(IndexActivity a, int button, boolean paid) {
        tap(a.getmFrameFloat().findViewById(button));
        ShadowActivity.IntentForResult buy = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CzVipActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals(1, buy.requestCode);
        // Hands RESULT_OK with paysuccess set to paid straight to the home activity, standing in
        // for the purchase page finishing.
        shadowOf(a).receiveResult(buy.intent, Activity.RESULT_OK, new Intent().putExtra("paysuccess", paid));
    }

    @Test
    public void videoUnlocksAndOpensTheMode() throws Exception {
        IndexActivity a = launch().get();
        assertEquals(R.mipmap.index_sp, icon(a, R.id.iv_hnt_6_lock_icon));
        tap(a.findViewById(R.id.fl_hnt_6));
        FrameLayout floatView = a.getmFrameFloat();
        assertEquals(View.VISIBLE, floatView.getVisibility());
        // A tap on a locked level shows the float and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        TextView video = floatView.findViewById(R.id.tv_float_btn1);
        assertEquals("看视频解锁", video.getText().toString());
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.tv_float_btn2).getVisibility());

        // The video unlock applies at once: the float hides, hnt_6 is stored, the icons swap, and
        // level 7 keeps its lock, so one unlock touches one level.
        tap(video);
        assertEquals(View.GONE, floatView.getVisibility());
        assertTrue(SharedPreferencesUtil.getInstance(a).getUnLock("hnt_6"));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_hnt_6_go_icon));
        assertEquals(View.GONE, shown(a, R.id.iv_hnt_6_lock_icon));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_hnt_7_lock_icon));
        opened(a, "hnt_6");
    }

    @Test
    public void vipPurchaseUnlocksOnlyWhenPaid() throws Exception {
        IndexActivity a = launch().get();
        // video lock, VIP chosen and paid: unlocked and opened
        tap(a.findViewById(R.id.fl_hnt_7));
        // Level 7 also has a video lock; its second button leads to the VIP purchase, and a paid
        // answer unlocks hnt_7 and opens it.
        buy(a, R.id.tv_float_btn2, true);
        assertEquals(View.GONE, a.getmFrameFloat().getVisibility());
        assertTrue(SharedPreferencesUtil.getInstance(a).getUnLock("hnt_7"));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_hnt_7_go_icon));
        opened(a, "hnt_7");

        // VIP lock offers VIP only; back unpaid: still locked
        assertEquals(R.mipmap.index_vip, icon(a, R.id.iv_hnt_9_lock_icon));
        tap(a.findViewById(R.id.fl_hnt_9));
        assertEquals("开通VIP", ((TextView) a.getmFrameFloat().findViewById(R.id.tv_float_btn1)).getText().toString());
        assertEquals(View.GONE, a.getmFrameFloat().findViewById(R.id.tv_float_btn2).getVisibility());
        buy(a, R.id.tv_float_btn1, false);
        // An unpaid answer stores nothing, keeps the lock icon, and the last started activity is
        // still the purchase page, so no level was opened.
        assertFalse(SharedPreferencesUtil.getInstance(a).getUnLock("hnt_9"));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_hnt_9_lock_icon));
        assertEquals(CzVipActivity.class.getName(), last(a));
        tap(a.getmFrameFloat().findViewById(R.id.iv_float_close));
        assertEquals(View.GONE, a.getmFrameFloat().getVisibility());

        // the top VIP icon drops the pending unlock: paid there opens nothing
        tap(a.findViewById(R.id.iv_top_vip_icon));
        ShadowActivity.IntentForResult top = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CzVipActivity.class.getName(), top.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(top.intent, Activity.RESULT_OK, new Intent().putExtra("paysuccess", true));
        // A paid answer to a purchase started from the top icon stores no unlock for hnt_9, and
        // the last started activity is still the purchase page.
        assertFalse(SharedPreferencesUtil.getInstance(a).getUnLock("hnt_9"));
        assertEquals(CzVipActivity.class.getName(), last(a));
    }

    @Test
    public void lockRules() throws Exception {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // The unlock for hnt_8 is stored before launch, so the first layout already has to show
        // it.
        sp.setUnLock("hnt_8", true);
        IndexActivity a = launch().get();
        // no lock point: open, and a tap opens the mode at once
        assertEquals(View.VISIBLE, shown(a, R.id.iv_hnt_5_go_icon));
        assertEquals(View.GONE, shown(a, R.id.iv_hnt_5_lock_icon));
        // Level 5 has no lock: the tap opens hnt_5 without the float.
        tap(a.findViewById(R.id.fl_hnt_5));
        assertEquals(View.GONE, a.getmFrameFloat().getVisibility());
        opened(a, "hnt_5");
        // stored unlock
        assertEquals(View.VISIBLE, shown(a, R.id.iv_hnt_8_go_icon));
        assertEquals(View.GONE, shown(a, R.id.iv_hnt_8_lock_icon));
        // Only hnt_8 was stored, so hnt_7 keeps its lock.
        assertEquals(View.VISIBLE, shown(a, R.id.iv_hnt_7_lock_icon));

        // VIP opens every mode when the page shows again
        sp.setIsVip(true);
        // Switching to the rank tab and back makes the home tab read its state again, here the
        // stored VIP flag, which opens levels 6, 9 and 11.
        tap(a.findViewById(R.id.ll_tab_rank));
        tap(a.findViewById(R.id.ll_tab_index));
        for (int id : new int[]{R.id.iv_hnt_6_go_icon, R.id.iv_hnt_9_go_icon, R.id.iv_hnt_11_go_icon}) {
            assertEquals(View.VISIBLE, shown(a, id));
        }
        tap(a.findViewById(R.id.fl_hnt_11));
        opened(a, "hnt_11");

        // logged in: the server's VIP state (not VIP) comes first
        loginAs("u1");
        tap(a.findViewById(R.id.ll_tab_rank));
        tap(a.findViewById(R.id.ll_tab_index));
        // Once logged in, the state read on return comes from the server; it says not VIP, which
        // clears the stored flag and brings back level 9's lock, while the stored unlock of hnt_8
        // stays.
        waitFor(() -> shown(a, R.id.iv_hnt_9_lock_icon) == View.VISIBLE);
        assertFalse(sp.getIsVip());
        // The VIP query carries the logged-in user id, wx_ plus the login name.
        assertEquals("wx_u1", requests("getUserVipInfo").get(0).get("userid"));
        assertEquals(View.VISIBLE, shown(a, R.id.iv_hnt_8_go_icon));
    }

    @Test
    public void tutorialTabs() throws Exception {
        IndexActivity a = launch().get();
        tap(a.findViewById(R.id.ll_jtjq));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(JtjqActivity.class.getName(), intent.getComponent().getClassName());
        JtjqActivity j = Robolectric.buildActivity(JtjqActivity.class, intent).setup().get();
        ViewPager pager = j.findViewById(R.id.viewpager);
        int[] tabs = {R.id.tv_title_gzbj, R.id.tv_title_jtgl, R.id.tv_title_sfjj};
        String[] names = {"规则背景", "解题攻略", "算法技巧"};
        // Snippets each page must contain; a page's texts come from its fragment in the pager's
        // adapter through shownTexts, joined with "|".
        String[][] texts = {{"汉诺塔", "每次只能移动一个圆盘"}, {"步骤7：盘1", "步骤15：盘1"}, {"递归思路", "小技巧"}};
        for (int k = 0; k < 3; k++) {
            assertEquals(names[k], ((TextView) j.findViewById(tabs[k])).getText().toString());
            String page = String.join("|", shownTexts(((FragmentPagerAdapter) pager.getAdapter()).getItem(k).getView(), false));
            for (String text : texts[k]) {
                assertTrue(text + " on page " + k, page.contains(text));
            }
        }
        assertSelected(j, 0);
        pager.beginFakeDrag();
        // A fake drag to the left by 70% of the pager's width must land on page 1.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertSelected(j, 1);
        // A tap on a tab header jumps straight to its page.
        tap(j.findViewById(R.id.rl_title_sfjj));
        assertSelected(j, 2);
        tap(j.findViewById(R.id.rl_title_gzbj));
        assertSelected(j, 0);
        tap(j.findViewById(R.id.iv_back));
        assertTrue(j.isFinishing());
    }

    /**
     * For the selected page, the pager's current item matches, its underline is the only one
     * visible and its title is larger than the two others.
     */
    private static void assertSelected(JtjqActivity j, int selected) {
        assertEquals(selected, ((ViewPager) j.findViewById(R.id.viewpager)).getCurrentItem());
        int[] tabs = {R.id.tv_title_gzbj, R.id.tv_title_jtgl, R.id.tv_title_sfjj};
        int[] lines = {R.id.view_title_line_gzbj, R.id.view_title_line_jtgl, R.id.view_title_line_sfjj};
        float size = ((TextView) j.findViewById(tabs[selected])).getTextSize();
        for (int k = 0; k < 3; k++) {
            assertEquals(k == selected ? View.VISIBLE : View.GONE, j.findViewById(lines[k]).getVisibility());
            if (k != selected) {
                assertTrue(size > ((TextView) j.findViewById(tabs[k])).getTextSize());
            }
        }
    }
}
