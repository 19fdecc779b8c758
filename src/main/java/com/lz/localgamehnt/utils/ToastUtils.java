/*
 * Shows short toasts, with a one-argument form that targets AppManager's current activity.
 */
package com.lz.localgamehnt.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; the one-argument form shows on AppManager's current activity.
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        showShortToast(AppManager.getInstance().currentActivity(), msg);
    }

    public static void showShortToast(Context context, String msg) {
        // A null context, such as when there is no current activity, or a null message is ignored
        // without a toast.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
