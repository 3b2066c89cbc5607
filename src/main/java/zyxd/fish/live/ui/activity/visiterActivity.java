package zyxd.fish.live.ui.activity;

// 谁看过我（页面内容不在本代码中）
public class visiterActivity extends MyBaseActivity {
}
