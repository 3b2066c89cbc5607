package zyxd.fish.live.event;

// 关闭登录界面
public class Close {
}
