package zyxd.fish.live.ui.activity;

// 我的认证页（页面内容不在本代码中）
public class MyVerifyPage extends MyBaseActivity {
}
