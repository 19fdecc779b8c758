/*
 * Shows a full-screen splash ad over a splash layout and closes itself once the ad reports success
 * or failure. onCreate measures the ad area and starts the ad. Both outcomes go through
 * hideSpalshAd, which fades the splash layout and finishes the activity when that animation ends.
 */
package com.lz.localgamehnt.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.StatusBarUtil.StatusBarUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class SplashActivity extends BaseActivity {

    private FrameLayout mFrameLayoutSplashAdContainer;
    private LinearLayout mLinearSplash;
    private int mIntScreenWidth;
    private int mIntKpAdHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        // The ad height adds the status bar height to the screen height, so the requested area
        // also covers the translucent status bar.
        mIntKpAdHeight = ScreenUtils.getScreenHeight(this) + StatusBarUtils.getStatusBarHeight(this);
        mFrameLayoutSplashAdContainer = findViewById(R.id.splash_container);
        mLinearSplash = findViewById(R.id.ll_splashad);
        playSplashAd();
    }

    private void playSplashAd() {
        AdPlayUtil.getInstance(SplashActivity.this).playKpAd(this, mFrameLayoutSplashAdContainer, mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
            // Success is also reported as an ad action tagged "kp2", with the ad's type, code id
            // and click count. With a null bean, only the hide runs.
            @Override
            public void playSuccess(AdSuccessBean adSuccessBean) {
                hideSpalshAd();
                if(adSuccessBean!=null){
                    String codeid = adSuccessBean.getCodeid();
                    String type = adSuccessBean.getType();
                    int clickCnt = adSuccessBean.getClickCnt();
                    GameActionUpLoadUtil.submitAdAction(SplashActivity.this,"kp2",type,codeid,clickCnt);
                }
            }

            @Override
            public void playShow(AdShowBean adShowBean) {

            }

            // A failed ad closes the splash the same way as a successful one, but nothing is
            // reported.
            @Override
            public void playFailed(AdErrorBean adErrorBean) {
                hideSpalshAd();
            }
        });
    }

    /**
     * The work waits for the splash_out animation to end. Then the splash layout is hidden, any ad
     * views are removed from the container, and the activity finishes, so the screen does not
     * close partway through the animation.
     */
    private void hideSpalshAd() {
        Animation mAnimationSplash = AnimationUtils.loadAnimation(this, R.anim.splash_out);
        mAnimationSplash.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLinearSplash.setVisibility(View.GONE);
                if(mFrameLayoutSplashAdContainer!=null){
                    mFrameLayoutSplashAdContainer.removeAllViews();
                }
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLinearSplash.startAnimation(mAnimationSplash);
    }


    /**
     * 关闭时不使用切换动画
     */
    @Override
    public void finish() {
        overridePendingTransition(0,0);
        super.finish();
    }

}
