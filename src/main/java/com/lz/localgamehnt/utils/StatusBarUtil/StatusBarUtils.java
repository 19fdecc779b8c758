/*
 * Makes the window's status bar transparent with the content laid out beneath it, switches its
 * icons between dark and light, and reads the bar's height so callers can pad content that now
 * sits under it.
 */
package com.lz.localgamehnt.utils.StatusBarUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Transparent status bar drawn over the content, its icon colour, and its height.
 */
public class StatusBarUtils {

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the translucent flag is off and the window
        // draws system bar backgrounds, so both flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // ORs into the current flags so ones set elsewhere, such as the light-status-bar flag,
        // survive; LAYOUT_FULLSCREEN puts content under the bar and LAYOUT_STABLE keeps the insets
        // steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * @param dark true 深色字体（浅色状态栏），false 浅色字体
     */
    public static void setStatusBarFontColor(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M); below that the call does nothing
        // and the icons keep their default colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimen by name; when it is not found the
        // result is 0, so callers get no padding instead of an error.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
