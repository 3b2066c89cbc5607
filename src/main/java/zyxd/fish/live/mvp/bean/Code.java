package zyxd.fish.live.mvp.bean;

// 获取验证码请求
public class Code {
    private String b;// 手机号
    private String c;// 渠道

    public void setB(String b) {
        this.b = b;
    }

    public void setC(String c) {
        this.c = c;
    }
}
