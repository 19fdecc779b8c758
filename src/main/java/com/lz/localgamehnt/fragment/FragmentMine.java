/*
 * Drives the personal page: it shows either a logged-out or a logged-in header and footer,
 * depending on a stored WeChat-login flag. Every tap goes through one debounced click handler.
 * Each time the page becomes visible it may start a version check and then re-reads the flag; when
 * the flag is set, two independent form posts fill in the avatar, nickname and VIP state from
 * their callbacks. Login hands off to the WeChat SDK and relies on IndexActivity calling back the
 * registered listener, while logout posts to the server first and clears the flag only afterwards.
 * Both paths end in checkUserInfo(true), which redraws the page and unchecks the agreement box.
 */
package com.lz.localgamehnt.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.activity.AboutUsActivity;
import com.lz.localgamehnt.activity.AccountActivity;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.bean.ClickBean;
import com.lz.localgamehnt.bean.UserAccountBean;
import com.lz.localgamehnt.bean.UserInfoBean;
import com.lz.localgamehnt.bean.VipInfoBean;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.interfac.IOnSuccess;
import com.lz.localgamehnt.interfac.IOnWxLoginOrBind;
import com.lz.localgamehnt.utils.ApkFile;
import com.lz.localgamehnt.utils.AppManager;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehnt.utils.ClickUtil;
import com.lz.localgamehnt.utils.FloatShowUtil;
import com.lz.localgamehnt.utils.GlideUtils.GlideUtil;
import com.lz.localgamehnt.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehnt.utils.JsonUtil;
import com.lz.localgamehnt.utils.RequestFailStausUtil;
import com.lz.localgamehnt.utils.ToastUtils;
import com.lz.localgamehnt.utils.UnicodeUtil;
import com.lz.localgamehnt.view.CheckBoxView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMine extends BaseLazyFragment{

    private ImageView mImageUserHead;
    private ImageView mImageUserVipIcon;//用户VIP图标 已开通和未开通
    private LinearLayout mLinearTopNotLoginInfo;//用户未登录时显示的信息
    private LinearLayout mLinearTopHasLoginInfo;//用户已登录显示的信息
    private TextView mTextNickName;//用户的昵称
    private ImageView mImageNotVipIcon;//用户未开通VIP 显示
    private LinearLayout mLinearIsVipInfo;//用户已开通VIP 显示VIP到期时间
    private TextView mTextVipDate;//用户已开通VIP 显示VIP到期时间

    private LinearLayout mLinearBottomNotLogin;//用户未登录时 显示
    private CheckBoxView mCheckBoxView;//协议选择
    private TextView mTextBottomLogout;//登出

    private boolean mBooleanIsFirstVisible;
    /**
     * Single listener shared by every clickable view on the page, forwarding to onPageViewClick so
     * that dispatch by view id lives in one place.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    @Override
    protected void onPageVisible() {
        // Version checking is left to the host activity, which decides through isCanVercheck
        // whether it may run at this moment.
        if (mActivity.isCanVercheck()) {//是否可以开始检查版本更新
            mActivity.versionCheck();
        }
        if(mBooleanIsFirstVisible){
            mBooleanIsFirstVisible = false;
        }
        // Passing false refreshes the login state on every visit without clearing an agreement box
        // that a logged-out user may already have ticked.
        checkUserInfo(false);
    }
    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_mine;
    }
    @Override
    protected void initView(View rootView) {
        // Marks the first visit; onPageVisible clears it on its first run.
        mBooleanIsFirstVisible = true;

        mImageUserHead = rootView.findViewById(R.id.iv_user_head);
        mImageUserVipIcon = rootView.findViewById(R.id.iv_user_vip_icon);
        mLinearTopNotLoginInfo = rootView.findViewById(R.id.ll_top_not_login_info);
        mLinearTopHasLoginInfo = rootView.findViewById(R.id.ll_top_has_login_info);
        // The logged-in header opens account management, and onPageViewClick checks the stored
        // flag again before doing so.
        mLinearTopHasLoginInfo.setOnClickListener(mClickListener);
        mTextNickName = rootView.findViewById(R.id.tv_top_nick_name);
        mImageNotVipIcon = rootView.findViewById(R.id.iv_not_vip_icon);
        mLinearIsVipInfo = rootView.findViewById(R.id.ll_is_vip_info);
        mTextVipDate = rootView.findViewById(R.id.tv_vip_date_info);

        mLinearBottomNotLogin = rootView.findViewById(R.id.ll_bottom_not_login);
        mCheckBoxView = rootView.findViewById(R.id.cb_xieyi);
        mTextBottomLogout = rootView.findViewById(R.id.tv_bottom_logout);
        mTextBottomLogout.setOnClickListener(mClickListener);

        //分享
        FrameLayout share = rootView.findViewById(R.id.fl_share);
        share.setOnClickListener(mClickListener);

        //微信登录
        TextView wx = rootView.findViewById(R.id.tv_bottom_login);
        wx.setOnClickListener(mClickListener);

        //用户协议
        TextView yonghuxieyi = rootView.findViewById(R.id.tv_yonghuxieyi);
        yonghuxieyi.setOnClickListener(mClickListener);
        FrameLayout yhxy = rootView.findViewById(R.id.fl_yhxy);
        yhxy.setOnClickListener(mClickListener);

        //隐私政策
        TextView yinsizhengce = rootView.findViewById(R.id.tv_yinsizhengce);
        yinsizhengce.setOnClickListener(mClickListener);
        FrameLayout yszc = rootView.findViewById(R.id.fl_yszc);
        yszc.setOnClickListener(mClickListener);

        //反馈意见
        FrameLayout fkyj = rootView.findViewById(R.id.fl_fkyj);
        fkyj.setOnClickListener(mClickListener);
        //关于我们
        FrameLayout gywm = rootView.findViewById(R.id.fl_gywm);
        gywm.setOnClickListener(mClickListener);

        //会员
        LinearLayout ll_vip_info_content = rootView.findViewById(R.id.ll_vip_info_content);
        ll_vip_info_content.setOnClickListener(mClickListener);

        ScrollView scrollView = rootView.findViewById(R.id.scrollview);
        // Adds over-scroll bounce to the page's scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    /**
     * 检查用户的登录信息
     * @param isTrySetCheckBox 是否需要重置 协议选择框
     */
    private void checkUserInfo(boolean isTrySetCheckBox){
        //是否已经是微信登录过 是否已经绑定了微信
        boolean isWxLogin = SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin();
        // In the logged-in branch the box is always unchecked, regardless of the argument, so a
        // later logout starts from an unticked box.
        if(isWxLogin){
            //用户已经绑定微信 或者已经微信登录过
            mLinearTopNotLoginInfo.setVisibility(View.GONE);
            mLinearTopHasLoginInfo.setVisibility(View.VISIBLE);

            mTextBottomLogout.setVisibility(View.VISIBLE);
            mLinearBottomNotLogin.setVisibility(View.GONE);
            mCheckBoxView.setChecked(false);
            //网络请求数据
            getUserVipData();
            getUserData();
        }else{
            //用户未绑定微信
            mImageUserHead.setImageResource(R.mipmap.mine_mrtx);
            mImageUserVipIcon.setImageResource(R.mipmap.mine_vip_g);
            mLinearTopNotLoginInfo.setVisibility(View.VISIBLE);
            mLinearTopHasLoginInfo.setVisibility(View.GONE);
            mTextNickName.setText("");
            mImageNotVipIcon.setVisibility(View.VISIBLE);
            mLinearIsVipInfo.setVisibility(View.GONE);
            mTextVipDate.setText("");
            // The box is reset only on request: after login or logout (true) it is cleared, while
            // a plain page visit (false) keeps the user's choice.
            if(isTrySetCheckBox){
                mCheckBoxView.setChecked(false);
            }
            mLinearBottomNotLogin.setVisibility(View.VISIBLE);
            mTextBottomLogout.setVisibility(View.GONE);
        }

    }

    /**
     * 请求用户会员信息
     */
    public void getUserVipData(){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("action","getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//miniapp/com/vip/vip.ashx", params, "",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body leaves the current VIP display and the stored VIP flag unchanged.
                if(TextUtils.isEmpty(result)){
                    return ;
                }
                VipInfoBean vipInfoBean = mGson.fromJson(result,VipInfoBean.class);
                if(vipInfoBean.getStatus() == 0){
                    String isvip = vipInfoBean.getIsvip();
                    // Only the exact string "1" counts as VIP; "0", any other value or a missing
                    // field is stored and shown as non-VIP, with the grey icon and an empty date.
                    SharedPreferencesUtil.getInstance(mActivity).setIsVip("1".equals(isvip));
                    if("1".equals(isvip)){
                        mImageUserVipIcon.setImageResource(R.mipmap.mine_vip);
                        String expire_date = vipInfoBean.getExpire_date();
                        mTextVipDate.setText("到期时间: "+ expire_date);
                        mImageNotVipIcon.setVisibility(View.GONE);
                        mLinearIsVipInfo.setVisibility(View.VISIBLE);
                    }else{
                        mImageUserVipIcon.setImageResource(R.mipmap.mine_vip_g);
                        mTextVipDate.setText("");
                        mImageNotVipIcon.setVisibility(View.VISIBLE);
                        mLinearIsVipInfo.setVisibility(View.GONE);
                    }
                }else{
                    // A non-zero status passes the raw body to the shared error handler, and the
                    // views keep their previous state.
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }

            }

            // Transport failures give no feedback, so the page keeps whatever it showed before.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 请求用户数据
     */
    public void getUserData(){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("action","getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//webservice/account/UserInfo.ashx", params, "",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if(TextUtils.isEmpty(result)){
                    return ;
                }
                UserInfoBean userInfoBean = mGson.fromJson(result,UserInfoBean.class);
                if(userInfoBean.getStatus() == 0){
                    String headurl = userInfoBean.getHeadurl();
                    if(!TextUtils.isEmpty(headurl)){
                        // The avatar URL arrives percent-encoded and is decoded before being
                        // loaded as a circular image; an empty URL leaves the current image in
                        // place.
                        headurl = URLDecoder.decode(headurl);
                        GlideUtil.loadCircleBitmap(mActivity,mImageUserHead,headurl);
                    }
                    String nickname = userInfoBean.getNickname();
                    if(!TextUtils.isEmpty(nickname)){
                        // The nickname is percent-decoded first and then passed through
                        // UnicodeUtil.unicodeToString, in that order; an empty nickname leaves the
                        // previous text.
                        nickname = URLDecoder.decode(nickname);
                        nickname = UnicodeUtil.unicodeToString(nickname);
                        mTextNickName.setText(nickname);
                    }
                    // A successful response switches on the logged-in header whatever the stored
                    // flag says.
                    mLinearTopHasLoginInfo.setVisibility(View.VISIBLE);
                    mLinearTopNotLoginInfo.setVisibility(View.GONE);
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    private void onPageViewClick(View view){
        // A true result from the anti-shake check rejects the tap, so rapid repeats are dropped
        // before any dispatch.
        if(mAntiShake.check(view)){
            return;
        }
        int id = view.getId();
        if(id == R.id.fl_share){//分享
            FloatShowUtil.showShareFloat(mActivity,mActivity.getmFrameFloat(),mActivity.getmStringShareInfo());
        }else if(id == R.id.ll_vip_info_content){//会员
            // Clears the runnable stored on the activity before dispatching the czVip click
            // action.
            mActivity.setmRunnableAfterBuyVip(null);
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("czVip");
            ClickUtil.click(mActivity,clickBean);
        }else if(id == R.id.tv_bottom_login){//微信登录
            //判断协议是否被勾选
            if(!mCheckBoxView.isChecked()){
                ToastUtils.showShortToast("请先勾选同意用户协议与隐私政策");
                return ;
            }
            // Installation is checked twice, first by package name through ApkFile and then by the
            // SDK's isWXAppInstalled after registration; either failure shows the same toast.
            if(ApkFile.isAPKinstall(mActivity,"com.tencent.mm")){//微信是否安装
                //微信绑定或者登录成功后的回调
                IndexActivity indexActivity = (IndexActivity) AppManager.getInstance().getActivity(IndexActivity.class);
                if(indexActivity != null){
                    indexActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                        @Override
                        public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                            // The flag is stored before the redraw so that checkUserInfo takes the
                            // logged-in branch and starts both data requests.
                            SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(true);//设置是微信登录过的
                            checkUserInfo(true);
                        }
                    });
                }
                String wxAppId = "YOUR_WX_APP_ID";
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, wxAppId,false);
                api.registerApp(wxAppId);
                if (api.isWXAppInstalled()){
                    SendAuth.Req req = new SendAuth.Req();
                    //授权读取用户信息
                    req.scope = "snsapi_userinfo";
                    //自定义信息
                    req.state = "wechat_sdk_login";
                    api.sendReq(req);
                }else{
                    ToastUtils.showShortToast(mActivity,"您的设备未安装微信客户端");
                }
            }else{
                ToastUtils.showShortToast(mActivity,"您的设备未安装微信客户端");
            }
        }else if(id == R.id.tv_bottom_logout){//登出
            // The stored flag is cleared only after the server confirms the logout with status 0.
            logout(new IOnSuccess() {
                @Override
                public void onSuccess() {
                    SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(false);//设置为未微信登录
                    checkUserInfo(true);
                }
            });
        }else if(id == R.id.tv_yonghuxieyi || id == R.id.fl_yhxy){//用户协议
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                // The text link and the row both open the same bundled asset page through the
                // generic WebViewWithoutParams action, whose config is a JSON string holding a url
                // key.
                jsonObject.put("url","file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(mActivity,clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(id == R.id.tv_yinsizhengce || id == R.id.fl_yszc){//隐私政策
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                // Same flow as the user agreement, pointing at the privacy policy asset instead.
                jsonObject.put("url","file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(mActivity,clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(id == R.id.fl_fkyj){//反馈意见
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenFanKui");
            ClickUtil.click(mActivity,clickBean);
        }else if(id == R.id.fl_gywm){//关于我们
            Intent intent = new Intent(mActivity, AboutUsActivity.class);
            startActivity(intent);
        }else if(id == R.id.ll_top_has_login_info){//点击头像信息 进入账户管理
            //判断是否有微信信息
            boolean isWxLogin = SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin();
            // Account management does not open while the stored flag says the user is not logged
            // in, even if the header is tapped.
            if(!isWxLogin){//未微信登录
                return ;
            }
            Intent intent = new Intent(mActivity, AccountActivity.class);
            // Started from the activity, so the result is delivered to the activity's
            // onActivityResult rather than to this fragment.
            mActivity.startActivityForResult(intent,0);
        }
    }

    private boolean mBooleanIsLogout;//是否正在登出
    /**
     * A second call while a request is pending returns at once; the flag is cleared first thing in
     * both callbacks, so a body that fails JSON parsing still leaves logout possible to retry.
     */
    private void logout(final IOnSuccess onSuccess){
        if(mBooleanIsLogout){
            return;
        }
        mBooleanIsLogout = true;
        // Null params means the request carries no form fields.
        HttpUtil.getInstance().postFormRequest(mActivity, "https://app.example//webservice/account/LoginOut.ashx", null, "",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsLogout = false;
                JSONObject jsonObject = new JSONObject(result);
                // A missing status falls back to -1 and, like any non-zero status, goes to the
                // shared error handler without calling onSuccess.
                int status = JsonUtil.getIntInJson(jsonObject,"status",-1);
                if(status == 0){
                    if(onSuccess != null){
                        onSuccess.onSuccess();
                    }
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
                // Cleared on network failure as well, so the next tap can send a new request.
                mBooleanIsLogout = false;
            }
        });
    }

    /**
     * Triggers logout by simulating a tap on the logout text, so it passes through the anti-shake
     * check and the same logout flow.
     */
    public void onZhuXiaoSuccess() {
        // Returns quietly if called before initView has bound the views.
        if(mTextBottomLogout == null){
            return ;
        }
        mTextBottomLogout.performClick();
    }
}
