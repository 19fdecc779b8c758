/*
 * Defers each page's load work until the fragment is both prepared and visible to the user.
 * setUserVisibleHint(true) calls lazyLoad, which runs the subclass's onPageVisible only after
 * onActivityCreated has set isPrepared. onStart replays the hint so that a page which is already
 * visible when it becomes prepared still loads, and onDestroyView clears the flag again.
 * Subclasses supply the layout and bind views in initView, and they get shared helpers for sizing
 * and for rounded backgrounds.
 */
package com.lz.localgamehnt.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.ShakeUtils.AntiShake;

public abstract class BaseLazyFragment extends Fragment {
    private boolean isPrepared;
    /**
     * Inflated once and then reused, so a recreated view returns the same tree; initView still
     * runs on every onViewCreated.
     */
    View rootView;
    protected abstract void onPageVisible();
    protected abstract int onLayoutRes();
    protected abstract void initView(View view);

    public IndexActivity mActivity;

    public AntiShake mAntiShake;

    public Gson mGson;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(onLayoutRes(), container, false);
        }
        return rootView;
    }

    // 不保存状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an IndexActivity; any other host fails this cast.
        mActivity = (IndexActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGson = new Gson();
        mAntiShake = new AntiShake();
        initView(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the hint arrived before onActivityCreated, lazyLoad returned early then; replaying it
        // here is what makes onPageVisible run at all.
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

    /**
     * Reads mActivity, so it only works after onAttach.
     */
    public int scaleSize(float size_dp) {
        return ScreenUtils.getFitScreenSizeDp2Px(mActivity, size_dp);
    }

    public void setDrawable(View v, String colorStr, float cornerRadius) {
        if (v == null) return;
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // "#12345"; accepted forms include "#RRGGBB" and "#AARRGGBB".
        drawable.setColor(Color.parseColor(colorStr));
        drawable.setCornerRadius(cornerRadius);
        v.setBackground(drawable);
    }

    public void setDrawableWithStroke(View v, String colorStr, float cornerRadius, String strokeColorStr, int strokeWidth) {
        if (v == null) return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(colorStr));
        drawable.setCornerRadius(cornerRadius);
        // strokeWidth goes straight to setStroke, which takes pixels.
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColorStr));
        v.setBackground(drawable);
    }
}
