/*
 * Inflates a layout once and reuses it, and runs a subclass hook when the page becomes visible,
 * but only after the host activity exists. onAttach stores the activity, onViewCreated creates
 * Gson and AntiShake before calling initView, and onActivityCreated marks the fragment prepared.
 * setUserVisibleHint and onStart both feed lazyLoad, which ignores visibility until prepared.
 * onDestroyView clears that flag again. Helper methods scale dp sizes and build solid or stroked
 * rounded backgrounds.
 */
package com.lz.localgamehnt.fragment.fragment_jtjq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.ShakeUtils.AntiShake;

public abstract class BaseLazyFragmentJtjq extends Fragment {
    public Activity mActivity;
    public Gson mGson;
    public AntiShake mAntiShake;
    /**
     * True only between onActivityCreated and onDestroyView, so a visible hint that arrives before
     * the activity is created never reaches onPageVisible.
     */
    private boolean isPrepared;
    /**
     * Kept after onDestroyView, so a recreated view hierarchy gets the same inflated view and
     * initView runs on it again.
     */
    View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
            rootView = inflater.inflate(onLayoutRes(), container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGson = new Gson();
        mAntiShake = new AntiShake();
        initView(view);
    }

    protected abstract int onLayoutRes();

    protected abstract void initView(View view);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays the hint so a page marked visible before it was prepared still gets
        // onPageVisible; a visible page also gets it again on each onStart.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    private void lazyLoad() {
        if (!isPrepared) {
            return;
        }

        onPageVisible();
    }

    private void resetState() {
        isPrepared = false;
    }

    protected abstract void onPageVisible();

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 适合dp2px
     */
    public int scaleSize(float value) {
        // Relies on mActivity from onAttach, so call it only while attached.
        return ScreenUtils.getFitScreenSizeDp2Px(mActivity, value);
    }

    public void setDrawable(View view, String bgColor, float radius) {
        if (view == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
        // radius is in pixels.
        gradientDrawable.setColor(Color.parseColor(bgColor));
        gradientDrawable.setCornerRadius(radius);
        view.setBackground(gradientDrawable);
    }

    public void setDrawableWithStroke(View view, String bgColor, float radius, String strokeColor, int strokeWidthPx) {
        if (view == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(bgColor));
        gradientDrawable.setCornerRadius(radius);
        // The stroke width is in raw pixels, unlike scaleSize, which converts from dp.
        gradientDrawable.setStroke(strokeWidthPx, Color.parseColor(strokeColor));
        view.setBackground(gradientDrawable);
    }
}
