/*
 * Parses a server answer as JSON, URL-decodes its "msg" and toasts it, staying silent when told to
 * or when there is nothing to show.
 */
package com.lz.localgamehnt.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Shows the URL-encoded "msg" of a failed server answer as a toast.
 */
public class RequestFailStausUtil {

    public static void handlerRequestErrorStatus(Context context, String result) {
        handlerRequestErrorStatus(context, result, true);
    }

    /**
     * @param isShowMsg false 时不提示
     */
    public static void handlerRequestErrorStatus(Context context, String result, boolean isShowMsg) {
        // The one-argument overload passes true, so only explicit callers can suppress the toast.
        if (!isShowMsg || TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            String msg = jsonObject.optString("msg");
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // URL decoding turns "a%20b" and "a+b" into "a b". An empty decoded message shows
            // nothing.
            msg = URLDecoder.decode(msg, "UTF-8");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShortToast(context, msg);
            }
        } catch (Exception e) {
            // A non-JSON result or a malformed escape is printed and swallowed, so no toast
            // appears.
            e.printStackTrace();
        }
    }
}
