/*
 * Keeps the lock list from the app config in shared static state. checkUnLockStatus builds a new
 * LockPointBean whose locktype comes from the first point matching the mode. Its unlock flag is
 * true when no lock matches, or when SharedPreferences record the mode as unlocked or the user as
 * VIP. unLockScene takes that bean and either reports it as already unlocked or shows the unlock
 * float, mapping its buttons to result codes. Until setLockPoints runs, every mode counts as
 * unlocked.
 */
package com.lz.localgamehnt.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgamehnt.bean.ClickBean;
import com.lz.localgamehnt.bean.LockPointBean;
import com.lz.localgamehnt.interfac.IOnBtnClick;
import com.lz.localgamehnt.interfac.IUnlockSuccess;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.util.List;

/**
 * Mode locks from the app config's lock points: lock type "1" unlocks by a video or VIP, any other
 * by VIP only.
 */
public class LockUtil {
    /**
     * Null until IndexActivity sets it. It is read by every checkUnLockStatus call.
     */
    private static List<LockPointBean> mListLockPoints;

    /**
     * 由IndexActivity在获取配置后设置
     */
    public static void setLockPoints(List<LockPointBean> lockPoints) {
        mListLockPoints = lockPoints;
    }

    /**
     * 体力场景，每个模式一个
     */
    public static String getTiliScene(String mtype) {
        // The stamina scene id is the mode id itself.
        return mtype;
    }

    /**
     * 配置中没有该模式的锁、已解锁过或是VIP时为解锁状态
     */
    public static LockPointBean checkUnLockStatus(String mtype) {
        LockPointBean lockPointBean = new LockPointBean();
        lockPointBean.setMtype(mtype);
        boolean hasLock = false;
        if (mListLockPoints != null && mtype != null) {
            for (LockPointBean point : mListLockPoints) {
                // The first matching point wins, and later duplicates for the same mode are
                // ignored.
                if (point != null && mtype.equals(point.getMtype())) {
                    hasLock = true;
                    lockPointBean.setLocktype(point.getLocktype());
                    break;
                }
            }
        }
        boolean unlock = !hasLock;
        // SharedPreferences need a Context. With no current activity, a mode that has a lock stays
        // locked.
        Activity activity = AppManager.getInstance().currentActivity();
        if (!unlock && activity != null) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
            unlock = sp.getUnLock(mtype) || sp.getIsVip();
        }
        lockPointBean.setUnlock(unlock);
        return lockPointBean;
    }

    /**
     * 已解锁 onSuccess(0)；看视频解锁 onSuccess(1)；视频锁选开通VIP onSuccess(3)；VIP锁选开通VIP onSuccess(2)
     */
    public static void unLockScene(final Activity activity, final FrameLayout frameFloat,
                                   LockPointBean lockPointBean, final IUnlockSuccess iUnlockSuccess) {
        // A null bean is treated as unlocked.
        if (lockPointBean == null || lockPointBean.isUnlock()) {
            if (iUnlockSuccess != null) {
                iUnlockSuccess.onSuccess(0);
            }
            return;
        }
        // Any locktype other than "1", including null, shows the VIP-only float.
        final boolean isVideoLock = "1".equals(lockPointBean.getLocktype());
        FloatShowUtil.showUnLockFloat(activity, frameFloat, isVideoLock, new IOnBtnClick() {
            // One flag per shown float, so repeated taps cannot start a second ad while one is
            // playing.
            private boolean isShowAd;

            @Override
            public void onClick(Object... args) {
                if (args == null || args.length <= 0) {
                    return;
                }
                int id = (int) args[0];
                if (id == 0) {
                    //看视频解锁，播放中不重复请求
                    if (isShowAd) {
                        return;
                    }
                    isShowAd = true;
                    AdPlayUtil.getInstance(activity).playJlAd(activity, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playSuccess(AdSuccessBean bean) {
                            isShowAd = false;
                            // Closes the overlay directly, with the same steps as FloatShowUtil's
                            // private hideFloat.
                            if (frameFloat != null) {
                                frameFloat.setVisibility(View.GONE);
                                frameFloat.removeAllViews();
                            }
                            if (iUnlockSuccess != null) {
                                iUnlockSuccess.onSuccess(1);
                            }
                        }

                        @Override
                        public void playFailed(AdErrorBean bean) {
                            isShowAd = false;
                            // Error code -1 gives no toast. Every other failure toasts, and the
                            // float stays open for another try.
                            if (bean != null && bean.getErrorCode() != -1) {
                                ToastUtils.showShortToast("广告加载失败");
                            }
                        }

                        @Override
                        public void playShow(AdShowBean bean) {
                        }
                    });
                } else if (id == 1) {
                    //开通VIP，购买成功后由调用方解锁
                    if (iUnlockSuccess != null) {
                        // The code is reported before the VIP page starts, and the float is left
                        // visible.
                        iUnlockSuccess.onSuccess(isVideoLock ? 3 : 2);
                    }
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("czVip");
                    // Goes through ClickUtil's czVip, which starts the VIP page with requestCode 1
                    // only for an Activity context.
                    ClickUtil.click(activity, clickBean);
                }
            }
        });
    }
}
