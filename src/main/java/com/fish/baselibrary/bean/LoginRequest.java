/*
 * Carries one login attempt's values, set once in the constructor and never changed;
 * RequestManager.login passes it to post, where Gson writes its private fields as the request
 * body.
 */
package com.fish.baselibrary.bean;

// 登录请求（字段名即请求 JSON 的键）
public class LoginRequest {
    private final long a;// 用户id
    private final int b;// 登录方式
    private final String c;// 手机号
    private final String d;// 渠道
    private final String e;// 验证码
    private final String f;// 应用版本
    private final String g;// 邀请信息
    private final String h;// 机型
    private final String i;// 设备id

    /**
     * Arguments fill fields a to i in order; Gson leaves out null strings by default, so a null
     * argument drops that key from the JSON.
     */
    public LoginRequest(long userId, int loginType, String phone, String channel, String code, String appVer, String inviteCode, String phoneModel, String deviceId) {
        this.a = userId;
        this.b = loginType;
        this.c = phone;
        this.d = channel;
        this.e = code;
        this.f = appVer;
        this.g = inviteCode;
        this.h = phoneModel;
        this.i = deviceId;
    }
}
