/*
 * Base callback; subclasses override what they need, and onFail's default only logs the code and
 * message.
 */
package zyxd.fish.live.request;

import com.fish.baselibrary.utils.LogUtil;

// 请求结果，在主线程回调
public class RequestBack {

    public void onSuccess(Object data, String msg, int code, int type) {
    }

    public void onFail(String msg, int code, int type) {
        LogUtil.d("请求失败：" + code + " " + msg);
    }
}
