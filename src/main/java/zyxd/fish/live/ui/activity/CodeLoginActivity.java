/*
 * Screen for entering a login code. onCreate sets the layout, sizes the status-bar spacer and back
 * button, then hands the activity to CodeLoginEvent for the phone, countdown, login and code-input
 * setup. A global-layout listener on the decor view compares the visible window height with the
 * first height it saw. Whenever they differ, it scrolls phoneLoginScroll to the bottom. onDestroy
 * removes that listener and stops the countdown.
 */
package zyxd.fish.live.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fish.baselibrary.utils.AppUtils;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.manager.CodeLoginEvent;
import zyxd.fish.live.utils.AppUtil;

public class CodeLoginActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTransBg(this);
        setContentView(R.layout.code_login_layout);
        // The listener field is set when the activity is constructed, so it is already non-null
        // here even though it is declared further down.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        initTopView();
        // 设置电话号码
        CodeLoginEvent.setPhone(this);
        // 获取验证码
        CodeLoginEvent.countDown(this);
        CodeLoginEvent.initLogin(this);
        // 设置验证码编辑框
        CodeLoginEvent.initUi3CodeEditText(this);
    }

    // 首次记录的可视区域高度，用于判断输入法是否弹出
    private int mWindowHeight = 0;
    /**
     * The height is recorded only once, so every later layout pass at a different height scrolls
     * again. With 1920 recorded, a pass at 1100 scrolls, and a pass back at 1920 does nothing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
            = () -> {
                //获取当前界面可视部分
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取可视部分的高度
                int screenHeight = r.height();
                System.out.println("SoftKeyboard height1 = " + screenHeight);
                int h = mWindowHeight;
                if (h == 0) {
                    //如果h为0,则把当前可视高度给h,用于第一次赋值
                    mWindowHeight = r.height();
                } else {
                    //这里主要避免频繁回调,so 当r.height 不等于h时,说明不可见的高度发生了改变
                    if (h != screenHeight) {
                        //将滚动布局滚动到底部
                        ((ScrollView) findViewById(R.id.phoneLoginScroll)).fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }
            };

    private void initTopView() {
        AppUtils.setTransBg(this);
        // 添加状态栏高度
        LinearLayout statuesBar = findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statuesBar.getLayoutParams();
        params.height = AppUtils.getStatusBarHeight(this);
        statuesBar.setLayoutParams(params);

        AppUtil.initBackView(this, "手机登录", 0, false, new EventType() {
            @Override
            public void perform(int p) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same listener instance must be passed here. The lambda captures the activity, so
        // leaving it registered would keep the activity referenced.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        CodeLoginEvent.stopCountDown();
    }
}
