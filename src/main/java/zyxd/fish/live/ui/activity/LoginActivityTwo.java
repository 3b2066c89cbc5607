/*
 * Login entry screen. onCreate sets the layout and lets LoginEvent run its start-up work, then
 * stops early if LoginEvent reports an existing login or a verification in progress. Otherwise it
 * wires the two login buttons and the agreement views, then either shows the agreement dialog or
 * goes straight to the permission check, as InitConfig decides. The background image and its
 * scroll animation follow the resume/pause cycle, and the image is cleared after destruction. A
 * Close event delivered on the main thread finishes the screen.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.fish.baselibrary.utils.AppUtils;
import com.fish.baselibrary.utils.LogUtil;
import com.fish.baselibrary.utils.ZyBaseAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.event.Close;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.manager.LoginBgScroll;
import zyxd.fish.live.manager.uievent.LoginEvent;

// 登录界面
public class LoginActivityTwo extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置透明状态栏
        AppUtils.setTransBg(this);

        // The content view is set before initOnCreate and before either early return, so the
        // layout exists on every path.
        setLayoutType();
        LoginEvent.initOnCreate(this);

        // Returning here skips initView and the dialog or permission step, but the content view is
        // still shown.
        if (LoginEvent.isLogin(this)) {
            return;
        }

        if (LoginEvent.isVerifyIng(this)) {
            return;
        }

        initView();
        if (InitConfig.showAgreeDialog()) {
            LoginEvent.showAgreementDialog(this);
        } else {
            LoginEvent.checkPermission(this);
        }


    }

    private void setLayoutType() {
        setContentView(R.layout.login_layout_two);
    }

    private void initView() {
        // 初始化微信登录
        LoginEvent.initLoginBt(this, findViewById(R.id.loginByWxNormal), findViewById(R.id.loginByWxPress), 1);
        // 初始化手机号登录
        LoginEvent.initLoginBt(this, findViewById(R.id.loginByPhoneNormal), findViewById(R.id.loginByPhonePress), 2);
        // 初始化协议
        LoginEvent.initAgreementView(findViewById(R.id.loginAgreeParent), findViewById(R.id.loginAgreeSelect));
        // 查看政策
        LoginEvent.setAgreementListener(this, findViewById(R.id.loginUserPrivate), 1);
        LoginEvent.setAgreementListener(this, findViewById(R.id.loginUserAgreement), 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置背景
        findViewById(R.id.login_img_bg).setBackgroundResource(R.mipmap.login_bg2);

        // 开启滚动动画
        LoginBgScroll.start(findViewById(R.id.scroll_layout));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoginBgScroll.stop();
    }

    // 释放背景
    private void resetBg() {
        // Clearing runs 1000 ms later on the shared handler, after onDestroy has returned. The
        // null check covers a lookup that finds no view.
        ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = findViewById(R.id.login_img_bg);
                if (imageView != null) {
                    LogUtil.d("回收背景图资源");
                    imageView.setBackground(null);
                }
            }
        }, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetBg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeCurrentView(Close close) {
        finish();
    }
}
