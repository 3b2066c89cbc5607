/*
 * Uses the WeChat API object made in App.onCreate, so that must have run before init.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import zyxd.fish.live.App;
import zyxd.fish.live.R;

public class InitSdkPlat {

    public static final InitSdkPlat INSTANCE = new InitSdkPlat();

    // 向微信注册应用 id
    public void init(Activity activity) {
        App.mWxApi.registerApp(activity.getString(R.string.wx_app_id));
    }
}
