/*
 * Filled through its setters before getVerifyCode passes it to post for Gson to serialise.
 */
package zyxd.fish.live.mvp.bean;

// 获取验证码请求（字段名即请求 JSON 的键）
public class Code {
    private String b;// 手机号
    private String c;// 渠道

    public void setPhone(String phone) {
        this.b = phone;
    }

    public void setChannel(String channel) {
        this.c = channel;
    }
}
