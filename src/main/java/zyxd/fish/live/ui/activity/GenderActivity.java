package zyxd.fish.live.ui.activity;

// 性别选择页（页面内容不在本代码中）
public class GenderActivity extends MyBaseActivity {
}
