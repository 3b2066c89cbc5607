/*
 * UI helpers for the app's pages: wiring the shared title bar, reading an EditText and showing a
 * short toast through ToastUtil.
 */
package zyxd.fish.live.utils;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.EventType;

public class AppUtil {

    // 标题栏（top_back_view）：显示标题，返回键回调 back
    public static void initBackView(Activity activity, String title, int type, boolean showRight, EventType back) {
        ((TextView) activity.findViewById(R.id.topTitle)).setText(title);
        // The back listener hands the caller's type to back unchanged, so one handler can tell
        // pages apart.
        activity.findViewById(R.id.topBack).setOnClickListener(v -> back.perform(type));
    }

    public static String getEditText(EditText input) {
        return input.getText().toString();
    }

    public static void showToast(Activity activity, String msg) {
        ToastUtil.show(activity, msg);
    }
}
