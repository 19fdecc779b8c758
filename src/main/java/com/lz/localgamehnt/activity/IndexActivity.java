/*
 * Main screen: a ViewPager holds three tab pages, a splash activity is started on top, and the app
 * config is requested at the same time. A good config answer fills the share info, the pay-confirm
 * flag, a map of tap statistics points keyed by view path, the lock points handed to LockUtil, and
 * the newest version. Whether the request succeeds, fails or its parsing throws, initViewPager
 * then builds the pages, and only once. Other code reaches this page through the public getters
 * and setters. isCanVercheck turns false once versionCheck has run, and onActivityResult completes
 * pending VIP actions (request code 1) and logout after account cancellation (request code 0).
 */
package com.lz.localgamehnt.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lz.localgamehnt.R;
import com.lz.localgamehnt.bean.LockPointBean;
import com.lz.localgamehnt.bean.TjPointBean;
import com.lz.localgamehnt.fragment.BaseLazyFragment;
import com.lz.localgamehnt.fragment.FragmentIndex;
import com.lz.localgamehnt.fragment.FragmentMine;
import com.lz.localgamehnt.fragment.FragmentRank;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.interfac.IOnBtnClick;
import com.lz.localgamehnt.interfac.IOnPaySuccess;
import com.lz.localgamehnt.interfac.IOnWxLoginOrBind;
import com.lz.localgamehnt.utils.DialogUtil;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehnt.utils.LockUtil;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.StatusBarUtil.StatusBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 主页面：首页、排行、我的三个标签页，启动时盖上开屏页并请求应用配置。
 * The pages are built once the config has come (or failed), so the first page shown can run the
 * version check.
 */
public class IndexActivity extends BaseActivity {

    private ViewPager mViewPager;
    private FrameLayout mFrameFloat;
    private TextView mTextTabIndex, mTextTabRank, mTextTabMine;
    private FragmentMine mFragmentMine;

    //配置信息
    private String mStringShareInfo = "";
    /**
     * Raw show_pay_confirm value; it stays "" until a config with that key arrives.
     */
    private String mStringShow_pay_confirm = "";
    /**
     * Keyed by viewpath. A later point with the same viewpath replaces an earlier one.
     */
    private Map<String, TjPointBean> mMapTjPoint = new HashMap<>();
    /**
     * Stays 0 when the config has no version entry, so versionCheck then returns without a prompt
     * for any non-negative installed version code.
     */
    private int mIntNewVerCode;
    private String mStringDownUrl;
    /**
     * Set only at the end of setConfig, so an exception while parsing any key leaves it false and
     * no version check happens.
     */
    private boolean mBooleanHasConfig;
    private boolean mBooleanHasVerCheck;

    /**
     * At most one pending action. It is run and cleared when a purchase result with paysuccess
     * arrives.
     */
    private Runnable mRunnableAfterBuyVip;
    private IOnPaySuccess iOnPaySuccess;
    private IOnWxLoginOrBind iOnWxLoginOrBind;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        mFrameFloat = findViewById(R.id.fl_float);
        mViewPager = findViewById(R.id.viewpager);
        mTextTabIndex = findViewById(R.id.tv_tab_index);
        mTextTabRank = findViewById(R.id.tv_tab_rank);
        mTextTabMine = findViewById(R.id.tv_tab_mine);
        findViewById(R.id.ll_tab_index).setOnClickListener(mClickListener);
        findViewById(R.id.ll_tab_rank).setOnClickListener(mClickListener);
        findViewById(R.id.ll_tab_mine).setOnClickListener(mClickListener);

