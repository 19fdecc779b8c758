/*
 * Checks whether a package is installed by asking the package manager for its info. A null context
 * or name gives false, and NameNotFoundException means the package is not installed.
 */
package com.lz.localgamehnt.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an app is installed on the device.
 */
public class ApkFile {

    public static boolean isAPKinstall(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
