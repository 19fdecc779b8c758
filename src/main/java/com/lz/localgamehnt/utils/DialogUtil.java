/*
 * Builds a fresh AlertDialog on each call and reports the pressed button as an index to
 * IOnBtnClick. The shared singleton holds no other state.
 */
package com.lz.localgamehnt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lz.localgamehnt.interfac.IOnBtnClick;

/**
 * Plain confirm dialogs; the chosen button comes back as onClick(0) for yes and onClick(1) for no.
 */
public class DialogUtil {
    private static DialogUtil mInstance;

    public static synchronized DialogUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DialogUtil();
        }
        return mInstance;
    }

    /**
     * 不可取消的提示框，showNo为false时只有确定按钮
     */
    public void showZhuxiaoDialog(Context context, String title, String message, String yesText, String noText,
                                  boolean showNo, final IOnBtnClick onBtnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Back and outside touches cannot close the dialog, so it ends only through one of its
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the callback runs. With a null listener the
                // button just closes it.
                dialog.dismiss();
                if (onBtnClick != null) {
                    onBtnClick.onClick(0);
                }
            }
        });
        // When showNo is false, noText is ignored and onClick(1) can never be delivered.
        if (showNo) {
            builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (onBtnClick != null) {
                        onBtnClick.onClick(1);
                    }
                }
            });
        }
        builder.show();
    }
}
