/*
 * Shows an agreement text from string resources in a padded TextView built in code; a missing
 * extra counts as 1, and any value but 1 shows the user agreement.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import zyxd.fish.live.R;

// 协议页：type 1 隐私政策，2 用户协议，页面随应用发布
public class WebAgentActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setPadding(48, 48, 48, 48);
        page.setText(getIntent().getIntExtra("type", 1) == 1 ? R.string.privacy_policy : R.string.user_agreement);
        setContentView(page);
    }
}
