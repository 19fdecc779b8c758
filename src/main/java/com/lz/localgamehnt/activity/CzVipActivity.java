/*
 * Shows the VIP packages the server sells, up to three cards, lets the user pick one, and pays for
 * it with WeChat Pay using an order the server creates. onCreate binds the views and calls
 * getVipWares, whose callback fills each card through setWaresData and picks a default card. If
 * the user is logged in to WeChat, onCreate also calls getUserVipData to show the VIP status.
 * Every click goes through mClickListener to onPageViewClick, which reads the shared mListWares
 * and mIntSelectIndex to build the order request. A pay-success callback registered on
 * IndexActivity marks the user as VIP and calls finish, which returns the VIP flag to the caller.
 */
package com.lz.localgamehnt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.bean.ClickBean;
import com.lz.localgamehnt.bean.UserAccountBean;
import com.lz.localgamehnt.bean.VipInfoBean;
import com.lz.localgamehnt.bean.VipWaresBean;
import com.lz.localgamehnt.bean.WxPayCreateOrderBean;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.interfac.IOnBtnClick;
import com.lz.localgamehnt.interfac.IOnPaySuccess;
import com.lz.localgamehnt.interfac.IOnWxLoginOrBind;
import com.lz.localgamehnt.utils.ApkFile;
import com.lz.localgamehnt.utils.AppManager;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.utils.ClickUtil;
import com.lz.localgamehnt.utils.FloatShowUtil;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehnt.utils.RequestFailStausUtil;
import com.lz.localgamehnt.utils.ScreenUtils;
import com.lz.localgamehnt.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehnt.utils.ToastUtils;
import com.lz.localgamehnt.view.CheckBoxView;
import com.lz.localgamehnt.view.FitSizeFrameLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 */
public class CzVipActivity extends BaseActivity {

    /**
     * The card that is highlighted at the moment. It is null until setWaresData highlights the
     * first purchasable card or selecltWare picks one, and getVipWares reads null as "no default
     * chosen yet".
     */
    private FrameLayout mFrameCurrentSelect;

    /**
     * One shared listener for every clickable view, so all taps reach onPageViewClick and its
     * id-based dispatch.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Shows either the VIP expiry date or the "not a member yet" prompt, depending on the
     * logged-in state and getUserVipData.
     */
    private TextView mTextVipInfo;
    /**
     * Cards 1 to 3 all have the same parts: a frame, a tag line, a name, a price row with a
     * separate currency symbol, and a struck-through old price. Card n shows list item n-1.
     */
    private FitSizeFrameLayout mFrameCz1;
    private TextView mTextDesCz1;
    private TextView mTextNameCz1;
    private LinearLayout mLinearPriceCz1;
    private TextView mTextPriceCz1;
    private TextView mTextPriceFuHao1;
    private TextView mTextOldPriceCz1;
    private FrameLayout mFrameStartCz;
    private FitSizeFrameLayout mFrameCz2;
    private TextView mTextDesCz2;
    private TextView mTextNameCz2;
    private LinearLayout mLinearPriceCz2;
    private TextView mTextPriceCz2;
    private TextView mTextPriceFuHao2;
    private TextView mTextOldPriceCz2;
    private FitSizeFrameLayout mFrameCz3;
    private TextView mTextDesCz3;
    private TextView mTextNameCz3;
    private LinearLayout mLinearPriceCz3;
    private TextView mTextPriceCz3;
    private TextView mTextPriceFuHao3;
    private TextView mTextOldPriceCz3;
    /**
     * Spacers between the cards. getVipWares hides spacers 2 and 3 when fewer than three wares
     * come back, and no code here changes spacers 1 and 4.
     */
    private View mViewCzJianGe1;
    private View mViewCzJianGe2;
    private View mViewCzJianGe3;
    private View mViewCzJianGe4;
    /**
     * Host for the floating overlays: the WeChat login float and the payment confirmation float.
     */
    private FrameLayout mFrameFloat;
    private int mIntScreenWidth;
    /**
     * Only one of the need-confirm and not-confirm areas is visible at a time, chosen in onCreate
     * from mStringShow_pay_confirm.
     */
    private LinearLayout mLinearNeedConfirmArea;
    private CheckBoxView mImageCheckBox;
    private LinearLayout mLinearNotConfirm;


