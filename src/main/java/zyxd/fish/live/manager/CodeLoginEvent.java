package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fish.baselibrary.bean.LoginRequest;
import com.fish.baselibrary.track.TrackAgent;
import com.fish.baselibrary.utils.AppUtils;
import com.fish.baselibrary.utils.SystemUtil;
import com.fish.baselibrary.utils.ZyBaseAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zyxd.fish.live.R;
import zyxd.fish.live.mvp.bean.Code;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.TextChangeListener;
import zyxd.fish.live.utils.ToastUtil;

/**
 * Static helpers for the code-login screen. The state is static, so only one such screen can use
 * it at a time.
 */
public class CodeLoginEvent {

    /**
     * Maps each input box index (0 to 5) to the text typed in it.
     */
    private static Map<Integer, String> map;
    private static int countDown;
    private static Runnable countDownTask;

    //处理手机验证码输入框
    public static void initUi3CodeEditText(final Activity context) {
        //初始化map
        initUi3CodeMap();
        // The parent must have at least six children, and each must contain a phoneLoginCode
        // field.
        LinearLayout phoneVerifyParent = context.findViewById(R.id.phoneVerifyParent);
        List<EditText> editTextList = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            EditText codeEt = phoneVerifyParent.getChildAt(i).findViewById(R.id.phoneLoginCode);
            editTextList.add(codeEt);
            //设置监听
            setUi3EditListener(editTextList, codeEt, map, i);
        }
    }

    //获取手机号
    public static void setPhone(Activity context) {
        String phone = context.getIntent().getStringExtra("phone");
        // isEmpty already returns true for null.
        if (!TextUtils.isEmpty(phone) && phone != null) {
            TextView phoneTv1 = context.findViewById(R.id.phoneLoginCode1);
            TextView phoneTv2 = context.findViewById(R.id.phoneLoginCode2);
            TextView phoneTv3 = context.findViewById(R.id.phoneLoginCode3);

            // The phone number needs at least 11 characters, or substring throws. For example,
            // "12345678901" shows "123", "4567" and "8901".
            phoneTv1.setText(phone.substring(0, 3));
            phoneTv2.setText(phone.substring(3, 7));
            phoneTv3.setText(phone.substring(7, 11));
        }
    }

    //倒计时
    public static void countDown(Activity context) {
        TextView codeSendText = context.findViewById(R.id.codeSendText);
        TextView codeCountDown = context.findViewById(R.id.codeCountDown);
        codeCountDown.setVisibility(View.VISIBLE);
        // The first tick runs after 1000 ms and shows 59s. At the 60th tick the label switches to
        // resend.
        countDown = 60;
        codeCountDown.setText(countDown + "s");
        codeSendText.setText("已发送");
        codeSendText.setTextColor(Color.parseColor("#999999"));
        //倒计时
        initCountDownTask(codeSendText, codeCountDown);
        ZyBaseAgent.HANDLER.postDelayed(countDownTask, 1000);
        //重新发送
        codeSendText.setOnClickListener(v -> {
            // Clicks count only after the countdown has ended and the label reads the resend text.
            if ("重新发送".equals(AppUtils.getStringByTv(codeSendText))) {
                String phone = context.getIntent().getStringExtra("phone");
                Code code = new Code();
                code.setPhone(phone);
                code.setChannel("yujianni_vivo");
                RequestManager.getVerifyCode(context, code, null, new RequestBack());
                // This restarts the countdown and installs a fresh click listener.
                countDown(context);
            }
        });
    }

    private static void initCountDownTask(TextView codeSendText, TextView codeCountDown) {
        if (countDownTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(countDownTask);
            countDownTask = null;
        }
        countDownTask = () -> {
            // Pre-decrement means the value 1 becomes 0 here and stops the loop. Not re-posting is
            // what ends it.
            if (--countDown <= 0) {
                codeSendText.setText("重新发送");
                codeCountDown.setVisibility(View.GONE);
                codeSendText.setTextColor(Color.parseColor("#CC88FA"));
                ZyBaseAgent.HANDLER.removeCallbacks(countDownTask);
                return;
            }
            codeCountDown.setText(countDown + "s");
            ZyBaseAgent.HANDLER.postDelayed(countDownTask, 1000);
        };
    }

    // Called when the screen is destroyed, so the pending tick no longer holds its views.
    public static void stopCountDown() {
        ZyBaseAgent.HANDLER.removeCallbacks(countDownTask);
        countDownTask = null;
    }

    //登陆
    public static void initLogin(final Activity context) {
        TextView phoneLoginBt = context.findViewById(R.id.phoneLoginBt);
        phoneLoginBt.requestFocus();
        phoneLoginBt.setOnClickListener(v -> {
            // An empty map shows the prompt toast. A partly filled map still sends whatever digits
            // it holds, because no length is checked.
            if (map != null && map.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // With keys 0 to 5, HashMap iterates them in ascending order, so the digits are
                // joined in box order.
                for (int i : map.keySet()) {
                    sb.append(map.get(i));
                }
                //验证码
                String verifyCode = sb.toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show(context, "请输入验证码");
                    return;
                }
                //手机号
                String phone = context.getIntent().getStringExtra("phone");
                boolean result = checkPhoneOk(context, phone);
                if (result && phone != null) {
                    String appName = "yujianni_vivo";
                    //发送登录请求
                    String code = verifyCode.trim();
                    // This removes the two characters backslash and n, not a line break.
                    code = code.replace("\\n", "");
                    String appVer = SystemUtil.getAppVer(context);
                    String inviteCode = DataUtil.getInviteInfo(context);
                    String phoneModel = SystemUtil.getModelAndModel();
                    String androidId = TrackAgent.getId();
                    LoginRequest loginRequest = new LoginRequest(0l, 1, phone, appName, code, appVer, inviteCode, phoneModel, androidId);
                    RequestManager.login(context, loginRequest, 0, 1, null, new RequestBack() {
                        @Override
                        public void onFail(String msg, int code, int type) {
                            super.onFail(msg, code, type);
                            AppUtil.showToast(context, msg);
                        }
                    });
                }
            } else {
                ToastUtil.show(context, "请输入验证码");
            }
        });
    }

    /**
     * Returns true only for a non-null number whose trimmed length is exactly 11. Each failure
     * shows its own toast.
     */
    private static boolean checkPhoneOk(Activity context, String phone) {
        boolean result = false;
        if (!TextUtils.isEmpty(phone) && phone != null) {
            result = true;
            if (phone.trim().length() != 11) {
                result = false;
                ToastUtil.show(context, "电话号码格式错误");
            }
        } else {
            ToastUtil.show(context, "请输入电话号码");
        }
        return result;
    }

    //初始化map
    private static void initUi3CodeMap() {
        if (map != null) {
            map.clear();
            map = null;
        }
        map = new HashMap<>();
    }

    //验证码输入框监听
    private static void setUi3EditListener(final List<EditText> editTextList, final EditText et, final Map<Integer, String> map, final int position) {
        // A box stores its latest non-empty text. Clearing a box removes its digit from the map.
        et.addTextChangedListener(new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null) {
                    return;
                }
                String code = s.toString();
                if (TextUtils.isEmpty(code)) {
                    map.remove(position);
                    return;
                }
                map.put(position, code);
                //看看是否最后一位
                if (position + 1 >= 6) {
                    return;
                }
                //设置当前不能聚焦
                et.setFocusable(false);
                EditText nextCodeEt = editTextList.get(position + 1);
                nextCodeEt.setFocusable(true);
                nextCodeEt.setFocusableInTouchMode(true);
                nextCodeEt.requestFocus();

            }
        });
        et.setOnClickListener(v -> {
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.requestFocus();
        });
    }

}
