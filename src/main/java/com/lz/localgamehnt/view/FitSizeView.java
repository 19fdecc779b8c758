package com.lz.localgamehnt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A View whose width, height and margins written in the layout in dp are scaled by the fit
 * factor of ScreenUtils.getFitScreenSizeDp2Px (a 108dp width becomes
 * getFitScreenSizeDp2Px(context, 108) px).
 */
public class FitSizeView extends View {
    //已适配过的布局参数, 同一个对象只适配一次
    private ViewGroup.LayoutParams mLayoutParamsFitted;

    public FitSizeView(Context context) {
        this(context, null);
    }

    public FitSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Layout inflation hands the params over here (through addView); each params object is
     * fitted once.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params != null && params != mLayoutParamsFitted) {
            FitSizeHelper.fitLayoutParams(getContext(), params);
            mLayoutParamsFitted = params;
        }
        super.setLayoutParams(params);
    }
}
