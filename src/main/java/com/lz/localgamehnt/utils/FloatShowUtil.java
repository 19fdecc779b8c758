/*
 * Shows one float at a time in a page's overlay FrameLayout. Every public method goes through
 * showFloat, which clears the overlay, inflates float_common, sets the texts, wires the close icon
 * and makes the overlay visible; the caller then attaches its own button listeners. When showFloat
 * gets a null activity or frame it returns null, and the caller shows nothing and sets no
 * listeners. Choices go back through IOnBtnClick as an index. Login and share go to the WeChat
 * SDK, which is created and registered with WX_APP_ID on each click. hideFloat closes a float by
 * hiding the overlay and removing its views.
 */
package com.lz.localgamehnt.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamehnt.R;
import com.lz.localgamehnt.activity.IndexActivity;
import com.lz.localgamehnt.interfac.CustClickListener;
import com.lz.localgamehnt.interfac.IOnBtnClick;
import com.lz.localgamehnt.interfac.IOnWxLoginOrBind;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Floats shown inside a page's overlay FrameLayout, all built from layout float_common.
 */
public class FloatShowUtil {
    /**
     * App id passed to both createWXAPI and registerApp for login and for sharing.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 体力不足：看视频恢复 onClick(0)，开通VIP onClick(1)；mtype、scene、reserved 暂未使用
     */
    public static void showNoTiliFloat(Activity activity, FrameLayout frameFloat, String mtype, String scene,
                                       boolean reserved, final IOnBtnClick onBtnClick) {
        // The daily free count in the text comes from TiLiUtil.TILI_DAY_CNT. Neither button hides
        // the float, so the caller must close it.
        View view = showFloat(activity, frameFloat, "体力不足",
                "今天的" + TiLiUtil.TILI_DAY_CNT + "局免费游戏已用完，看视频可恢复体力，开通VIP无限畅玩",
                "看视频恢复", "开通VIP");
        if (view == null) {
            return;
        }
        // The first button reports 0 (watch a video) and the second reports 1 (open VIP).
        setBtnClick(view, R.id.tv_float_btn1, onBtnClick, 0);
        setBtnClick(view, R.id.tv_float_btn2, onBtnClick, 1);
    }

    /**
     * 解锁模式：canPlayVideo时 看视频解锁 onClick(0)、开通VIP onClick(1)；否则只有开通VIP onClick(1)
     */
    public static void showUnLockFloat(Activity activity, FrameLayout frameFloat, boolean canPlayVideo,
                                       final IOnBtnClick onBtnClick) {
        View view;
        if (canPlayVideo) {
            view = showFloat(activity, frameFloat, "模式未解锁", "看一段视频即可解锁该模式，开通VIP解锁全部模式",
                    "看视频解锁", "开通VIP");
            if (view == null) {
                return;
            }
            setBtnClick(view, R.id.tv_float_btn1, onBtnClick, 0);
            setBtnClick(view, R.id.tv_float_btn2, onBtnClick, 1);
        } else {
            // With btn2 null the second button is hidden. The single VIP button reports 1, so
            // callers handle it the same as the VIP choice in the two-button case.
            view = showFloat(activity, frameFloat, "模式未解锁", "开通VIP即可解锁该模式", "开通VIP", null);
            if (view == null) {
                return;
            }
            setBtnClick(view, R.id.tv_float_btn1, onBtnClick, 1);
        }
    }

