/*
 * Covers three things the index activity does besides the game itself. It posts addTapTj for taps
 * on views listed as tap points, offers a download when the configured version code is newer, and
 * runs the splash flow that ends with an addAdAction report for the splash ad. Each test waits for
 * the app's requests to reach the test server before reading them.
 */
package com.lz.localgamehnt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.activity.JtjqActivity;
import com.lz.localgamehnt.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Tap statistics, the version check and the splash report. */
public class StatsVersionSplashTest extends AppTestBase {

    @Test
    public void tapOnATapPointIsReported() throws Exception {
        IndexActivity a = launch().get();
        // not a tap point: nothing posted, the tap still works
        tap(a.findViewById(R.id.ll_tab_rank));
        // The rank tab is page 1 of the view pager, so the tap still switched pages even though it
        // was not reported.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        tap(a.findViewById(R.id.ll_tab_index));
        // the tutorial entry is the data file's tap point 101
        tap(a.findViewById(R.id.ll_jtjq));
        assertEquals(JtjqActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> !requests("addTapTj").isEmpty());
        // Once the first report is in, the test sleeps and drains the main looper so a late second
        // addTapTj would have time to arrive. Exactly one must be recorded, and it must carry 101.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<String, String>> taps = requests("addTapTj");
        assertEquals(1, taps.size());
        assertEquals("101", taps.get(0).get("tapid"));
    }

    @Test
    public void newerVersionOffersTheDownloadOnce() throws Exception {
        // config() is the live object the server answers with, so raising vercode to 2 before
        // launch makes the app see a newer version.
        server.config().getAsJsonObject("version").addProperty("vercode", 2);
        IndexActivity a = launch().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the work started by the click runs before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://app.example//download/hnt.apk", download.getDataString());
        // later page shows do not check again
        tap(a.findViewById(R.id.ll_tab_mine));
        tap(a.findViewById(R.id.ll_tab_index));
        // Only the dialog from launch may have been shown; switching back to the index tab must
        // not show it again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void splashFadesOutAndReportsKp2() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Built from the launcher intent; with it, the index activity is expected to start
        // SplashActivity next.
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class, start).setup().get();
        Intent splashIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // the ad's result ends it with the fade (Robolectric runs view animations to their end at once)
        android.view.View splashView = splash.findViewById(R.id.ll_splashad);
        assertTrue(splashView.getAnimation() instanceof android.view.animation.AlphaAnimation);
        assertTrue(splashView.getAnimation().hasEnded());
        assertEquals(android.view.View.GONE, splashView.getVisibility());
        assertTrue(splash.isFinishing());
        // Waits both for the ad report and for the game views to exist in the index activity.
        waitFor(() -> !requests("addAdAction").isEmpty() && a.findViewById(R.id.fl_hnt_3) != null);
        Map<String, String> report = requests("addAdAction").get(0);
        assertEquals("kp2", report.get("scene"));
        assertEquals("kp", report.get("type"));
        // The ad player reports the code id as its type with a fixed prefix, so a kp type yields
        // this codeid.
        assertEquals("stub_kp", report.get("codeid"));
        // the config's version equals the app's: no dialog
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
