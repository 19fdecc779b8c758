/*
 * Shows a home page of ten scene tiles, keyed "hnt_3" to "hnt_11" plus "hnt_lx", each with a lock
 * icon and a go icon. Each time the page becomes visible it may trigger a version check and then
 * refreshes every tile's icons, first fetching VIP status from the server when the user logged in
 * through the wx flag. Taps go through an anti-shake check and then open the VIP purchase, the
 * jtjq page, or the unlock flow for one scene. A scene key links the icon refresh, the click
 * dispatch and the "mtype" extra passed to HntActivity, so all three must use the same strings.
 */
package com.lz.localgamehnt.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.activity.HntActivity;
import com.lz.localgamehnt.activity.JtjqActivity;
import com.lz.localgamehnt.bean.ClickBean;
import com.lz.localgamehnt.bean.LockPointBean;
import com.lz.localgamehnt.bean.VipInfoBean;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.interfac.IUnlockSuccess;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.utils.ClickUtil;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehnt.utils.LockUtil;
import com.lz.localgamehnt.utils.RequestFailStausUtil;

import java.io.IOException;
import java.util.HashMap;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class FragmentIndex extends BaseLazyFragment {

    /**
     * Set in initView and cleared on the first onPageVisible call.
     */
    private boolean mBooleanIsFirstVisible;


    /**
     * Each tile shows exactly one of its pair: the go icon when the scene is unlocked, the lock
     * icon when it is not.
     */
    private ImageView mImageHnt3GoIcon;
    private ImageView mImageHnt3LockIcon;

    private ImageView mImageHnt4GoIcon;
    private ImageView mImageHnt4LockIcon;


    private ImageView mImageHnt5GoIcon;
    private ImageView mImageHnt5LockIcon;


    private ImageView mImageHnt6GoIcon;
    private ImageView mImageHnt6LockIcon;

    private ImageView mImageHnt7GoIcon;
    private ImageView mImageHnt7LockIcon;


    private ImageView mImageHnt8GoIcon;
    private ImageView mImageHnt8LockIcon;


    private ImageView mImageHnt9GoIcon;
    private ImageView mImageHnt9LockIcon;

    private ImageView mImageHnt10GoIcon;
    private ImageView mImageHnt10LockIcon;


    private ImageView mImageHnt11GoIcon;
    private ImageView mImageHnt11LockIcon;


    private ImageView mImageHntLxGoIcon;
    private ImageView mImageHntLxLockIcon;







    /**
     * Runs on every visible call, not only the first, so the icons are refreshed each time the
     * user returns to the page.
     */
    @Override
    protected void onPageVisible() {
        // The activity decides whether a version check is due; this page only asks.
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }

        if (mBooleanIsFirstVisible) {
            mBooleanIsFirstVisible = false;
        }

        // A logged-in user's VIP status is refreshed from the server first. The icons then update
        // from the success callback, or from the local state when the request fails.
        if (SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin()) {
            getUserVipData();
        } else {
            resumeLockStatus();
        }


    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View view) {
        // initView runs in onViewCreated, which comes before onActivityCreated sets isPrepared, so
        // these icon fields are filled before onPageVisible can reach resumeLockStatus.
        mBooleanIsFirstVisible = true;

        // The header VIP icon and the jtjq entry share the tiles' listener; onPageViewClick tells
        // them apart by view id.
        view.findViewById(R.id.iv_top_vip_icon).setOnClickListener(mClickListener);

        view.findViewById(R.id.ll_jtjq).setOnClickListener(mClickListener);






        // Each tile's frame takes the tap, and its two icons are kept for resumeLockStatusByScene
        // to toggle.
        view.findViewById(R.id.fl_hnt_3).setOnClickListener(mClickListener);
        mImageHnt3GoIcon = view.findViewById(R.id.iv_hnt_3_go_icon);
        mImageHnt3LockIcon = view.findViewById(R.id.iv_hnt_3_lock_icon);

        view.findViewById(R.id.fl_hnt_4).setOnClickListener(mClickListener);
        mImageHnt4GoIcon = view.findViewById(R.id.iv_hnt_4_go_icon);
        mImageHnt4LockIcon = view.findViewById(R.id.iv_hnt_4_lock_icon);


        view.findViewById(R.id.fl_hnt_5).setOnClickListener(mClickListener);
        mImageHnt5GoIcon = view.findViewById(R.id.iv_hnt_5_go_icon);
        mImageHnt5LockIcon = view.findViewById(R.id.iv_hnt_5_lock_icon);


        view.findViewById(R.id.fl_hnt_6).setOnClickListener(mClickListener);
        mImageHnt6GoIcon = view.findViewById(R.id.iv_hnt_6_go_icon);
        mImageHnt6LockIcon = view.findViewById(R.id.iv_hnt_6_lock_icon);


        view.findViewById(R.id.fl_hnt_7).setOnClickListener(mClickListener);
        mImageHnt7GoIcon = view.findViewById(R.id.iv_hnt_7_go_icon);
        mImageHnt7LockIcon = view.findViewById(R.id.iv_hnt_7_lock_icon);


        view.findViewById(R.id.fl_hnt_8).setOnClickListener(mClickListener);
        mImageHnt8GoIcon = view.findViewById(R.id.iv_hnt_8_go_icon);
        mImageHnt8LockIcon = view.findViewById(R.id.iv_hnt_8_lock_icon);


        view.findViewById(R.id.fl_hnt_9).setOnClickListener(mClickListener);
        mImageHnt9GoIcon = view.findViewById(R.id.iv_hnt_9_go_icon);
        mImageHnt9LockIcon = view.findViewById(R.id.iv_hnt_9_lock_icon);



        view.findViewById(R.id.fl_hnt_10).setOnClickListener(mClickListener);
        mImageHnt10GoIcon = view.findViewById(R.id.iv_hnt_10_go_icon);
        mImageHnt10LockIcon = view.findViewById(R.id.iv_hnt_10_lock_icon);

        view.findViewById(R.id.fl_hnt_11).setOnClickListener(mClickListener);
        mImageHnt11GoIcon = view.findViewById(R.id.iv_hnt_11_go_icon);
        mImageHnt11LockIcon = view.findViewById(R.id.iv_hnt_11_lock_icon);


        view.findViewById(R.id.fl_hnt_lx).setOnClickListener(mClickListener);
        mImageHntLxGoIcon = view.findViewById(R.id.iv_hnt_lx_go_icon);
        mImageHntLxLockIcon = view.findViewById(R.id.iv_hnt_lx_lock_icon);

        ScrollView mScrollView = view.findViewById(R.id.scrollview) ;
        // Adds an over-scroll bounce effect to the page's scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
    }


    /**
     * Every tap on this page is passed on to onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {

        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };


    /**
     * These keys must match the ones in onPageViewClick; a tile missing here keeps whatever icon
     * state it had before.
     */
    private void resumeLockStatus() {
        resumeLockStatusByScene("hnt_3", mImageHnt3LockIcon, mImageHnt3GoIcon);
        resumeLockStatusByScene("hnt_4", mImageHnt4LockIcon, mImageHnt4GoIcon);
        resumeLockStatusByScene("hnt_5", mImageHnt5LockIcon, mImageHnt5GoIcon);
        resumeLockStatusByScene("hnt_6", mImageHnt6LockIcon, mImageHnt6GoIcon);
        resumeLockStatusByScene("hnt_7", mImageHnt7LockIcon, mImageHnt7GoIcon);
        resumeLockStatusByScene("hnt_8", mImageHnt8LockIcon, mImageHnt8GoIcon);
        resumeLockStatusByScene("hnt_9", mImageHnt9LockIcon, mImageHnt9GoIcon);

        resumeLockStatusByScene("hnt_10", mImageHnt10LockIcon, mImageHnt10GoIcon);
        resumeLockStatusByScene("hnt_11", mImageHnt11LockIcon, mImageHnt11GoIcon);

        resumeLockStatusByScene("hnt_lx", mImageHntLxLockIcon, mImageHntLxGoIcon);
    }

    private void resumeLockStatusByScene(String mtype, ImageView viewLockIcon, ImageView viewGoIcon) {
        // LockUtil decides the state of each scene; this method only mirrors that state in the two
        // icons.
        LockPointBean pointBean = LockUtil.checkUnLockStatus(mtype);
        if (pointBean.isUnlock()) {
            //已解锁
            viewLockIcon.setVisibility(View.GONE);
            viewGoIcon.setVisibility(View.VISIBLE);
        } else {
            //锁定
            viewLockIcon.setVisibility(View.VISIBLE);
            viewGoIcon.setVisibility(View.GONE);

            // Only locktype "1" shows index_sp; any other value, including null, shows index_vip.
            if ("1".equals(pointBean.getLocktype())) {
                viewLockIcon.setImageResource(R.mipmap.index_sp);
            } else {
                viewLockIcon.setImageResource(R.mipmap.index_vip);
            }

        }
    }





    /**
     * Posts action getUserVipInfo; an empty response returns without refreshing the icons.
     */
    public void getUserVipData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getUserVipInfo");

        String url = "https://api.example//miniapp/com/vip/vip.ashx";

        HttpUtil.getInstance().postFormRequest(mActivity, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }


                // A status of 0 means success; any other status goes to RequestFailStausUtil and
                // leaves the icons unchanged.
                VipInfoBean infoBean = mGson.fromJson(result, VipInfoBean.class);

                if (infoBean.getStatus() == 0) {
                    //成功

                    String isVip = infoBean.getIsvip();


                    // Stored as true only when isvip is exactly "1"; "0", null or any other value
                    // is stored as false.
                    SharedPreferencesUtil.getInstance(mActivity).setIsVip("1".equals(isVip));

                    if ("1".equals(isVip)) {

                    }

                    // The icons are refreshed after the VIP flag is saved, so LockUtil can take
                    // the new status into account.
                    resumeLockStatus();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                }

            }


            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the icons still refresh from the locally stored state.
                resumeLockStatus();
            }
        });
    }


    private void onPageViewClick(View view) {
        // A true result from the check means a repeated tap, which is ignored.
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_top_vip_icon) {
            // Clears any runnable that unLockScene stored earlier, so a purchase started from the
            // header does not also unlock and open a scene.
            mActivity.setmRunnableAfterBuyVip(null);

            ClickBean buyVipClickBean = new ClickBean();
            // The purchase itself is started by ClickUtil, using the "czVip" method name.
            buyVipClickBean.setMethod("czVip");
            ClickUtil.click(mActivity, buyVipClickBean);

        } else if (id == R.id.ll_jtjq) {
            Intent intent = new Intent(mActivity, JtjqActivity.class);
            startActivity(intent);

        } else if (id == R.id.fl_hnt_3) {
            unLockScene("hnt_3");

        } else if (id == R.id.fl_hnt_4) {
            unLockScene("hnt_4");

        } else if (id == R.id.fl_hnt_5) {
            unLockScene("hnt_5");

        } else if (id == R.id.fl_hnt_6) {
            unLockScene("hnt_6");

        } else if (id == R.id.fl_hnt_7) {
            unLockScene("hnt_7");

        } else if (id == R.id.fl_hnt_8) {
            unLockScene("hnt_8");

        } else if (id == R.id.fl_hnt_9) {
            unLockScene("hnt_9");

        } else if (id == R.id.fl_hnt_10) {
            unLockScene("hnt_10");

        } else if (id == R.id.fl_hnt_11) {
            unLockScene("hnt_11");

        } else if (id == R.id.fl_hnt_lx) {
            unLockScene("hnt_lx");

        }
    }



    private void unLockScene(final String mtype) {
        // The lock state is read at tap time and passed to LockUtil, which runs the unlock flow
        // using the activity's floating frame.
        LockPointBean pointBean = LockUtil.checkUnLockStatus(mtype);

        Runnable runInto = new Runnable() {
            @Override
            public void run() {

                // Opens the game page with the scene key as the "mtype" extra.
                Intent intent = new Intent(mActivity, HntActivity.class);
                intent.putExtra("mtype", mtype);
                startActivity(intent);
            }
        };

        LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), pointBean, new IUnlockSuccess() {
            @Override
            public void onSuccess(int unLockType) {
                // For unLockType 0, 1 or 4 the scene is marked unlocked, the icons are refreshed
                // and the game opens at once; saving comes first so that the refresh shows the go
                // icon.
                if (unLockType == 0 || unLockType == 1 || unLockType == 4) {
                    ////直接进入
                    SharedPreferencesUtil.getInstance(mActivity).setUnLock(mtype, true);
                    resumeLockStatus();
                    runInto.run();
                } else if (unLockType == 2 || unLockType == 3 ||unLockType ==5 ) {
                    //购买VIP后再解锁并进入
                    Runnable runnableAfterBuyVip = new Runnable() {
                        @Override
                        public void run() {
                            // The floating frame is hidden and emptied first, and then the same
                            // save, refresh and open sequence runs.
                            mActivity.getmFrameFloat().setVisibility(View.GONE);
                            mActivity.getmFrameFloat().removeAllViews();

                            SharedPreferencesUtil.getInstance(mActivity).setUnLock(mtype, true);
                            resumeLockStatus();
                            runInto.run();
                        }
                    };

                    // Handing the runnable to the activity defers the unlock until a VIP purchase;
                    // any unLockType other than 0 to 5 does nothing.
                    mActivity.setmRunnableAfterBuyVip(runnableAfterBuyVip);
                }
            }
        });

    }
}
