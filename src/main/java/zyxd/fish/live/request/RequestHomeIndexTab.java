/*
 * Singleton that posts the user id to the homeTab path through RequestManager.post with type 0.
 */
package zyxd.fish.live.request;

import java.util.Collections;

// 请求首页 tab
public class RequestHomeIndexTab {

    private static final RequestHomeIndexTab INSTANCE = new RequestHomeIndexTab();

    public static RequestHomeIndexTab getInstance() {
        return INSTANCE;
    }

    // 结果交给 back，back 为空时不处理
    public void request(long userId, RequestBack back) {
        // Gson writes the singleton map as {"userId":10001} for id 10001.
        RequestManager.post("homeTab", Collections.singletonMap("userId", userId), 0, back == null ? new RequestBack() : back);
    }
}
