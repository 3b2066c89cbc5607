/*
 * Reads device and app facts for requests: the installed version name, empty when the package
 * lookup fails, and the manufacturer and model joined by one space.
 */
package com.fish.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class SystemUtil {

    public static String getAppVer(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // 厂商和机型
    public static String getModelAndModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
