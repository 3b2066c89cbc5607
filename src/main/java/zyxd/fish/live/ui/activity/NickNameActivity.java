package zyxd.fish.live.ui.activity;

// 昵称页（页面内容不在本代码中）
public class NickNameActivity extends MyBaseActivity {
}
