/*
 * Screen pixel sizes from the display metrics, a scale from the 375 dp design width to pixels, and
 * a sticky immersive mode.
 */
package com.lz.localgamehnt.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Screen sizes and the fit scale of the 375 dp wide design.
 */
public class ScreenUtils {

    /**
     * 沉浸式：隐藏导航栏（粘性），状态栏保留
     */
    public static void hideSystemUI(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The new flags are ORed onto the current ones, so flags set elsewhere stay in place.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 按375dp设计宽度换算成当前屏幕的像素
     */
    public static int getFitScreenSizeDp2Px(Context context, float dp) {
        // Scales by screen width and truncates: 100 on a 1080-pixel-wide screen gives 100 * 1080 /
        // 375 = 288.
        return (int) (dp * getScreenWidth(context) / 375f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