    /**
     * 微信登录，结果经IndexActivity回调（WXEntryActivity已保存登录状态）
     */
    public static void showWxLoginFloat(final Activity activity, FrameLayout frameFloat,
                                        final IOnWxLoginOrBind iOnWxLoginOrBind) {
        View view = showFloat(activity, frameFloat, "微信登录", "请先使用微信登录", "微信登录", null);
        if (view == null) {
            return;
        }
        view.findViewById(R.id.tv_float_btn1).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Checks that the WeChat package is installed. api.isWXAppInstalled below checks
                // again through the SDK.
                if (!ApkFile.isAPKinstall(activity, "com.tencent.mm")) {
                    ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                    return;
                }
                // The login result is routed through IndexActivity's stored listener. If
                // AppManager has no IndexActivity, the request is still sent but iOnWxLoginOrBind
                // is never registered.
                IndexActivity indexActivity = (IndexActivity) AppManager.getInstance().getActivity(IndexActivity.class);
                if (indexActivity != null) {
                    indexActivity.setiOnWxLoginOrBind(iOnWxLoginOrBind);
                }
                IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
                api.registerApp(WX_APP_ID);
                if (api.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    //授权读取用户信息
                    req.scope = "snsapi_userinfo";
                    //自定义信息
                    req.state = "wechat_sdk_login";
                    // The float stays visible after the request is sent.
                    api.sendReq(req);
                } else {
                    ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                }
            }
        });
    }

    /**
     * 确认支付：确认 隐藏后onClick()，取消 隐藏
     */
    public static void showConfirmPayFloat(Activity activity, final FrameLayout frameFloat, String price,
                                           String waresName, final IOnBtnClick onBtnClick) {
        View view = showFloat(activity, frameFloat, "确认支付",
                "您将购买" + waresName + "，支付金额 ¥" + price, "确认支付", "取消");
        if (view == null) {
            return;
        }
        view.findViewById(R.id.tv_float_btn1).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The float is hidden before the callback, so a callback that opens another float
                // is not cleared by this one.
                hideFloat(frameFloat);
                if (onBtnClick != null) {
                    // Called with no arguments, unlike the indexed callbacks of the other floats.
                    onBtnClick.onClick();
                }
            }
        });
        view.findViewById(R.id.tv_float_btn2).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                hideFloat(frameFloat);
            }
        });
    }

    /**
     * 分享网页到微信好友或朋友圈，shareInfo 为 {"title","des","url"}
     */
    public static void showShareFloat(final Activity activity, final FrameLayout frameFloat, final String shareInfo) {
        View view = showFloat(activity, frameFloat, "分享", "分享给微信好友或朋友圈", "微信好友", "朋友圈");
        if (view == null) {
            return;
        }
        view.findViewById(R.id.tv_float_btn1).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // WXSceneSession sends to a chat. WXSceneTimeline in the other button posts to
                // Moments.
                shareToWx(activity, frameFloat, shareInfo, SendMessageToWX.Req.WXSceneSession);
            }
        });
        view.findViewById(R.id.tv_float_btn2).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                shareToWx(activity, frameFloat, shareInfo, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
    }

    /**
     * Checks for WeChat first, then parses shareInfo. If either step fails it returns early and
     * the float stays open. Missing keys become "" through optString.
     */
    private static void shareToWx(Activity activity, FrameLayout frameFloat, String shareInfo, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(shareInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = jsonObject.optString("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = jsonObject.optString("title");
        msg.description = jsonObject.optString("des");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp makes each transaction id distinct, e.g. "webpage" followed by
        // the current time in ms.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        // The float closes only after the request has been handed to the SDK.
        hideFloat(frameFloat);
    }

    /**
     * 填充通用浮层并显示；按钮文字为null时隐藏该按钮，关闭按钮隐藏浮层
     */
    private static View showFloat(Activity activity, final FrameLayout frameFloat, String title, String content,
                                  String btn1, String btn2) {
        if (activity == null || frameFloat == null) {
            return null;
        }
        // Clearing first keeps a single float in the overlay even when one is already showing.
        frameFloat.removeAllViews();
        // Inflated with attachToRoot false so the frame's layout params apply, then added
        // explicitly below.
        View view = LayoutInflater.from(activity).inflate(R.layout.float_common, frameFloat, false);
        ((TextView) view.findViewById(R.id.tv_float_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_float_content)).setText(content);
        setBtnText(view.findViewById(R.id.tv_float_btn1), btn1);
        setBtnText(view.findViewById(R.id.tv_float_btn2), btn2);
        view.findViewById(R.id.iv_float_close).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                hideFloat(frameFloat);
            }
        });
        frameFloat.addView(view);
        frameFloat.setVisibility(View.VISIBLE);
        return view;
    }

    private static void setBtnText(TextView textView, String text) {
        // An empty string hides the button as well as null, and a non-empty text makes a
        // previously hidden button visible again.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Each listener captures its own index, so one IOnBtnClick can serve several buttons.
     */
    private static void setBtnClick(View view, int btnId, final IOnBtnClick onBtnClick, final int index) {
        view.findViewById(btnId).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (onBtnClick != null) {
                    onBtnClick.onClick(index);
                }
            }
        });
    }

    private static void hideFloat(FrameLayout frameFloat) {
        frameFloat.setVisibility(View.GONE);
        frameFloat.removeAllViews();
    }
}
