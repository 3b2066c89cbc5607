package com.fish.baselibrary.bean;

// 登录请求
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

    public LoginRequest(long a, int b, String c, String d, String e, String f, String g, String h, String i) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }
}
