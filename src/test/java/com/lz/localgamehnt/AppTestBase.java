/*
 * Gives each Robolectric test a freshly started local game server whose URL is published in the
 * hnt.server system property, and afterwards clears that property, LockUtil's lock points and
 * AppManager's activity list so no state carries into the next test. Network answers land on the
 * main looper, so the helpers drive it: waitFor idles until a condition holds, pass advances
 * looper time, and tap waits out the tap guard before clicking. Other helpers launch the app
 * through the splash, build WeChat answer intents, register WeChat as installed, log a user in on
 * server and device, and collect shown texts.
 */
package com.lz.localgamehnt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamehnt.utils.AppManager;
import com.lz.localgamehnt.utils.LockUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * Runs each test against a fresh game-server stand-in, with hnt.server pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        // A new server is started for every test and stopped in stopServer.
        server = GameServer.start();
        System.setProperty("hnt.server", server.url());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("hnt.server");
        // LockUtil is reset through a static call and AppManager is a singleton, so both outlive a
        // test within the same JVM and are cleared here.
        LockUtil.setLockPoints(null);
        // mListActivity is private, so reflection reaches it; clearing it keeps getActivity from
        // returning an earlier test's activities.
        Field list = AppManager.class.getDeclaredField("mListActivity");
        list.setAccessible(true);
        ((List<?>) list.get(AppManager.getInstance())).clear();
    }

    /** Idles the main looper (network answers arrive there) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is 10 s of wall-clock time; idle only runs what is already queued, so the loop
        // sleeps 10 ms between checks to let answers posted from other threads arrive.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // A condition that never holds fails the test after about 10 s.
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets animations and the tap guard's interval pass. */
    protected static void pass(long millis) {
        // idleFor advances the main looper's clock and runs the messages falling due in that span,
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void tap(View view) {
        // 600 ms of looper time is more than AntiShake's 500 ms interval, whose clock is the same
        // uptime clock, so the tap is never dropped as a repeat of the previous one.
        pass(600);
        view.performClick();
        // Runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Requests that reached the stand-in with this action (or path ending). */
    protected List<Map<String, String>> requests(String action) {
        List<Map<String, String>> found = new ArrayList<>();
        // Iterates under the list's own lock, so additions made under that same lock cannot change
        // it mid-loop.
        synchronized (server.requests()) {
            for (Map<String, String> request : server.requests()) {
                // Matches the form action exactly or the end of the path, e.g. "getAppConfig"
                // finds either kind; every recorded request is expected to carry a path.
                if (action.equals(request.get("action")) || request.get("path").endsWith(action)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** Starts the launcher activity, plays the splash out and waits for the home tab. */
    protected ActivityController<com.lz.localgamehnt.activity.IndexActivity> launch() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The activity class comes from the package's launch intent; the unchecked cast takes it
        // to be IndexActivity, which callers use through get().
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<com.lz.localgamehnt.activity.IndexActivity> launcher = (Class<com.lz.localgamehnt.activity.IndexActivity>)
                Class.forName(intent.getComponent().getClassName());
        ActivityController<com.lz.localgamehnt.activity.IndexActivity> controller =
                Robolectric.buildActivity(launcher, intent).setup();
        // Robolectric only records activities that are started, so the splash's intent is taken
        // from the launcher and that activity built from it by hand.
        Activity splash = Robolectric.buildActivity(com.lz.localgamehnt.activity.SplashActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // Advances 1 s of looper time, then waits until the splash is finishing and the home tab's
        // fl_hnt_3 view exists.
        pass(1000);
        waitFor(() -> splash.isFinishing() && controller.get().findViewById(R.id.fl_hnt_3) != null);
        return controller;
    }

    /** The intent the WeChat app sends to one of the wxapi activities with its answer. */
    protected static android.content.Intent wxAnswer(Class<? extends Activity> entry, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle bundle = new android.os.Bundle();
        // Writes the answer's fields into the bundle that the SDK reads back into a BaseResp on
        // the receiving side.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdkVersion = 0x28000000;
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), entry);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // The checksum extra is computed from the same content, sdk version and package values set
        // above, so those three must stay in step with it.
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        return intent;
    }

    /** Has WeChat installed on this device (Robolectric's package manager). */
    protected static void installWeChat() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        // Registering the package with Robolectric's package manager makes checks for the
        // installed app succeed.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A user of the stand-in, logged in on this device as WXEntryActivity would leave it. */
    protected void loginAs(String code) {
        // Records on the server the same action and code that WXEntryActivity posts, then writes
        // the two preferences its success path writes, with "wx_" + code as the user id, e.g.
        // "wx_a" for code "a".
        server.handle("//webservice/account/account.ashx", Map.of("action", "WxLogin", "code", code));
        com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil preferences = com.lz.localgamehnt.utils.CacheUtis
                .SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        preferences.setUserid("wx_" + code);
        preferences.setIsWxLogin(true);
    }

    /** The texts of the shown TextViews under the view (only those on screen if onScreen), in drawing order. */
    protected static List<String> shownTexts(View view, boolean onScreen) {
        List<String> texts = new ArrayList<>();
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return texts;
        }
        // With onScreen, getGlobalVisibleRect leaves out TextViews with no visible part, such as
        // ones scrolled away; without it every shown non-empty TextView counts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in index order, so a view's own text comes before
            // its children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i), onScreen));
            }
        }
        return texts;
    }
}