    /**
     * Runs on the main looper. It delays the reset of isCreateOrder, and finish clears whatever is
     * still pending on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //是否展示支付确认页
    private String mStringShow_pay_confirm;

    /**
     * Stops a second order request while one is in progress. It is cleared right away on network
     * failure, or 3000 ms after any response.
     */
    private boolean isCreateOrder;
    /**
     * Sent back to the caller as the "paysuccess" extra in finish.
     */
    private boolean mBooleanIsVip;
    /**
     * -1 means no card is selected, and the purchase click then returns without doing anything.
     */
    private int mIntSelectIndex = -1;
    /**
     * The ware list in server order. Index 0, 1 and 2 match cards 1, 2 and 3.
     */
    private List<VipWaresBean.ItemsBean> mListWares;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czvip);

        // Hides the system UI and makes the status bar translucent with dark text, before any
        // views are looked up.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);

        ImageView mImageBack = findViewById(R.id.iv_back);
        mImageBack.setOnClickListener(mClickListener);

        ImageView mImageKefu = findViewById(R.id.iv_kefu);
        mImageKefu.setOnClickListener(mClickListener);

        mTextVipInfo = findViewById(R.id.tv_vip_info);

        mFrameCz1 = findViewById(R.id.fl_cz1);
        mFrameCz2 = findViewById(R.id.fl_cz2);
        mFrameCz3 = findViewById(R.id.fl_cz3);
        mTextDesCz1 = findViewById(R.id.tv_des_cz1);
        mTextDesCz2 = findViewById(R.id.tv_des_cz2);
        mTextDesCz3 = findViewById(R.id.tv_des_cz3);
        mTextNameCz1 = findViewById(R.id.tv_name_cz1);
        mTextNameCz2 = findViewById(R.id.tv_name_cz2);
        mTextNameCz3 = findViewById(R.id.tv_name_cz3);
        mLinearPriceCz1 = findViewById(R.id.ll_price_cz1);
        mLinearPriceCz2 = findViewById(R.id.ll_price_cz2);
        mLinearPriceCz3 = findViewById(R.id.ll_price_cz3);
        mTextPriceFuHao1 = findViewById(R.id.tv_prive_fuhao_cz1);
        mTextPriceFuHao2 = findViewById(R.id.tv_prive_fuhao_cz2);
        mTextPriceFuHao3 = findViewById(R.id.tv_prive_fuhao_cz3);
        mTextPriceCz1 = findViewById(R.id.tv_price_cz1);
        mTextPriceCz2 = findViewById(R.id.tv_price_cz2);
        mTextPriceCz3 = findViewById(R.id.tv_price_cz3);
        mTextOldPriceCz1 = findViewById(R.id.tv_old_price_cz1);
        mTextOldPriceCz2 = findViewById(R.id.tv_old_price_cz2);
        mTextOldPriceCz3 = findViewById(R.id.tv_old_price_cz3);
        // Strikes through the old prices so they read as the original price next to the current
        // one.
        mTextOldPriceCz1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mViewCzJianGe1 = findViewById(R.id.view_cz_jiange1);
        mViewCzJianGe2 = findViewById(R.id.view_cz_jiange2);
        mViewCzJianGe3 = findViewById(R.id.view_cz_jiange3);
        mViewCzJianGe4 = findViewById(R.id.view_cz_jiange4);


        // The purchase button gets its click listener only in the getVipWares success callback, so
        // a tap before the wares load does nothing.
        mFrameStartCz = findViewById(R.id.fl_lijikaitong);

        getVipWares();


        mFrameFloat = findViewById(R.id.fl_float);

        TextView mTextHuiYuanXieYi = findViewById(R.id.tv_huiyuanxieyi);
        TextView mTextUserXieYi = findViewById(R.id.tv_yonghuxieyi);
        mTextHuiYuanXieYi.setOnClickListener(mClickListener);
        mTextUserXieYi.setOnClickListener(mClickListener);

        mLinearNotConfirm = findViewById(R.id.ll_not_confirm_area);


        mLinearNeedConfirmArea = findViewById(R.id.ll_need_confirm_area);
        mImageCheckBox = findViewById(R.id.cb_xieyi);


        TextView mTextHuiyuanxieyiConfirm = findViewById(R.id.tv_huiyuanxieyi_confirm);
        mTextHuiyuanxieyiConfirm.setOnClickListener(mClickListener);

        //读取支付是否展示确认页面
        Activity instance = AppManager.getInstance().getActivity(IndexActivity.class);
        // The flag comes from the running IndexActivity. If AppManager has none, the field stays
        // null, and that counts the same as any value other than "1".
        if (instance != null) {
            mStringShow_pay_confirm = ((IndexActivity) instance).getmStringShow_pay_confirm();
        }
        // "1" shows the area with the agreement checkbox, which the purchase click then requires
        // to be ticked. Any other value shows the plain area.
        if ("1".equals(mStringShow_pay_confirm)) {
            mLinearNeedConfirmArea.setVisibility(View.VISIBLE);
            mLinearNotConfirm.setVisibility(View.GONE);
        } else {
            mLinearNeedConfirmArea.setVisibility(View.GONE);
            mLinearNotConfirm.setVisibility(View.VISIBLE);
        }

        ScrollView mScrollView = findViewById(R.id.scrollview);
        // Adds the overscroll bounce effect to the page's scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

        //请求用户信息
        if (SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
            //登录微信
            getUserVipData();
        } else {
            //未登陆微信
            mTextVipInfo.setText("还不是会员  升级享特权");
        }


    }

    /**
     * Posts action=getVipWares. Status 0 fills the cards, any other status goes to
     * RequestFailStausUtil, and a network failure leaves the page unchanged.
     */
    private void getVipWares() {//获取在售套餐列表
        String url = "https://app.gamehub.example//miniapp/com/vip/vip.ashx";
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getVipWares");
        HttpUtil.getInstance().postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body leaves the cards in their layout state and the purchase button
                // without a listener.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                VipWaresBean vipWaresBean = mGson.fromJson(result, VipWaresBean.class);
                if (vipWaresBean == null) {
                    return;
                }
                if (vipWaresBean.getStatus() == 0) {//获取成功
                    mListWares = vipWaresBean.getItems();
                    if (mListWares == null || mListWares.size() <= 0) {
                        return;
                    }
                    // A single ware hides cards 2 and 3 and spacers 2 and 3. With two wares only
                    // card 3 and spacer 3 are hidden. With four or more wares only the first three
                    // are shown.
                    if (mListWares.size() == 1) {
                        //只显示一个
                        mFrameCz2.setVisibility(View.GONE);
                        mFrameCz3.setVisibility(View.GONE);
                        mViewCzJianGe2.setVisibility(View.GONE);
                        mViewCzJianGe3.setVisibility(View.GONE);
                        setWaresData(mListWares.get(0), mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextPriceFuHao1, mTextOldPriceCz1);
                    } else if (mListWares.size() == 2) {
                        //只有两个的时候

                        mFrameCz3.setVisibility(View.GONE);
                        mViewCzJianGe3.setVisibility(View.GONE);
                        //固定顺序
                        setWaresData(mListWares.get(0), mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextPriceFuHao1, mTextOldPriceCz1);

                        setWaresData(mListWares.get(1), mFrameCz2, mTextDesCz2, mTextNameCz2, mLinearPriceCz2, mTextPriceCz2, mTextPriceFuHao2, mTextOldPriceCz2);

                    } else {
                        //显示全部
                        setWaresData(mListWares.get(0), mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextPriceFuHao1, mTextOldPriceCz1);
                        setWaresData(mListWares.get(1), mFrameCz2, mTextDesCz2, mTextNameCz2, mLinearPriceCz2, mTextPriceCz2, mTextPriceFuHao2, mTextOldPriceCz2);
                        setWaresData(mListWares.get(2), mFrameCz3, mTextDesCz3, mTextNameCz3, mLinearPriceCz3, mTextPriceCz3, mTextPriceFuHao3, mTextOldPriceCz3);
                    }

                    // Falls back to card 1 only when setWaresData highlighted none. For example,
                    // canbuy "0","1" highlights card 2 (index 1), while "0","0" still selects card
                    // 1 here, and the purchase click then shows that ware's buymsg.
                    if (mFrameCurrentSelect == null)
                        selecltWare(0);

                    mFrameStartCz.setOnClickListener(mClickListener);
                } else {
                    // A non-zero status is handed to the shared error handler with the raw body.
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Fills one card from a ware, or hides the card when the ware is null. The first card with
     * canbuy "1" that is filled while nothing is selected gets the highlight colors, and
     * mIntSelectIndex is set to that card's position.
     */
    private void setWaresData(VipWaresBean.ItemsBean itemsBean, FitSizeFrameLayout frameCz, TextView textDesCz, TextView textNameCz, LinearLayout linearPriceCz, TextView textPriceCz, TextView textPriceFuHao, TextView textOldPriceCz) {
        if (itemsBean == null) {
            frameCz.setVisibility(View.GONE);
            return;
        }
        frameCz.setVisibility(View.VISIBLE);
        // Cards are filled in order 1, 2, 3 and the selection is set on the first match, so the
        // earliest purchasable card wins and later ones get the normal colors.
        if ("1".equals(itemsBean.getCanbuy()) && mFrameCurrentSelect == null) {//允许购买,且步聚备选中
            mFrameCurrentSelect = frameCz;
            frameCz.setBackgroundColor(Color.parseColor("#fdeb85"));
            textNameCz.setTextColor(Color.parseColor("#be8208"));
            textPriceFuHao.setTextColor(Color.parseColor("#c06b10"));
            textPriceCz.setTextColor(Color.parseColor("#c06b10"));
            textOldPriceCz.setTextColor(Color.parseColor("#ff9b39"));
            // The index comes from comparing the frame with each card field by reference, so the
            // frame passed in must be one of the three card fields for the index to be set.
            if (frameCz == mFrameCz1) {
                mIntSelectIndex = 0;
            } else if (frameCz == mFrameCz2) {
                mIntSelectIndex = 1;
            } else if (frameCz == mFrameCz3) {
                mIntSelectIndex = 2;
            }
        } else {
            // Normal (unselected) colors. They are the same values selecltWare uses to reset every
            // card.
            frameCz.setBackgroundColor(Color.parseColor("#e4f4ff"));
            textNameCz.setTextColor(Color.parseColor("#6ea5f6"));
            textPriceFuHao.setTextColor(Color.parseColor("#267eff"));
            textPriceCz.setTextColor(Color.parseColor("#267eff"));
            textOldPriceCz.setTextColor(Color.parseColor("#ff9b39"));
        }
        // Each filled card gets the shared listener, so tapping it reaches onPageViewClick and
        // calls selecltWare.
        frameCz.setOnClickListener(mClickListener);
        String tag = itemsBean.getTag();
        // The server sends text fields URL-encoded, so they are decoded before display. INVISIBLE,
        // unlike GONE, keeps the tag's layout space.
        if (!TextUtils.isEmpty(tag)) {
            textDesCz.setVisibility(View.VISIBLE);
            textDesCz.setText(URLDecoder.decode(tag));
        } else {
            textDesCz.setVisibility(View.INVISIBLE);
        }
        String waresname = itemsBean.getWaresname();
        if (!TextUtils.isEmpty(waresname)) {
            textNameCz.setText(URLDecoder.decode(waresname));
        } else {
            textNameCz.setText("");
        }
        // A missing current price hides the whole price row, including the currency symbol view.
        String nprice = itemsBean.getNprice();
        if (!TextUtils.isEmpty(nprice)) {
            textPriceCz.setText(URLDecoder.decode(nprice));
            linearPriceCz.setVisibility(View.VISIBLE);
        } else {
            linearPriceCz.setVisibility(View.INVISIBLE);
        }

        String oprice = itemsBean.getOprice();
        if (!TextUtils.isEmpty(oprice)) {
            // The old price gets its currency sign inline, while the current price uses the
            // separate symbol view.
            textOldPriceCz.setText("¥ " + URLDecoder.decode(oprice));
        } else {
            textOldPriceCz.setText("");
        }


    }

    /**
     * Resets all three cards to the normal colors, then highlights the card at index 0, 1 or 2 and
     * makes it mFrameCurrentSelect. For any other index every card stays unhighlighted and
     * mFrameCurrentSelect keeps its old value, but mIntSelectIndex still takes the new index.
     */
    private void selecltWare(int index) {
        mFrameCz1.setBackgroundColor(Color.parseColor("#e4f4ff"));
        mFrameCz2.setBackgroundColor(Color.parseColor("#e4f4ff"));
        mFrameCz3.setBackgroundColor(Color.parseColor("#e4f4ff"));

        mTextNameCz1.setTextColor(Color.parseColor("#6ea5f6"));
        mTextNameCz2.setTextColor(Color.parseColor("#6ea5f6"));
        mTextNameCz3.setTextColor(Color.parseColor("#6ea5f6"));

        mTextPriceFuHao1.setTextColor(Color.parseColor("#267eff"));
        mTextPriceFuHao2.setTextColor(Color.parseColor("#267eff"));
        mTextPriceFuHao3.setTextColor(Color.parseColor("#267eff"));
        mTextPriceCz1.setTextColor(Color.parseColor("#267eff"));
        mTextPriceCz2.setTextColor(Color.parseColor("#267eff"));
        mTextPriceCz3.setTextColor(Color.parseColor("#267eff"));

        mTextOldPriceCz1.setTextColor(Color.parseColor("#ff9b39"));
        mTextOldPriceCz2.setTextColor(Color.parseColor("#ff9b39"));
        mTextOldPriceCz3.setTextColor(Color.parseColor("#ff9b39"));


        // Set before the branch, so it always matches the argument, even out of range.
        mIntSelectIndex = index;
        if (index == 0) {
            mFrameCurrentSelect = mFrameCz1;
            mFrameCz1.setBackgroundColor(Color.parseColor("#fdeb85"));
            mTextNameCz1.setTextColor(Color.parseColor("#be8208"));
            mTextPriceFuHao1.setTextColor(Color.parseColor("#c06b10"));
            mTextPriceCz1.setTextColor(Color.parseColor("#c06b10"));
            mTextOldPriceCz1.setTextColor(Color.parseColor("#ff9b39"));
            return;
        } else if (index == 1) {
            mFrameCurrentSelect = mFrameCz2;
            mFrameCz2.setBackgroundColor(Color.parseColor("#fdeb85"));
            mTextNameCz2.setTextColor(Color.parseColor("#be8208"));
            mTextPriceFuHao2.setTextColor(Color.parseColor("#c06b10"));
            mTextPriceCz2.setTextColor(Color.parseColor("#c06b10"));
            mTextOldPriceCz2.setTextColor(Color.parseColor("#ff9b39"));
            return;
        } else if (index == 2) {
            mFrameCurrentSelect = mFrameCz3;
            mFrameCz3.setBackgroundColor(Color.parseColor("#fdeb85"));
            mTextNameCz3.setTextColor(Color.parseColor("#be8208"));
            mTextPriceFuHao3.setTextColor(Color.parseColor("#c06b10"));
            mTextPriceCz3.setTextColor(Color.parseColor("#c06b10"));
            mTextOldPriceCz3.setTextColor(Color.parseColor("#ff9b39"));
            return;
        }

    }

    /**
     * Posts action=getUserVipInfo. Status 0 stores the VIP flag in SharedPreferences and in
     * mBooleanIsVip and updates the header text, any other status goes to RequestFailStausUtil,
     * and a network failure changes nothing.
     */
    private void getUserVipData() {//获取用户VIP数据
        String url = "https://app.gamehub.example//miniapp/com/vip/vip.ashx";
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);

                if (vipInfoBean.getStatus() == 0) {
                    //获取成功
                    String isvip = vipInfoBean.getIsvip();
                    // Only isvip "1" counts as VIP. Any other value, including null, stores false.
                    SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip("1".equals(isvip));
                    mBooleanIsVip = "1".equals(isvip);
                    //是会员
                    if ("1".equals(isvip)) {
                        String expire_date = vipInfoBean.getExpire_date();
                        // The expiry date is shown exactly as the server sent it, without URL
                        // decoding.
                        mTextVipInfo.setText("到期时间: " + expire_date);
                    } else {
                        mTextVipInfo.setText("还不是会员  升级享特权");
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Always returns RESULT_OK with "paysuccess" set to mBooleanIsVip. A user who was already VIP
     * and just taps back still returns true. The pending handler tasks are cleared after
     * super.finish().
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("paysuccess", mBooleanIsVip);
        setResult(RESULT_OK, intent);
        super.finish();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Drops clicks that mAntiShake.check flags, then dispatches on the view id. Each branch
     * returns, so only one action runs per tap.
     */
    private void onPageViewClick(View v) {

        if (mAntiShake.check(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
            return;
        }
        // Tapping a card selects it by position whatever its canbuy value is. canbuy is checked
        // only when the purchase button is tapped.
        if (id == R.id.fl_cz1) {
            selecltWare(0);
            return;
        }

        if (id == R.id.fl_cz2) {
            selecltWare(1);
            return;
        }

        if (id == R.id.fl_cz3) {
            selecltWare(2);
            return;
        }


        // Customer service needs the WeChat client, checked by package name, and goes through
        // ClickUtil with method OpenWxfk.
        if (id == R.id.iv_kefu) {
            if (ApkFile.isAPKinstall(this, "com.tencent.mm")) {
                //通过微信客户端回复客服
                ClickBean click = new ClickBean();
                click.setMethod("OpenWxfk");
                ClickUtil.click(this, click);
            } else {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
            }
            return;
        }

        // The purchase needs, in this order: WeChat installed, a valid selection, a WeChat login,
        // a buyable ware, and (in confirm mode) the ticked agreement box.
        if (id == R.id.fl_lijikaitong) {
            if (ApkFile.isAPKinstall(this, "com.tencent.mm")) {
                //创建订单
                if (mIntSelectIndex < 0 || mListWares == null || mListWares.size() <= 0) {
                    return;
                }
                // The index must be inside the list. With two wares, for example, only 0 and 1 go
                // on.
                if (mListWares.size() <= mIntSelectIndex) {
                    return;
                }
                // When not logged in, this shows the login float. After a login or bind it closes
                // the float and refreshes the VIP data, but does not continue the purchase, so the
                // user has to tap again.
                if (!SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
                    FloatShowUtil.showWxLoginFloat(this, mFrameFloat, new IOnWxLoginOrBind() {
                        @Override
                        public void onBindOrLoginResult(UserAccountBean bindBean) {
                            mFrameFloat.setVisibility(View.GONE);
                            mFrameFloat.removeAllViews();
                            //刷新用户数据
                            getUserVipData();
                        }
                    });
                    return;
                }
                VipWaresBean.ItemsBean itemsBean = mListWares.get(mIntSelectIndex);
                if (itemsBean == null) {
                    return;
                }
                // Only canbuy "0" blocks the purchase, showing the decoded buymsg if there is one.
                // A null or any other value goes on to pay.
                if ("0".equals(itemsBean.getCanbuy())) {
                    String buymsg = itemsBean.getBuymsg();
                    if (!TextUtils.isEmpty(buymsg)) {
                        ToastUtils.showShortToast(URLDecoder.decode(buymsg));
                    }
                    return;
                }
                //微信支付版,通过接口创建订单
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Returns while a previous order request is in progress, so a double
                        // confirm sends only one request.
                        if (isCreateOrder) return;
                        isCreateOrder = true;
                        String url = "https://app.gamehub.example//miniapp/com/vip/pay/wx/createOrder.ashx";
                        HashMap<String, String> params = new HashMap<>();
                        params.put("waresid", itemsBean.getWaresid());
                        HttpUtil.getInstance().postFormRequest(CzVipActivity.this, url, params, "", new HttpUtil.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) throws Exception {
                                // The guard is reset 3000 ms after any response, even an empty or
                                // failed one, so another order can be made after that delay.
                                if (mHandler != null) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isCreateOrder = false;
                                        }
                                    }, 3000);
                                }
                                if (TextUtils.isEmpty(result)) return;


                                WxPayCreateOrderBean wxPayCreateOrderBean = mGson.fromJson(result, WxPayCreateOrderBean.class);
                                if (wxPayCreateOrderBean == null) return;
                                if (wxPayCreateOrderBean.getStatus() == 0) {
                                    WxPayCreateOrderBean.OrderDataBean orderData = wxPayCreateOrderBean.getOrderData();


                                    if (orderData == null) return;

                                    String appid = orderData.getAppid();
                                    String partnerid = orderData.getPartnerid();
                                    String prepayid = orderData.getPrepayid();
                                    String packagevalue = orderData.getPackagevalue();
                                    String noncestr = orderData.getNoncestr();
                                    String timestamp = orderData.getTimestamp();
                                    String sign = orderData.getSign();
                                    String orderid = orderData.getOrderid();
                                    // All eight order fields must be non-empty. If any is missing
                                    // the method returns without paying, and the guard is still
                                    // reset by the delayed task.
                                    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(partnerid) || TextUtils.isEmpty(prepayid) || TextUtils.isEmpty(packagevalue) || TextUtils.isEmpty(noncestr) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(orderid)) {
                                        return;
                                    }

                                    // The WeChat API is created and registered with the appid from
                                    // the server response, not a fixed one.
                                    IWXAPI api = WXAPIFactory.createWXAPI(CzVipActivity.this, appid, false);

                                    api.registerApp(appid);
                                    PayReq req = new PayReq();
                                    req.appId = appid;
                                    req.partnerId = partnerid; // 商家id（对应微信支付的partnerid ，参与签名的数据）
                                    // prepayid, packagevalue and sign are URL-decoded, while
                                    // partnerid, noncestr and timestamp are passed as sent.
                                    req.prepayId = URLDecoder.decode(prepayid);//预支付id
                                    req.packageValue = URLDecoder.decode(packagevalue);
                                    req.nonceStr = noncestr; // 随机字符串
                                    req.timeStamp = timestamp; // 时间戳
                                    req.sign = URLDecoder.decode(sign); // 签名
                                    // The order id travels in extData.
                                    req.extData = orderid; // optional
                                    // 调微信
                                    api.sendReq(req);
                                    // Payment success is reported through IndexActivity. If it is
                                    // not running, no success callback is registered and this page
                                    // stays open after paying.
                                    Activity instance = AppManager.getInstance().getActivity(IndexActivity.class);
                                    if (instance != null) {
                                        ((IndexActivity) instance).setiOnPaySuccess(new IOnPaySuccess() {
                                            @Override
                                            public void onSuccess() {
                                                //已经支付成功
                                                SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(true);
                                                ToastUtils.showShortToast("VIP升级成功，已开启无限畅玩");
                                                mBooleanIsVip = true;
                                                finish();
                                            }
                                        });
                                    }


                                } else {
                                    // An order-creation error status is passed to the error
                                    // handler with the extra true flag.
                                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result, true);
                                }
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                // A network failure clears the guard right away, so the user can
                                // retry without waiting.
                                isCreateOrder = false;
                            }
                        });

                    }
                };

                // In confirm mode the agreement box must be ticked first. The float then shows the
                // decoded price and name, and its button runs payRunnable.
                if ("1".equals(mStringShow_pay_confirm)) {
                    if (!mImageCheckBox.isChecked()) {
                        ToastUtils.showShortToast("请先同意会员服务协议");
                        return;
                    }
                    String nprice = itemsBean.getNprice();
                    String decodedPrice = "";
                    if (!TextUtils.isEmpty(nprice)) {
                        decodedPrice = URLDecoder.decode(nprice);
                    }
                    String waresname = itemsBean.getWaresname();
                    String decodedWaresname = "";
                    if (!TextUtils.isEmpty(waresname)) {
                        decodedWaresname = URLDecoder.decode(waresname);
                    }
                    FloatShowUtil.showConfirmPayFloat(this, mFrameFloat, decodedPrice, decodedWaresname, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... args) {
                            payRunnable.run();
                        }
                    });
                } else {
                    // Without confirm mode the order is created right away.
                    payRunnable.run();
                }
            } else {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
            }

            return;
        }

        // Both service-agreement links open the same page in a WebView, with the URL passed
        // through ClickBean's JSON config.
        if (id == R.id.tv_huiyuanxieyi || id == R.id.tv_huiyuanxieyi_confirm) {
            try {
                ClickBean click1 = new ClickBean();
                JSONObject configJsonObj1 = new JSONObject();
                click1.setMethod("WebView");
                configJsonObj1.put("url", "https://app.gamehub.example//miniapp/com/page/vip_fwxy.aspx");
                click1.setConfig(configJsonObj1.toString());
                ClickUtil.click(this, click1);
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return;
        }

        // The user agreement loads from a bundled asset, through the WebViewWithoutParams method.
        if (id == R.id.tv_yonghuxieyi) {
            try {
                ClickBean click1 = new ClickBean();
                JSONObject configJsonObj1 = new JSONObject();
                click1.setMethod("WebViewWithoutParams");
                configJsonObj1.put("url", "file:///android_asset/yonghuxieyi.html");
                click1.setConfig(configJsonObj1.toString());
                ClickUtil.click(this, click1);
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return;
        }
    }
}
