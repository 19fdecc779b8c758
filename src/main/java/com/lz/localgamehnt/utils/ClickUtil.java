/*
 * Dispatches a configured click to one action chosen by comparing the bean's method string, and
 * does nothing for null input or an unknown method. The two WebView methods read the target from
 * the bean's JSON config and open WebViewActivity. One of them first appends the stored userid, as
 * the feedback action does with its fixed page. Only an Activity context can start the VIP page,
 * because it needs startActivityForResult.
 */
package com.lz.localgamehnt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lz.localgamehnt.activity.CzVipActivity;
import com.lz.localgamehnt.activity.WebViewActivity;
import com.lz.localgamehnt.bean.ClickBean;
import com.lz.localgamehnt.utils.CacheUtis.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * Runs a configured click by its method: czVip, WebView, WebViewWithoutParams, OpenWxfk, OpenFanKui.
 */
public class ClickUtil {
    /**
     * Page opened by OpenFanKui, with the userid appended by addUserid.
     */
    private static final String FANKUI_URL = "https://app.example//miniapp/com/page/fankui.aspx";

    public static void click(Context context, ClickBean clickBean) {
        if (context == null || clickBean == null) {
            return;
        }
        String method = clickBean.getMethod();
        if ("czVip".equals(method)) {
            //充值VIP，结果回到调用的Activity（requestCode 1）
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(new Intent(context, CzVipActivity.class), 1);
            }
        } else if ("WebView".equals(method)) {
            // An empty, unparsable or url-less config gives an empty or null url, and then nothing
            // opens.
            String url = getConfigUrl(clickBean.getConfig());
            if (!TextUtils.isEmpty(url)) {
                openWebView(context, addUserid(context, url));
            }
        } else if ("WebViewWithoutParams".equals(method)) {
            String url = getConfigUrl(clickBean.getConfig());
            if (!TextUtils.isEmpty(url)) {
                openWebView(context, url);
            }
        } else if ("OpenWxfk".equals(method)) {
            //打开微信
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                context.startActivity(intent);
            }
        } else if ("OpenFanKui".equals(method)) {
            //意见反馈
            openWebView(context, addUserid(context, FANKUI_URL));
        }
    }

    /**
     * config 为 {"url":"..."}，解析失败返回null
     */
    private static String getConfigUrl(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            // optString returns "" for a missing key, so the callers' isEmpty check also covers {}
            // as config.
            return new JSONObject(config).optString("url");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String addUserid(Context context, String url) {
        String userid = SharedPreferencesUtil.getInstance(context).getUserid();
        return url + (url.contains("?") ? "&" : "?") + "userid=" + userid;
    }

    private static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        // Starting an Activity from a non-Activity context (e.g. an Application) requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
