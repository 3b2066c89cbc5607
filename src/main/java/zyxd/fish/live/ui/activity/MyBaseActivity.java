/*
 * Base for the app's activities; on destroy it unregisters from EventBus when registered, so the
 * bus stops holding and calling a dead page.
 */
package zyxd.fish.live.ui.activity;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

public class MyBaseActivity extends FragmentActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销 EventBus（登录界面在 LoginEvent.initOnCreate 中注册）
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
