/*
 * Keeps the Application given to init so getId can read the device's ANDROID_ID; before init getId
 * returns an empty string, and init itself only logs.
 */
package com.fish.baselibrary.track;

import android.app.Application;
import android.provider.Settings;

import com.fish.baselibrary.utils.LogUtil;

/**
 * 统计：统计服务本身在外部，这里不重建，只记下初始化；getId 为设备的 ANDROID_ID，在用户同意（init）之后才有。
 */
public class TrackAgent {

    private static Application sApp;

    public static void init(Application app, String appId, String channel) {
        sApp = app;
        LogUtil.d("统计初始化：" + appId + " " + channel);
    }

    public static String getId() {
        return sApp == null ? "" : Settings.Secure.getString(sApp.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
