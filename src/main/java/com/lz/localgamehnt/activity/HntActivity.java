/*
 * Hosts one round of the ring-moving puzzle on three towers. It reads the "mtype" extra to fix the
 * ring count, then either restores a saved level or builds a new one from SharedPreferences under
 * getLocalDateKey, and passes it to HntView. HntView reports back through IAnswerHntStatus: tower
 * height for scaling, each move, reset and success. A main-looper handler ticks once a second,
 * starting from the first move, and the level is saved after every tick and every move so that
 * reopening resumes it. On success the saved level is cleared, best step and best time are
 * recorded and the end page is shown; replaying needs stamina, or a rewarded ad or VIP purchase
 * when stamina is out.
 */
package com.lz.localgamehnt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.bean.ClickBean;
import com.lz.localgamehnt.bean.HntLevelBean;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.interfac.IAnswerHntStatus;
import com.lz.localgamehnt.interfac.IOnBtnClick;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.utils.ClickUtil;
import com.lz.localgamehnt.utils.FloatShowUtil;
import com.lz.localgamehnt.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehnt.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.localgamehnt.utils.LockUtil;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehnt.utils.TiLiUtil;
import com.lz.localgamehnt.utils.ToastUtils;
import com.lz.localgamehnt.view.FitSizeFrameLayout;
import com.lz.localgamehnt.view.HntView;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HntActivity extends BaseActivity implements IAnswerHntStatus {
    private ImageView mImageBestStepIcon;
    private FrameLayout mFrameFloat;
    private TextView mTextTimeEndPage;
    private LinearLayout mLinearEndPage;
    private FrameLayout mFrameContentArea;
    private HntLevelBean mHntLevelBean;
    private ImageView mImageBestTimeIcon;
    /**
     * Set to true whenever a level is loaded or rebuilt; the first onStepAdd clears it and starts
     * the clock, so time only runs once the player has moved.
     */
    private boolean mBooleanNeedStartTime;
    /**
     * Comes from getQqCntByMtype, or from selectMode in "hnt_lx"; it sizes a fresh first tower and
     * gives the best step count 2^n - 1.
     */
    private int mIntQqCnt;//圈圈数
    /**
     * The "mtype" intent extra. "hnt_lx" turns on the shuffled start and the ring-count selector;
     * the value is also part of the storage key and picks the stamina scene.
     */
    private String mStringMtype;
    /**
     * Moves made in the current level; restored from the saved bean and reset to 0 for a fresh
     * level.
     */
    private int mIntStep;
    /**
     * Height of the content area after its first layout; it stays 0 until then, and onGetHntHeight
     * waits for a layout pass while it is 0.
     */
    private int mIntMaxContentHeight;
    private LinearLayout mLinearSelectModePage;
    private ImageView mImageSelectArrow;

    //最高分文本
    private TextView mTextBestStep;
    //结算页步数文本
    private TextView mTextStepEndPage;

    private HntView mHntView;

    private TextView mTextSelectMode;
    private TextView mTextStep;
    private TextView mTextLevelTime;
    private FitSizeFrameLayout mFrameSelectMode3,
            mFrameSelectMode4, mFrameSelectMode5,
            mFrameSelectMode6, mFrameSelectMode7,
            mFrameSelectMode8, mFrameSelectMode9,
            mFrameSelectMode10, mFrameSelectMode11;
    private TextView mTextSelect3Num, mTextSelect4Num,
            mTextSelect5Num, mTextSelect6Num,
            mTextSelect7Num, mTextSelect8Num,
            mTextSelect9Num, mTextSelect10Num, mTextSelect11Num,
            mTextSelect3Ceng, mTextSelect4Ceng,
            mTextSelect5Ceng, mTextSelect6Ceng,
            mTextSelect7Ceng, mTextSelect8Ceng,
            mTextSelect9Ceng, mTextSelect10Ceng,
            mTextSelect11Ceng;
    /**
     * Every clickable view on the page shares this one listener, which forwards the view to
     * onPageViewClick for dispatch by id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    //最高分条
    private LinearLayout mLinearTopBestStep;

    /**
     * The "what" code of the one-second tick message, used both to post it and to cancel it.
     */
    private static final int ADD_TIME_GAME = 100;
    //游戏时间
    private long mLongGameTime = 0;
    /**
     * Bound to the main looper so the label and the saved data are updated on the UI thread. Each
     * tick adds one second, shows it, saves it into the bean and posts the next tick, so the chain
     * runs until cancleAddGameTime or finish removes the pending message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ADD_TIME_GAME) {
                //加时间
                mLongGameTime += 1;
                if (null != mTextLevelTime) {
                    mTextLevelTime.setText(second2TimeSecond(mLongGameTime));
                }
                if (mHntLevelBean != null) {
                    mHntLevelBean.setLevelTime(mLongGameTime);
                    // Saving on every tick means a level reopened later resumes with its elapsed
                    // time, since getAndSetLevel reads getLevelTime back.
                    SharedPreferencesUtil.getInstance(HntActivity.this)
                            .setHntHistoryLevelData(getLocalDateKey(), mGson.toJson(mHntLevelBean));
                }
                // Re-posts the tick; without this the clock would stop after one second.
                startAddGameTime();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hnt);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Without an mtype extra, setup stops here: no views are bound, no listeners are set and
        // no level is loaded.
        mStringMtype = getIntent().getStringExtra("mtype");
        if (TextUtils.isEmpty(mStringMtype)) {
            return;
        }
        // Must be set before getLocalDateKey is used, because in "hnt_lx" the storage key includes
        // the ring count.
        mIntQqCnt = getQqCntByMtype();
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        mFrameFloat = findViewById(R.id.fl_float);
        TextView titleText = findViewById(R.id.tv_title);
        FrameLayout flSelectMode = findViewById(R.id.fl_select_mode);
        mTextSelectMode = findViewById(R.id.tv_title_mode);
        mImageSelectArrow = findViewById(R.id.iv_select_mode_arrow);
        mLinearSelectModePage = findViewById(R.id.ll_select_mode_page);
        mLinearSelectModePage.setVisibility(View.GONE);

        mFrameSelectMode3 = findViewById(R.id.fl_select_mode3);
        mFrameSelectMode4 = findViewById(R.id.fl_select_mode4);
        mFrameSelectMode5 = findViewById(R.id.fl_select_mode5);
        mFrameSelectMode6 = findViewById(R.id.fl_select_mode6);
        mFrameSelectMode7 = findViewById(R.id.fl_select_mode7);
        mFrameSelectMode8 = findViewById(R.id.fl_select_mode8);
        mFrameSelectMode9 = findViewById(R.id.fl_select_mode9);
        mFrameSelectMode10 = findViewById(R.id.fl_select_mode10);
        mFrameSelectMode11 = findViewById(R.id.fl_select_mode11);
        mFrameSelectMode3.setOnClickListener(mClickListener);
        mFrameSelectMode4.setOnClickListener(mClickListener);
        mFrameSelectMode5.setOnClickListener(mClickListener);
        mFrameSelectMode6.setOnClickListener(mClickListener);
        mFrameSelectMode7.setOnClickListener(mClickListener);
        mFrameSelectMode8.setOnClickListener(mClickListener);
        mFrameSelectMode9.setOnClickListener(mClickListener);
        mFrameSelectMode10.setOnClickListener(mClickListener);
        mFrameSelectMode11.setOnClickListener(mClickListener);

        mTextSelect3Num = findViewById(R.id.tv_select_3_num);
        mTextSelect4Num = findViewById(R.id.tv_select_4_num);
        mTextSelect5Num = findViewById(R.id.tv_select_5_num);
        mTextSelect6Num = findViewById(R.id.tv_select_6_num);
        mTextSelect7Num = findViewById(R.id.tv_select_7_num);
        mTextSelect8Num = findViewById(R.id.tv_select_8_num);
        mTextSelect9Num = findViewById(R.id.tv_select_9_num);
        mTextSelect10Num = findViewById(R.id.tv_select_10_num);
        mTextSelect11Num = findViewById(R.id.tv_select_11_num);

        mTextSelect3Ceng = findViewById(R.id.tv_select_3_ceng);
        mTextSelect4Ceng = findViewById(R.id.tv_select_4_ceng);
        mTextSelect5Ceng = findViewById(R.id.tv_select_5_ceng);
        mTextSelect6Ceng = findViewById(R.id.tv_select_6_ceng);
        mTextSelect7Ceng = findViewById(R.id.tv_select_7_ceng);
        mTextSelect8Ceng = findViewById(R.id.tv_select_8_ceng);
        mTextSelect9Ceng = findViewById(R.id.tv_select_9_ceng);
        mTextSelect10Ceng = findViewById(R.id.tv_select_10_ceng);
        mTextSelect11Ceng = findViewById(R.id.tv_select_11_ceng);

        //隐藏模式选择页面
        findViewById(R.id.view_hide_select_page).setOnClickListener(mClickListener);
        //触发模式选择页面
        flSelectMode.setOnClickListener(mClickListener);

        mLinearTopBestStep = findViewById(R.id.ll_top_best_step);
        mTextBestStep = findViewById(R.id.tv_step_best);
        // Free-choice mode shows the ring-count selector in place of the fixed title and hides the
        // best-step bar; the fixed modes do the opposite.
        if ("hnt_lx".equals(mStringMtype)) {
            titleText.setVisibility(View.GONE);
            flSelectMode.setVisibility(View.VISIBLE);
            mTextSelectMode.setText(mIntQqCnt + "");
            mLinearTopBestStep.setVisibility(View.GONE);
        } else {
            mLinearTopBestStep.setVisibility(View.VISIBLE);
            //计算最佳步数
            int bestStep = (int) (Math.pow(2, mIntQqCnt) - 1);
            mTextBestStep.setText(bestStep + "");
            titleText.setVisibility(View.VISIBLE);
            flSelectMode.setVisibility(View.GONE);
            // Titles exist only for 3 to 11 rings; any other count leaves the title text as the
            // layout sets it.
            if (mIntQqCnt == 3) {
                titleText.setText(Html.fromHtml("入门<font color=#267eff>3</font>层"));
            } else if (mIntQqCnt == 4) {
                titleText.setText(Html.fromHtml("基础<font color=#267eff>4</font>层"));
            } else if (mIntQqCnt == 5) {
                titleText.setText(Html.fromHtml("进阶<font color=#267eff>5</font>层"));
            } else if (mIntQqCnt == 6) {
                titleText.setText(Html.fromHtml("熟练<font color=#267eff>6</font>层"));
            } else if (mIntQqCnt == 7) {
                titleText.setText(Html.fromHtml("精通<font color=#267eff>7</font>层"));
            } else if (mIntQqCnt == 8) {
                titleText.setText(Html.fromHtml("专家<font color=#267eff>8</font>层"));
            } else if (mIntQqCnt == 9) {
                titleText.setText(Html.fromHtml("大师<font color=#267eff>9</font>层"));
            } else if (mIntQqCnt == 10) {
                titleText.setText(Html.fromHtml("骨灰<font color=#267eff>10</font>层"));
            } else if (mIntQqCnt == 11) {
                titleText.setText(Html.fromHtml("地狱<font color=#267eff>11</font>层"));
            }
        }
        mTextStep = findViewById(R.id.tv_step);
        mTextLevelTime = findViewById(R.id.tv_level_time);
        mFrameContentArea = findViewById(R.id.fl_content_area);
        // Records the content height once, after the first layout, then removes itself so it does
        // not run again on later layout passes.
        mFrameContentArea.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mFrameContentArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mIntMaxContentHeight = mFrameContentArea.getHeight();
                    }
                }
        );
        mHntView = findViewById(R.id.view_hnt);
        // The activity registers as the callback before setLevel is called later, so height and
        // move reports from the view reach it.
        mHntView.setiAnswerHntStatus(this);

        //结算页面
        mLinearEndPage = findViewById(R.id.ll_end_page);
        findViewById(R.id.iv_back_finish_page).setOnClickListener(mClickListener);
        mTextTimeEndPage = findViewById(R.id.tv_time_end_page);
        mImageBestTimeIcon = findViewById(R.id.iv_best_time_icon_end_page);
        mTextStepEndPage = findViewById(R.id.tv_step_end_page);
        mImageBestStepIcon = findViewById(R.id.iv_best_step_icon_end_page);
        findViewById(R.id.tv_again_end_page).setOnClickListener(mClickListener);

        //获取本地存储关卡
        String localLevelStr = SharedPreferencesUtil.getInstance(this).getHntHistoryLevelData(getLocalDateKey());
        getAndSetLevel(localLevelStr);
    }

    /**
     * Maps "hnt_3" to "hnt_11" onto 3 to 11 rings; "hnt_lx" reads the last count chosen in the
     * selector, and any other value falls back to 3.
     */
    private int getQqCntByMtype() {
        if ("hnt_3".equals(mStringMtype)) {
            return 3;
        } else if ("hnt_4".equals(mStringMtype)) {
            return 4;
        } else if ("hnt_5".equals(mStringMtype)) {
            return 5;
        } else if ("hnt_6".equals(mStringMtype)) {
            return 6;
        } else if ("hnt_7".equals(mStringMtype)) {
            return 7;
        } else if ("hnt_8".equals(mStringMtype)) {
            return 8;
        } else if ("hnt_9".equals(mStringMtype)) {
            return 9;
        } else if ("hnt_10".equals(mStringMtype)) {
            return 10;
        } else if ("hnt_11".equals(mStringMtype)) {
            return 11;
        } else if ("hnt_lx".equals(mStringMtype)) {
            //读取保存的层数
            return SharedPreferencesUtil.getInstance(this).getHntLxMode();
        } else {
            return 3;
        }
    }

    /**
     * Storage key for the saved level, best step and best time. Fixed modes use mtype as it is,
     * e.g. "hnt_7"; free mode appends the count, e.g. 5 rings gives "hnt_lx_5", so each count
     * keeps its own records.
     */
    private String getLocalDateKey() {
        if ("hnt_lx".equals(mStringMtype)) {
            return mStringMtype + "_" + mIntQqCnt;
        } else {
            return mStringMtype;
        }
    }

    /**
     * A non-empty JSON string restores the bean with its step count and time. An empty one builds
     * a fresh level: tower 1 holds 1..n and towers 2 and 3 are empty, with step and time at 0.
     * Both paths refresh the labels, arm the timer start, hand the bean to the view and save it at
     * once, so the key always holds the level now on screen.
     */
    private void getAndSetLevel(String localLevelStr) {
        if (!TextUtils.isEmpty(localLevelStr)) {
            // The bean's step count and time seed the counters, so the labels and the clock carry
            // on from the saved values.
            mHntLevelBean = mGson.fromJson(localLevelStr, HntLevelBean.class);
            mIntStep = mHntLevelBean.getStepCnt();
            mLongGameTime = mHntLevelBean.getLevelTime();
        } else {
            mHntLevelBean = new HntLevelBean();
            List<Integer> listFirst = new ArrayList<>();
            // For 4 rings this gives [1, 2, 3, 4] on the first tower.
            for (int i = 1; i <= mIntQqCnt; i++) {
                listFirst.add(i);
            }
            if ("hnt_lx".equals(mStringMtype)) {
                // Only free mode scrambles the starting order; the fixed modes always start with
                // the rings in order 1..n.
                Collections.shuffle(listFirst);
            }
            List<Integer> listSecond = new ArrayList<>();
            List<Integer> listThree = new ArrayList<>();
            mHntLevelBean.setListTa1Data(listFirst);
            mHntLevelBean.setListTa2Data(listSecond);
            mHntLevelBean.setListTa3Data(listThree);
            mHntLevelBean.setLevelTime(0);
            mHntLevelBean.setStepCnt(0);
            mLongGameTime = 0;
            mIntStep = 0;
        }
        mTextLevelTime.setText(second2TimeSecond(mLongGameTime));
        mTextStep.setText(mIntStep + "");
        // The clock is not started here; the first move starts it through onStepAdd.
        mBooleanNeedStartTime = true;
        mHntView.setLevel(mHntLevelBean);
        SharedPreferencesUtil.getInstance(this).setHntHistoryLevelData(getLocalDateKey(), mGson.toJson(mHntLevelBean));
    }

    private void onPageViewClick(View v) {
        // A click stops here when mAntiShake.check returns true for this view.
        if (mAntiShake.check(v)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_back || viewId == R.id.iv_back_finish_page) {
            finish();
        } else if (viewId == R.id.fl_select_mode) {
            // The title area toggles the selector. Before the selector is shown, lightMode
            // highlights the current count, and the arrow icon is flipped to match.
            if (mLinearSelectModePage.getVisibility() == View.VISIBLE) {
                mLinearSelectModePage.setVisibility(View.GONE);
                mImageSelectArrow.setImageResource(R.mipmap.play_btn_down);
            } else {
                lightMode(mIntQqCnt);
                mLinearSelectModePage.setVisibility(View.VISIBLE);
                mImageSelectArrow.setImageResource(R.mipmap.play_btn_up);
            }
        } else if (viewId == R.id.view_hide_select_page) {
            mLinearSelectModePage.setVisibility(View.GONE);
            mImageSelectArrow.setImageResource(R.mipmap.play_btn_down);
        } else if (viewId == R.id.fl_select_mode3) {
            selectMode(3);
        } else if (viewId == R.id.fl_select_mode4) {
            selectMode(4);
        } else if (viewId == R.id.fl_select_mode5) {
            selectMode(5);
        } else if (viewId == R.id.fl_select_mode6) {
            selectMode(6);
        } else if (viewId == R.id.fl_select_mode7) {
            selectMode(7);
        } else if (viewId == R.id.fl_select_mode8) {
            selectMode(8);
        } else if (viewId == R.id.fl_select_mode9) {
            selectMode(9);
        } else if (viewId == R.id.fl_select_mode10) {
            selectMode(10);
        } else if (viewId == R.id.fl_select_mode11) {
            selectMode(11);
        } else if (viewId == R.id.tv_again_end_page) {
            // Replay hides the end page and builds a fresh level. It runs at once when stamina
            // remains; otherwise it is held until an ad plays or a VIP purchase succeeds.
            Runnable againRunnable = new Runnable() {
                @Override
                public void run() {
                    mLinearEndPage.setVisibility(View.GONE);
                    getAndSetLevel("");
                }
            };
            if (TiLiUtil.hasTili(this, LockUtil.getTiliScene(mStringMtype))) {
                againRunnable.run();
            } else {
                //体力不足
                FloatShowUtil.showNoTiliFloat(this, mFrameFloat, mStringMtype, LockUtil.getTiliScene(mStringMtype), false, new IOnBtnClick() {
                    private boolean isShowAd;

                    @Override
                    public void onClick(Object... result) {
                        if (null == result || result.length <= 0) {
                            return;
                        }
                        int id = (int) result[0];
                        if (id == 0) {
                            // Blocks a second ad request while one is pending; the flag is cleared
                            // on both success and failure, so the user can try again.
                            if (isShowAd) {
                                return;
                            }
                            isShowAd = true;
                            AdPlayUtil.getInstance(HntActivity.this).playJlAd(
                                    HntActivity.this, new AdPlayUtil.AdPlayStatus() {
                                        @Override
                                        public void playSuccess(AdSuccessBean bean) {
                                            //播放成功，增加看广告次数，并开启
                                            TiLiUtil.addAdTimes(HntActivity.this,
                                                    LockUtil.getTiliScene(mStringMtype));
                                            mFrameFloat.setVisibility(View.GONE);
                                            mFrameFloat.removeAllViews();
                                            TiLiUtil.clearTili(HntActivity.this,
                                                    LockUtil.getTiliScene(mStringMtype));
                                            againRunnable.run();
                                            isShowAd = false;
                                            if (bean != null) {
                                                String codeid = bean.getCodeid();
                                                String type = bean.getType();
                                                int clickCnt = bean.getClickCnt();
                                                GameActionUpLoadUtil.submitAdAction(HntActivity.this,
                                                        "tili_" + LockUtil.getTiliScene(mStringMtype),
                                                        type, codeid, clickCnt);
                                            }
                                        }

                                        @Override
                                        public void playFailed(AdErrorBean bean) {
                                            isShowAd = false;
                                            // An error code of -1 is passed over without a toast;
                                            // other failures show one.
                                            if (bean != null && bean.getErrorCode() != -1) {
                                                ToastUtils.showShortToast("广告加载失败");
                                            }
                                        }

                                        @Override
                                        public void playShow(AdShowBean bean) {
                                        }
                                    }
                            );
                        } else if (id == 1 || id == 2) {
                            //点击开通vip
                            setmRunnableAfterBuyVip(new Runnable() {
                                @Override
                                public void run() {
                                    mFrameFloat.setVisibility(View.GONE);
                                    mFrameFloat.removeAllViews();
                                    againRunnable.run();
                                }
                            });
                            ClickBean clickBean = new ClickBean();
                            clickBean.setMethod("czVip");
                            ClickUtil.click(HntActivity.this, clickBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * Choosing the current count only closes the selector. Otherwise the count changes, the clock
     * stops, the choice is saved for next launch and a fresh level is built. Because the key
     * follows the new count, any level saved under that count is replaced.
     */
    private void selectMode(int mode) {
        if (mIntQqCnt == mode) {
            mLinearSelectModePage.setVisibility(View.GONE);
            mImageSelectArrow.setImageResource(R.mipmap.play_btn_down);
            return;
        }
        lightMode(mode);
        // Must be set before getAndSetLevel, which uses it for the fresh tower size and the
        // storage key.
        mIntQqCnt = mode;
        mLinearSelectModePage.setVisibility(View.GONE);
        mImageSelectArrow.setImageResource(R.mipmap.play_btn_down);
        cancleAddGameTime();
        mTextSelectMode.setText(mode + "");
        if (!"hnt_lx".equals(mStringMtype)) {
            //计算最佳步数
            int bestStep = (int) (Math.pow(2, mIntQqCnt) - 1);
            mTextBestStep.setText(bestStep + "");
        }
        //保存当前选择模式
        SharedPreferencesUtil.getInstance(this).setHntLxMode(mode);
        getAndSetLevel("");
    }

    /**
     * Paints all nine tiles in their default colours, then inverts the tile for the given count; a
     * count outside 3 to 11 leaves every tile unhighlighted.
     */
    private void lightMode(int mode) {
        //恢复默认颜色
        mFrameSelectMode3.setBackgroundColor(Color.parseColor("#ffffff"));
        mFrameSelectMode4.setBackgroundColor(Color.parseColor("#ffffff"));
        mFrameSelectMode5.setBackgroundColor(Color.parseColor("#ffffff"));
        mFrameSelectMode6.setBackgroundColor(Color.parseColor("#ffffff"));
        mFrameSelectMode7.setBackgroundColor(Color.parseColor("#ffffff"));
        mFrameSelectMode8.setBackgroundColor(Color.parseColor("#ffffff"));
        mFrameSelectMode9.setBackgroundColor(Color.parseColor("#ffffff"));
        mFrameSelectMode10.setBackgroundColor(Color.parseColor("#ffffff"));
        mFrameSelectMode11.setBackgroundColor(Color.parseColor("#ffffff"));

        mTextSelect3Num.setTextColor(Color.parseColor("#267eff"));
        mTextSelect4Num.setTextColor(Color.parseColor("#267eff"));
        mTextSelect5Num.setTextColor(Color.parseColor("#267eff"));
        mTextSelect6Num.setTextColor(Color.parseColor("#267eff"));
        mTextSelect7Num.setTextColor(Color.parseColor("#267eff"));
        mTextSelect8Num.setTextColor(Color.parseColor("#267eff"));
        mTextSelect9Num.setTextColor(Color.parseColor("#267eff"));
        mTextSelect10Num.setTextColor(Color.parseColor("#267eff"));
        mTextSelect11Num.setTextColor(Color.parseColor("#267eff"));

        mTextSelect3Ceng.setTextColor(Color.parseColor("#1f1f1f"));
        mTextSelect4Ceng.setTextColor(Color.parseColor("#1f1f1f"));
        mTextSelect5Ceng.setTextColor(Color.parseColor("#1f1f1f"));
        mTextSelect6Ceng.setTextColor(Color.parseColor("#1f1f1f"));
        mTextSelect7Ceng.setTextColor(Color.parseColor("#1f1f1f"));
        mTextSelect8Ceng.setTextColor(Color.parseColor("#1f1f1f"));
        mTextSelect9Ceng.setTextColor(Color.parseColor("#1f1f1f"));
        mTextSelect10Ceng.setTextColor(Color.parseColor("#1f1f1f"));
        mTextSelect11Ceng.setTextColor(Color.parseColor("#1f1f1f"));

        switch (mode) {
            case 3:
                mFrameSelectMode3.setBackgroundColor(Color.parseColor("#267eff"));
                mTextSelect3Num.setTextColor(Color.parseColor("#ffffff"));
                mTextSelect3Ceng.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 4:
                mFrameSelectMode4.setBackgroundColor(Color.parseColor("#267eff"));
                mTextSelect4Num.setTextColor(Color.parseColor("#ffffff"));
                mTextSelect4Ceng.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 5:
                mFrameSelectMode5.setBackgroundColor(Color.parseColor("#267eff"));
                mTextSelect5Num.setTextColor(Color.parseColor("#ffffff"));
                mTextSelect5Ceng.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 6:
                mFrameSelectMode6.setBackgroundColor(Color.parseColor("#267eff"));
                mTextSelect6Num.setTextColor(Color.parseColor("#ffffff"));
                mTextSelect6Ceng.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 7:
                mFrameSelectMode7.setBackgroundColor(Color.parseColor("#267eff"));
                mTextSelect7Num.setTextColor(Color.parseColor("#ffffff"));
                mTextSelect7Ceng.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 8:
                mFrameSelectMode8.setBackgroundColor(Color.parseColor("#267eff"));
                mTextSelect8Num.setTextColor(Color.parseColor("#ffffff"));
                mTextSelect8Ceng.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 9:
                mFrameSelectMode9.setBackgroundColor(Color.parseColor("#267eff"));
                mTextSelect9Num.setTextColor(Color.parseColor("#ffffff"));
                mTextSelect9Ceng.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 10:
                mFrameSelectMode10.setBackgroundColor(Color.parseColor("#267eff"));
                mTextSelect10Num.setTextColor(Color.parseColor("#ffffff"));
                mTextSelect10Ceng.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 11:
                mFrameSelectMode11.setBackgroundColor(Color.parseColor("#267eff"));
                mTextSelect11Num.setTextColor(Color.parseColor("#ffffff"));
                mTextSelect11Ceng.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    //汉诺塔高度超出内容区域时按比例缩小
    @Override
    public void onGetHntHeight(int height) {
        Runnable fitScreenRunnable = new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHntView.getLayoutParams();
                // A tower that fits keeps wrap-content height at normal size. One that is too tall
                // keeps its full height and is scaled down evenly, e.g. content 1000 and tower
                // 1250 gives 0.8.
                if (height <= mIntMaxContentHeight) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mHntView.setScaleX(1f);
                    mHntView.setScaleY(1f);
                } else {
                    layoutParams.height = height;
                    float hntViewScale = mIntMaxContentHeight * 1.0f / height;
                    // The pivot is at the top centre of the screen width, so the scaled tower
                    // stays at the top and shrinks toward the middle.
                    mHntView.setPivotX(ScreenUtils.getScreenWidth(HntActivity.this) * 0.5f);
                    mHntView.setPivotY(0f);
                    mHntView.setScaleX(hntViewScale);
                    mHntView.setScaleY(hntViewScale);
                }
                mHntView.setLayoutParams(layoutParams);
            }
        };
        // Before the first layout the content height is still 0, so scaling waits until the area
        // is measured.
        if (mIntMaxContentHeight > 0) {
            fitScreenRunnable.run();
        } else {
            mFrameContentArea.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mFrameContentArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mIntMaxContentHeight = mFrameContentArea.getHeight();
                            fitScreenRunnable.run();
                        }
                    }
            );
        }
    }

    //成功
    @Override
    public void onAnswerSuccess() {
        //通报后台成功
        uploadResult(mStringMtype, mIntStep, mLongGameTime);
        //扣除体力
        TiLiUtil.cutTili(this, LockUtil.getTiliScene(mStringMtype));
        //播放胜利音效
        SoundPoolUtil.getInstance().palyVoice(this, R.raw.taibangle);
        //关闭计时
        cancleAddGameTime();
        //清除本地存储数据
        SharedPreferencesUtil.getInstance(this).setHntHistoryLevelData(getLocalDateKey(), "");
        //保存最佳步数
        int bestStep = SharedPreferencesUtil.getInstance(this).getHntBestStep(getLocalDateKey());
        // A stored value of 0 or less counts as no record. Otherwise the new count is saved only
        // when it is lower, e.g. record 9 and 7 moves now saves 7.
        if (bestStep <= 0 || bestStep > mIntStep) {
            SharedPreferencesUtil.getInstance(this).setHntBestStep(getLocalDateKey(), mIntStep);
        }
        //弹出结算页面
        mLinearEndPage.setVisibility(View.VISIBLE);
        // The end page copies the time text already shown, so it matches the format of
        // second2TimeSecond.
        mTextTimeEndPage.setText(mTextLevelTime.getText().toString());
        long bestTime = SharedPreferencesUtil.getInstance(this).getHntBestTime(getLocalDateKey());
        // Same rule as for steps: no stored time or a slower one is replaced, and the record icon
        // shows only in that case.
        if (bestTime <= 0 || bestTime > mLongGameTime) {
            mImageBestTimeIcon.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.getInstance(this).setHntBestTime(getLocalDateKey(), mLongGameTime);
        } else {
            mImageBestTimeIcon.setVisibility(View.GONE);
        }
        mTextStepEndPage.setText(mIntStep + "");
        //hnt_lx模式不显示步数图标，其他模式判断步数是否达到最佳
        if (!"hnt_lx".equals(mStringMtype)) {
            // The icon is marked good when the moves do not exceed 2^n - 1; with 4 rings, 15 moves
            // counts as good and 16 does not.
            int bestStepMust = (int) (Math.pow(2, mIntQqCnt) - 1);

            mImageBestStepIcon.setVisibility(View.VISIBLE);
            if (mIntStep <= bestStepMust) {
                mImageBestStepIcon.setImageResource(R.mipmap.play_img_good);
            } else {
                mImageBestStepIcon.setImageResource(R.mipmap.play_img_nogood);
            }
        } else {
            mImageBestStepIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the mode, move count and elapsed seconds as form fields with action "updateUserCj";
     * the last argument is null, and nothing in this class reads the reply.
     */
    private void uploadResult(String mtype, int step, long second) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "updateUserCj");
        params.put("mtype", mtype);
        params.put("step", step + "");
        params.put("timesec", second + "");
        HttpUtil.getInstance().postFormRequest(this,
                "https://app.example//miniapp/hnt/hnt.ashx",
                params, "", null);
    }

    //进行了一步玩法
    @Override
    public void onStepAdd(List<Integer> listTa1, List<Integer> listTa2, List<Integer> listTa3) {
        // Each move reported by the view adds one step. The three tower lists are then stored in
        // the bean, so a resumed level rebuilds the exact ring positions.
        mIntStep += 1;
        //开启计时
        if (mBooleanNeedStartTime) {
            // Clearing the flag first stops later moves from restarting the clock.
            mBooleanNeedStartTime = false;
            startAddGameTime();
        }
        mTextStep.setText(mIntStep + "");
        // The bean is saved after each move together with the step count, so the level can be
        // resumed from its latest state.
        if (mHntLevelBean != null) {
            mHntLevelBean.setStepCnt(mIntStep);
            mHntLevelBean.setListTa1Data(listTa1);
            mHntLevelBean.setListTa2Data(listTa2);
            mHntLevelBean.setListTa3Data(listTa3);
            SharedPreferencesUtil.getInstance(this).setHntHistoryLevelData(getLocalDateKey(), mGson.toJson(mHntLevelBean));
        }
    }

    //重置层数
    @Override
    public void onChongZhi() {
        // Reset stops the clock and rebuilds the level from empty; getAndSetLevel sets the flag
        // again, so the next move restarts timing from 0.
        cancleAddGameTime();
        getAndSetLevel("");
    }

    private void startAddGameTime() {
        if (null == mHandler) {
            return;
        }
        // Removing any pending tick before posting keeps at most one tick queued, so repeated
        // calls do not make the clock run faster.
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1000);
    }

    private void cancleAddGameTime() {
        if (null == mHandler) {
            return;
        }
        // Removes the queued tick, which ends the self-posting chain in handleMessage.
        mHandler.removeMessages(ADD_TIME_GAME);
    }

    @Override
    public void finish() {
        // After the parent finish, the view is released, every pending handler message is dropped
        // so no tick runs afterwards, and the sound pool is released.
        super.finish();
        if (null != mHntView) {
            mHntView.release();
        }
        mHandler.removeCallbacksAndMessages(null);
        SoundPoolUtil.getInstance().release();
    }

    /**
     * Formats seconds as mm:ss, adding hh: only when there is at least one hour; e.g. 75 gives
     * "01:15" and 3725 gives "01:02:05".
     */
    private String second2TimeSecond(long second) {
        long hour = second / 3600;
        long min = second % 3600 / 60;
        long sec = second % 60;
        String hourStr, minStr, secStr;
        if (hour < 10) {
            if (hour == 0) {
                hourStr = "00";
            } else {
                hourStr = "0" + String.valueOf(hour);
            }
        } else {
            hourStr = String.valueOf(hour);
        }
        if (min < 10) {
            if (min == 0) {
                minStr = "00";
            } else {
                minStr = "0" + String.valueOf(min);
            }
        } else {
            minStr = String.valueOf(min);
        }
        if (sec < 10) {
            if (sec == 0) {
                secStr = "00";
            } else {
                secStr = "0" + String.valueOf(sec);
            }
        } else {
            secStr = String.valueOf(sec);
        }
        if (hour > 0) {
            return hourStr + ":" + minStr + ":" + secStr;
        } else {
            return minStr + ":" + secStr;
        }
    }

    /**
     * Action waiting for a successful VIP purchase; it runs at most once and is then cleared.
     */
    private Runnable mRunnableAfterBuyVip;

    public void setmRunnableAfterBuyVip(Runnable runnable) {
        this.mRunnableAfterBuyVip = runnable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        // Only request code 1 with RESULT_OK counts, and only when "paysuccess" is true; a result
        // without data is ignored.
        if (1 == requestCode && RESULT_OK == resultCode) {
            boolean paysuccess = data.getBooleanExtra("paysuccess", false);
            if (paysuccess) {
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }

}
