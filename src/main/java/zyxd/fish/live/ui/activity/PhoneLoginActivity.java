/*
 * Phone-number login screen with the number and code fields on one page. onCreate builds the
 * layout through initLayout and resets PhoneLoginEvent. It then looks up the input, clear,
 * send-code and commit views and passes them to PhoneLoginEvent's input, clear, get-code and login
 * setters, then sizes the status-bar spacer and back button. A decor-view global-layout listener
 * scrolls phoneLoginScroll to the bottom whenever the visible height differs from the first one
 * recorded. onDestroy removes that listener and stops the countdown.
 */
package zyxd.fish.live.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fish.baselibrary.utils.AppUtils;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.manager.uievent.PhoneLoginEvent;
import zyxd.fish.live.utils.AppUtil;

public class PhoneLoginActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTransBg(this);
        // initLayout must run before the lookups below, because findViewById finds views only
        // after the content view is set.
        initLayout();
        PhoneLoginEvent.init();

        EditText phoneInput = findViewById(R.id.loginPhoneInput);
        EditText phoneCodeInput = findViewById(R.id.loginPhoneCodeInput);
        // This id comes from com.yzs.yjn.R rather than the app's own R class.
        ImageView phoneClear = findViewById(com.yzs.yjn.R.id.loginPhoneClear);
        TextView phoneSendCodeBt = findViewById(R.id.loginPhoneSendCodeBt);
        View phoneCommitBg = findViewById(R.id.loginPhoneCommitBg);
        TextView phoneCommitText = findViewById(R.id.loginPhoneCommitText);
        // 一屏登录：手机号、验证码、清除、获取验证码、提交
        PhoneLoginEvent.initPhoneInput(phoneInput, phoneClear, phoneSendCodeBt, phoneCommitBg, phoneCommitText, null);
        PhoneLoginEvent.initCodeInput(phoneCodeInput, phoneClear, phoneSendCodeBt, phoneCommitBg, phoneCommitText, null);
        PhoneLoginEvent.setResetViewListener(phoneClear, phoneInput);
        PhoneLoginEvent.setGetCodeViewListener(this, phoneInput, phoneSendCodeBt);
        PhoneLoginEvent.setLoginViewListener(this, phoneCommitText, phoneCommitBg, phoneInput, phoneCodeInput);


        initTopView();
    }

    private void initLayout() {
        setContentView(R.layout.phone_login_layout_two);
        // The listener is registered before PhoneLoginEvent.initUi3Login runs. It is removed in
        // onDestroy with this same instance, which matters because the lambda holds the activity.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        PhoneLoginEvent.initUi3Login(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        PhoneLoginEvent.stopCountDown();
    }

    // 首次记录的可视区域高度，用于判断输入法是否弹出
    private int mWindowHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
            = () -> {
        //获取当前界面可视部分
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取可视部分的高度
        int screenHeight = r.height();
        System.out.println("SoftKeyboard height1 = " + screenHeight);
        int h = mWindowHeight;
        // Zero means no height has been recorded yet. The first value is kept and never updated:
        // with 1920 recorded, each pass at 1100 scrolls again, while a pass back at 1920 does
        // nothing.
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
        // The cast assumes the spacer's parent is a LinearLayout. setLayoutParams is called so the
        // new status-bar height is applied to the view.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statuesBar.getLayoutParams();
        params.height = AppUtils.getStatusBarHeight(this);
        statuesBar.setLayoutParams(params);

        AppUtil.initBackView(this, "手机登录", 0, false, new EventType() {
            @Override
            public void perform(int p) {
                // The back control only finishes this screen, which in turn triggers onDestroy's
                // cleanup.
                finish();
            }
        });
    }
}
