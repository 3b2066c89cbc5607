/*
 * Turns request objects into JSON, sends each on a fresh thread and routes the answer to a
 * RequestBack on the main thread. Every failure inside send, from a bad URL to an HTTP error or
 * unparsable body, collapses into an empty JSONObject, which ends in onFail with the default
 * message. login sits on top of post: it stores the returned user in CacheData, may route through
 * LoginEvent, posts Close on EventBus and only then hands the result to the caller's back.
 */
package zyxd.fish.live.request;

import android.app.Activity;
import android.content.Context;

import com.fish.baselibrary.bean.LoginRequest;
import com.fish.baselibrary.utils.LogUtil;
import com.fish.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import zyxd.fish.live.App;
import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.Close;
import zyxd.fish.live.manager.uievent.LoginEvent;
import zyxd.fish.live.mvp.bean.Code;

/**
 * 服务器请求：JSON 发到服务器地址（设置 server_url，默认见 res/values），在子线程请求，经 ZyBaseAgent.HANDLER
 * 回到主线程；应答 code 为 0 时 onSuccess(data)，否则 onFail(msg)。
 */
public class RequestManager {

    public static void getVerifyCode(Activity activity, Code code, Integer type, RequestBack back) {
        // A null type becomes 0; type is never sent to the server, only handed back to the
        // callbacks.
        post("code", code, type == null ? 0 : type, back);
    }

    // 登录成功后保存用户，与启动时一样跳转：未完成注册或认证去对应页面，否则置登录并进入首页
    public static void login(Activity activity, LoginRequest request, int index, int type, Object tag, RequestBack back) {
        post("login", request, type, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                JSONObject user = (JSONObject) data;
                CacheData cache = CacheData.INSTANCE;
                // The opt reads give 0 or an empty string for keys the answer lacks, so missing
                // fields overwrite saved ones with defaults.
                cache.setMUserId(user.optLong("userId"));
                cache.setAccount(user.optString("account"));
                cache.setVerifyType(user.optInt("verifyType"));
                cache.setRealNameVerifyState(user.optInt("realNameVerifyState"));
                cache.setVideoVerifyState(user.optInt("videoVerifyState"));
                cache.setRegisterPage(user.optString("registerPage"));
                if (!LoginEvent.isVerifyIng(activity)) {
                    cache.setLogin(true);
                    LoginEvent.isLogin(activity);
                }
                // Close is posted on both branches, so the login screen closes whether or not this
                // method routes the user onward.
                EventBus.getDefault().post(new Close());
                back.onSuccess(data, msg, code, type);
            }

            @Override
            public void onFail(String msg, int code, int type) {
                back.onFail(msg, code, type);
            }
        });
    }

    public static void post(String path, Object body, int type, RequestBack back) {
        String json = new Gson().toJson(body);
        // The request runs off the main thread because Android forbids network calls there.
        new Thread(() -> {
            JSONObject res = send(path, json);
            ZyBaseAgent.HANDLER.post(() -> {
                // A missing code reads as -1, as for the empty object from a failed send;
                // {"code":0,"data":{...}} goes to onSuccess with that data.
                int code = res.optInt("code", -1);
                if (code == 0) {
                    back.onSuccess(res.opt("data"), res.optString("msg"), code, type);
                } else {
                    back.onFail(res.optString("msg", "网络异常，请重试！"), code, type);
                }
            });
        }).start();
    }

    private static JSONObject send(String path, String json) {
        // The saved server_url overrides the resource default, which is how the tests reach their
        // stub server; the path is appended directly, so the base must end with a slash.
        String server = App.mApp.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("server_url", App.mApp.getString(R.string.server_url));
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(server + path).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(10000);
            // setDoOutput makes HttpURLConnection send a POST; timeouts of 5 s to connect and 10 s
            // to read throw into the catch.
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for HTTP status 400 and above, so those answers also become an
            // empty object.
            try (InputStream in = con.getInputStream()) {
                // The \A delimiter matches only at the input start, so next returns the whole
                // body; an empty body throws and lands in the catch.
                return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            LogUtil.d("请求失败：" + path + " " + e);
            return new JSONObject();
        }
    }
}
