/*
 * Loads a URL into an ImageView as a circular bitmap, and skips the load for null arguments or an
 * Activity that is finishing or destroyed.
 */
package com.lz.localgamehnt.utils.GlideUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Image loading with Glide.
 */
public class GlideUtil {

    /**
     * 加载圆形图片
     */
    public static void loadCircleBitmap(final Context context, ImageView imageView, String url) {
        if (context == null || imageView == null) {
            return;
        }
        // 已销毁的Activity不能再发起加载
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // asBitmap makes setResource receive a Bitmap. It is center-cropped, then wrapped in a
        // RoundedBitmapDrawable set circular, which clips it to a circle inside the target's
        // ImageView.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                view.setImageDrawable(circularBitmapDrawable);
            }
        });
    }
}
