package zyxd.fish.live.ui.activity;

// 头像页（页面内容不在本代码中）
public class IconActivity extends MyBaseActivity {
}
