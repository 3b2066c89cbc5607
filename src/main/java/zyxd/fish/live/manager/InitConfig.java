/*
 * Reads feature switches and the tracking app id from app resources, and asks the server's init
 * endpoint whether initialisation is done. init and isInit both go through check, which posts the
 * login flag and reduces the answer to 1 or 0 for a MsgCallback; init only logs that value. The
 * callback runs on the main thread because RequestManager.post delivers there.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.fish.baselibrary.utils.LogUtil;

import java.util.Collections;

import zyxd.fish.live.App;
import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

// 开关和 id 是 res/values 中的设置；初始化状态向服务器查询
public class InitConfig {

    public static boolean showAgreeDialog() {
        return App.mApp.getResources().getBoolean(R.bool.show_agree_dialog);
    }

    public static boolean autoCheckAgree() {
        return App.mApp.getResources().getBoolean(R.bool.auto_check_agree);
    }

    public static String getReYunAppId() {
        return App.mApp.getString(R.string.reyun_app_id);
    }

    public static void init(Activity activity, boolean isLogin) {
        check(isLogin, update -> LogUtil.d("服务器初始化：" + update));
    }

    // 服务器可达且已初始化时回调 1，否则回调 0
    public static void isInit(Activity activity, MsgCallback callback) {
        check(CacheData.INSTANCE.isLogin(), callback);
    }

    private static void check(boolean isLogin, MsgCallback callback) {
        // Gson turns the singleton map into {"login":true} for a logged-in user.
        RequestManager.post("init", Collections.singletonMap("login", isLogin), 0, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                // data must equal Integer 1, which is what org.json parses a bare JSON 1 into;
                // text, other numbers or missing data give 0.
                callback.onUpdate(Integer.valueOf(1).equals(data) ? 1 : 0);
            }

            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
                callback.onUpdate(0);
            }
        });
    }
}
