package com.lz.localgamehnt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A TextView whose width, height and margins written in the layout in dp are scaled by the fit
 * factor of ScreenUtils.getFitScreenSizeDp2Px (a 108dp width becomes
 * getFitScreenSizeDp2Px(context, 108) px). Its text size is fitted the same way, once, when it is
 * created.
 */
public class FitSizeTextView extends TextView {
    //已适配过的布局参数, 同一个对象只适配一次
    private ViewGroup.LayoutParams mLayoutParamsFitted;

    public FitSizeTextView(Context context) {
        this(context, null);
    }

    public FitSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FitSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 字号同样按屏幕宽度适配一次
        setTextSize(TypedValue.COMPLEX_UNIT_PX, FitSizeHelper.fitPx(context, getTextSize()));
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