        //开屏页盖在主页面之上
        startActivity(new Intent(this, SplashActivity.class));
        // The splash starts with no transition animation.
        overridePendingTransition(0, 0);
        // The pages are not built here; the config callback builds them, so the first page can
        // already see the config.
        getAppConfig();
    }

    private void getAppConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getAppConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/hnt/hnt.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The finally block builds the pages even when the JSON is bad or setConfig
                // throws; the exception still propagates to HttpUtil afterwards.
                try {
                    JsonObject config = mGson.fromJson(result, JsonObject.class);
                    // A missing status, or any status other than 0, skips setConfig and keeps the
                    // defaults.
                    if (config != null && config.has("status") && config.get("status").getAsInt() == 0) {
                        setConfig(config);
                    }
                } finally {
                    initViewPager();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // With no config, mBooleanHasConfig stays false, so isCanVercheck never allows a
                // check in this run.
                initViewPager();
            }
        });
    }

    private void setConfig(JsonObject config) {
        if (config.has("show_pay_confirm")) {
            mStringShow_pay_confirm = config.get("show_pay_confirm").getAsString();
        }
        if (config.has("shareinfo")) {
            // toString keeps the JSON text of the value, so an object is stored as its JSON form
            // and a plain JSON string would keep its quotes.
            mStringShareInfo = config.get("shareinfo").toString();
        }
        if (config.has("tappoints")) {
            List<TjPointBean> tjPoints = mGson.fromJson(config.get("tappoints"), new TypeToken<List<TjPointBean>>() {
            }.getType());
            for (TjPointBean tjPointBean : tjPoints) {
                mMapTjPoint.put(tjPointBean.getViewpath(), tjPointBean);
            }
        }
        if (config.has("lockpoints")) {
            List<LockPointBean> lockPoints = mGson.fromJson(config.get("lockpoints"), new TypeToken<List<LockPointBean>>() {
            }.getType());
            // Lock points are handed to LockUtil rather than kept on this page.
            LockUtil.setLockPoints(lockPoints);
        }
        if (config.has("version")) {
            JsonObject version = config.getAsJsonObject("version");
            // vercode and downurl are read without has() checks, so the version object is expected
            // to carry both.
            mIntNewVerCode = version.get("vercode").getAsInt();
            mStringDownUrl = version.get("downurl").getAsString();
        }
        mBooleanHasConfig = true;
    }

    private void initViewPager() {
        // The success and failure paths both call this method; the adapter check makes any later
        // call return, so the fragments are created once.
        if (mViewPager.getAdapter() != null) {
            return;
        }
        final List<BaseLazyFragment> fragments = new ArrayList<>();
        fragments.add(new FragmentIndex());
        fragments.add(new FragmentRank());
        mFragmentMine = new FragmentMine();
        fragments.add(mFragmentMine);
        FragmentManager manager = getSupportFragmentManager();
        mViewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // A limit of size - 1 (2 here) keeps all three pages alive off screen, so switching tabs
        // never destroys one.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabStatus(position);
            }
        });
        // Tab 0 is coloured here because the page change listener does not fire for the page shown
        // first.
        setTabStatus(0);
    }

    private void setTabStatus(int index) {
        // The selected tab gets the blue text and the other two grey; an index outside 0..2 greys
        // all three.
        mTextTabIndex.setTextColor(Color.parseColor(index == 0 ? "#267eff" : "#999999"));
        mTextTabRank.setTextColor(Color.parseColor(index == 1 ? "#267eff" : "#999999"));
        mTextTabMine.setTextColor(Color.parseColor(index == 2 ? "#267eff" : "#999999"));
    }

    private void onPageViewClick(View v) {
        // Tab taps before the adapter exists are ignored, since there are no pages yet.
        if (mAntiShake.check(v) || mViewPager.getAdapter() == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_tab_index) {
            // Positions follow the fragments list order: 0 index, 1 rank, 2 mine.
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.ll_tab_rank) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.ll_tab_mine) {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * 配置到达后只检查一次版本
     */
    public boolean isCanVercheck() {
        return mBooleanHasConfig && !mBooleanHasVerCheck;
    }

    /**
     * Prompts only when the config's vercode is above the installed versionCode and a downurl was
     * given. For example, vercode 12 with installed 10 shows the dialog, while installed 12 does
     * not. Only a click value of 0 in values[0] opens downurl with ACTION_VIEW.
     */
    public void versionCheck() {
        // Set before any early return, so even a failed lookup counts as the one check.
        mBooleanHasVerCheck = true;
        int localVerCode;
        try {
            localVerCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (mIntNewVerCode <= localVerCode || TextUtils.isEmpty(mStringDownUrl)) {
            return;
        }
        DialogUtil.getInstance().showZhuxiaoDialog(this, "版本更新", "发现新版本，是否立即更新？", "立即更新", "以后再说", true,
                new IOnBtnClick() {
                    @Override
                    public void onClick(Object... values) {
                        if (values != null && values.length > 0 && (int) values[0] == 0) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mStringDownUrl)));
                        }
                    }
                });
    }

    /**
     * 统计点的控件地址对应的统计点，没有时为null
     */
    public TjPointBean getTjPointBnea(String viewPath) {
        // Returns null for every path until a config with tappoints arrives.
        return mMapTjPoint.get(viewPath);
    }

    public FrameLayout getmFrameFloat() {
        return mFrameFloat;
    }

    /**
     * JSON text of shareinfo, or "" when the config lacked it.
     */
    public String getmStringShareInfo() {
        return mStringShareInfo;
    }

    public String getmStringShow_pay_confirm() {
        return mStringShow_pay_confirm;
    }

    /**
     * Setting another action before a purchase completes replaces the earlier one.
     */
    public void setmRunnableAfterBuyVip(Runnable runnable) {
        this.mRunnableAfterBuyVip = runnable;
    }

    public IOnPaySuccess getiOnPaySuccess() {
        return iOnPaySuccess;
    }

    public void setiOnPaySuccess(IOnPaySuccess iOnPaySuccess) {
        this.iOnPaySuccess = iOnPaySuccess;
    }

    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled results need RESULT_OK and a non-null Intent.
        if (null == data || RESULT_OK != resultCode) {
            return;
        }
        if (1 == requestCode && data.getBooleanExtra("paysuccess", false)) {
            //购买VIP后执行等待的操作
            if (mRunnableAfterBuyVip != null) {
                mRunnableAfterBuyVip.run();
                // Cleared after running, so a later payment result does not repeat the action.
                mRunnableAfterBuyVip = null;
            }
        } else if (0 == requestCode && data.getBooleanExtra("zhuxiao_status", false)) {
            //注销成功，我的页面退出登录
            if (mFragmentMine != null) {
                // mFragmentMine is null until initViewPager has run, so a result arriving before
                // the pages exist is dropped.
                mFragmentMine.onZhuXiaoSuccess();
            }
        }
    }
}
