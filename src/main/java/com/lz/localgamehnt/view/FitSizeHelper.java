package com.lz.localgamehnt.view;

import android.content.Context;
import android.view.ViewGroup;

import com.lz.localgamehnt.utils.ScreenUtils;

/**
 * Shared by the FitSize views: turns sizes written in dp into the fitted px of
 * ScreenUtils.getFitScreenSizeDp2Px, so they follow the screen width like the code's own sizes.
 */
final class FitSizeHelper {

    private FitSizeHelper() {
    }

    /**
     * Converts a px value made from dp back to dp and fits it to the screen.
     */
    static int fitPx(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return ScreenUtils.getFitScreenSizeDp2Px(context, px / density);
    }

    /**
     * Fits width and height (when set in dp, i.e. greater than 0) and the four margins of params.
     * The caller makes sure each params object goes through here only once.
     */
    static void fitLayoutParams(Context context, ViewGroup.LayoutParams params) {
        if (params.width > 0) {
            params.width = fitPx(context, params.width);
        }
        if (params.height > 0) {
            params.height = fitPx(context, params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.leftMargin = fitPx(context, marginParams.leftMargin);
            marginParams.topMargin = fitPx(context, marginParams.topMargin);
            marginParams.rightMargin = fitPx(context, marginParams.rightMargin);
            marginParams.bottomMargin = fitPx(context, marginParams.bottomMargin);
        }
    }
}
