/*
 * Backs the phone login screens. Two text watchers store the phone and code lengths in static
 * fields, and those fields recolour the submit and get-code views. The get-code view runs a server
 * check, then starts a 60-second countdown and a verify-code request. The submit view checks both
 * inputs and sends a login request. All state is static and shared by every screen that uses this
 * class: init resets the flags and counters, and stopCountDown drops the pending tick.
 * initUi3Login is a separate one-tap flow that requests a code and moves straight to
 * CodeLoginActivity.
 */
package zyxd.fish.live.manager.uievent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fish.baselibrary.bean.LoginRequest;
import com.fish.baselibrary.track.TrackAgent;
import com.fish.baselibrary.utils.AppUtils;
import com.fish.baselibrary.utils.SystemUtil;
import com.fish.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.CallBackObj;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.mvp.bean.Code;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.CodeLoginActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.ToastUtil;

public class PhoneLoginEvent {

    // 只改外观：手机号满 11 位且有验证码时提交按钮高亮，手机号满 11 位时获取验证码高亮
    private static void doUi2Logic(View view, TextView textView) {
        // Reads the lengths kept by both watchers, so typing in either field updates both views. A
        // phone of 10 or 12 characters keeps both grey.
        view.setBackgroundColor(Color.parseColor(phoneInputLength == 11 && codeInputLength > 0 ? "#CC88FA" : "#DDDDDD"));
        textView.setTextColor(Color.parseColor(phoneInputLength == 11 ? "#8E44AD" : "#999999"));
    }

    /**************************************************************
     *  手机登录逻辑
     **************************************************************/
    private static boolean sendIng;
    /**
     * Seconds left on the get-code countdown; set to 60 each time a countdown starts and
     * decremented once per tick.
     */
    private static int countDown;
    private static int codeInputLength;
    private static int phoneInputLength;
    /**
     * At most one tick task is held. Starting a countdown unposts the old task and replaces it.
     */
    private static Runnable countDownTask;

    public static void init() {
        sendIng = false;
        countDown = 60;
        codeInputLength = 0;
        phoneInputLength = 0;
        // 保存点
        CacheData.INSTANCE.setLoginNumber("");
    }

