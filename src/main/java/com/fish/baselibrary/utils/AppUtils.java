/*
 * Static helpers for activities and views: a transparent status bar, its height, starting a page
 * with the option to finish the current one, and reading a TextView's text.
 */
package com.fish.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class AppUtils {

    // 透明状态栏，内容延伸到状态栏下
    public static void setTransBg(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content draw under the status bar and LAYOUT_STABLE keeps insets
        // steady, so pages pad themselves using getStatusBarHeight.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so the height falls back to
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // 打开页面，finish 为 true 时关闭当前页面
    public static void startActivity(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean finish) {
        startActivity(activity, new Intent(activity, cls), finish);
    }

    public static String getStringByTv(TextView tv) {
        return tv.getText().toString();
    }
}
