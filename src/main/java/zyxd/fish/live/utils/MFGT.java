/*
 * Singleton for page navigation; gotoWebAgentActivity puts type in the extra WebAgentActivity
 * reads and leaves the current page open.
 */
package zyxd.fish.live.utils;

import android.app.Activity;
import android.content.Intent;

import com.fish.baselibrary.utils.AppUtils;

import zyxd.fish.live.ui.activity.WebAgentActivity;

// 页面跳转
public class MFGT {

    public static final MFGT INSTANCE = new MFGT();

    // type：1 隐私政策，2 用户协议
    public void gotoWebAgentActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, WebAgentActivity.class);
        intent.putExtra("type", type);
        AppUtils.startActivity(activity, intent, false);
    }
}