    // 注意ui变化
    public static void setLoginViewListener(Activity activity, TextView loginBt, View inputBt, EditText phoneInput, EditText codeInput) {
        // The code is checked before the phone, so with both fields empty the user is asked for
        // the code first.
        inputBt.setOnClickListener(v -> {
            String code = AppUtil.getEditText(codeInput);
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(activity, "请输入验证码");
                return;
            }
            String phone = AppUtil.getEditText(phoneInput);
            if (!checkPhoneOk(activity, phone)) {
                return;
            }
            code = code.trim().replace("\\n", "");
            String app = SystemUtil.getAppVer(activity);
            String inviteCode = DataUtil.getInviteInfo(activity);
            String model = SystemUtil.getModelAndModel();
            String vendor = "yujianni_vivo";
            String reYun = TrackAgent.getId();
            // Unlike get-code, this path goes through no server check before sending.
            RequestManager.login(activity, new LoginRequest(0, 1, phone, vendor, code, app, inviteCode, model, reYun), 0, 1, null, new RequestBack());
        });
    }

    public static void setResetViewListener(View view, EditText input) {
        if (null != view) {
            view.setOnClickListener(v -> input.setText(""));
        }
    }

    public static void setGetCodeViewListener(Activity activity, EditText input, TextView getCode) {
        if (null != getCode) {
            getCode.setOnClickListener(v -> initGetCodeView(activity, input, getCode));
        }
    }

    private static void initGetCodeView(Activity activity, EditText input, TextView getCode) {
        // sendIng stays true from a successful server check until the countdown reaches zero, so
        // taps in that window are ignored.
        if (sendIng) {
            return;
        }
        String phone = AppUtil.getEditText(input);
        if (!checkPhoneOk(activity, phone)) {
            return;
        }
        // 真正发起验证码逻辑
        checkServer(activity, update -> {
            // sendIng is set only after the server check reports 1. Any other value leaves
            // get-code usable and shows a network toast.
            if (update == 1) {
                // 状态置true
                sendIng = true;
                Code code = new Code();
                code.setPhone(phone);
                code.setChannel("yujianni_vivo");
                // The countdown starts before the request is sent and runs whatever the request's
                // outcome.
                countDown(getCode);
                RequestManager.getVerifyCode(activity, code, update, new RequestBack());
            } else {
                ToastUtil.show(activity, "网络异常，请重试！");
            }
        });
    }

    private static void checkServer(Activity activity, MsgCallback msgCallback) {
        InitConfig.isInit(activity, update -> {
            if (null != msgCallback) {
                msgCallback.onUpdate(update);
            }
        });
    }

    private static void countDown(TextView textView) {
        // Example: the label shows 60s now, then 59s one second later. After sixty ticks it shows
        // the resend text and sendIng is cleared.
        countDown = 60;
        textView.setText(countDown + "s");
        initCountDownTask(textView);
        ZyBaseAgent.HANDLER.postDelayed(countDownTask, 1000);
    }

    private static void initCountDownTask(TextView textView) {
        // Unposting the previous task keeps two tasks from each decrementing the shared counter
        // every second.
        if (null != countDownTask) {
            ZyBaseAgent.HANDLER.removeCallbacks(countDownTask);
            countDownTask = null;
        }
        countDownTask = () -> {
            countDown--;
            if (countDown <= 0) {
                sendIng = false;
                textView.setText("重新发送");
                // Not reposting at zero ends the chain; the label keeps the resend text until the
                // next tap.
                ZyBaseAgent.HANDLER.removeCallbacks(countDownTask);
            } else {
                textView.setText(countDown + "s");
                ZyBaseAgent.HANDLER.postDelayed(countDownTask, 1000);
            }
        };
    }

    // Called when the screen is destroyed, so the pending tick no longer holds its view.
    public static void stopCountDown() {
        ZyBaseAgent.HANDLER.removeCallbacks(countDownTask);
        countDownTask = null;
    }

    private static boolean checkPhoneOk(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(activity, "请输入电话号码");
            return false;
        }
        // Only the trimmed length is checked, so any 11 characters pass. The text returned by
        // AppUtil.getEditText is what gets sent.
        if (phone.trim().length() != 11) {
            ToastUtil.show(activity, "电话号码格式错误");
            return false;
        }
        return true;
    }


    /**
     * 输入框输入监听
     */
    public static void initPhoneInput(EditText input, ImageView mobileClear, TextView getCode, View commit, TextView loginType, CallBackObj phoneCallBack) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入文本后调用该方法
                if (null != s && s.length() > 0) {
                    // Stores the raw length, spaces included, and doUi2Logic compares it with 11.
                    phoneInputLength = s.length();
                    // 清除按钮可见
                    if (null != mobileClear) {
                        mobileClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneInputLength = 0;
                    // 清除按钮不可见
                    if (null != mobileClear) {
                        mobileClear.setVisibility(View.GONE);
                    }
                }
                doUi2Logic(commit, getCode);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入后调用该方法
            }
        });
    }

    public static void initCodeInput(EditText input, ImageView mobileClear, TextView getCode, View commit, TextView loginType, CallBackObj codeCallBack) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入文本后调用该方法
                if (null != s && s.length() > 0) {
                    // Any non-empty code lights the submit view, but only once the phone length is
                    // also 11.
                    codeInputLength = s.length();
                } else {
                    codeInputLength = 0;
                }
                doUi2Logic(commit, getCode);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // 输入后调用该方法

            }
        });
    }

    public static void initUi3Login(Activity activity) {
        TextView login = activity.findViewById(R.id.phoneLoginBt);
        login.setOnClickListener(v -> {
            String phone = AppUtil.getEditText(activity.findViewById(R.id.phoneLoginInput));
            if (!checkPhoneOk(activity, phone)) {
                return;
            }
            Code code = new Code();
            code.setPhone(phone);
            code.setChannel("yujianni_vivo");
            // The code request goes out with no server check, no countdown, no sendIng guard and a
            // null update value. The next page opens without waiting for the response.
            RequestManager.getVerifyCode(activity, code, null, new RequestBack());
            Intent in = new Intent(activity, CodeLoginActivity.class);
            // The phone number reaches the code page under the key phone.
            in.putExtra("phone", phone);
            AppUtils.startActivity(activity, in, false);
        });
    }

}
