// Stand-in for the ad library's player (com.lz.lzadutis); no ad is shown, every ad is reported as played.
package com.lz.lzadutis.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;

/**
 * Plays splash (kp) and reward video (jl) ads. This stand-in shows nothing: each call posts
 * playShow and then playSuccess to the main looper, so the report arrives after the caller returns.
 */
public class AdPlayUtil {

    /** 开屏广告 */
    public static final String TYPE_KP = "kp";
    /** 激励视频广告 */
    public static final String TYPE_JL = "jl";

    private static volatile AdPlayUtil sInstance;

    private AdPlayUtil() {
    }

    /** The context is not needed by the stand-in. */
    public static AdPlayUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdPlayUtil.class) {
                if (sInstance == null) {
                    sInstance = new AdPlayUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Splash ad into the container; the container is left as it is.
     */
    public void playKpAd(Activity activity, FrameLayout container, int width, int height, AdPlayStatus status) {
        report(TYPE_KP, status);
    }

    /**
     * Reward video ad.
     */
    public void playJlAd(Activity activity, AdPlayStatus status) {
        report(TYPE_JL, status);
    }

    private void report(final String type, final AdPlayStatus status) {
        if (status == null) {
            return;
        }
        // 每次新建 Handler，不保留旧的主线程引用
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status.playShow(new AdShowBean());
                status.playSuccess(new AdSuccessBean("stub_" + type, type, 0));
            }
        });
    }

    /**
     * How an ad went: shown, played to the end, or failed.
     */
    public interface AdPlayStatus {
        void playSuccess(AdSuccessBean bean);

        void playFailed(AdErrorBean bean);

        void playShow(AdShowBean bean);
    }
}
