/*
 * Drives the login screen. It sends an already logged-in user to the home screen or back to an
 * unfinished verification step. It gates the phone and WeChat login buttons behind the privacy
 * agreement, and it shows the agreement dialog that leads to permission requests and SDK setup.
 * Each step reads cached user state from CacheData, and every redraw of the agreement tick writes
 * the tick back to the cache. A login button proceeds only after three checks: the agreement
 * check, the WeChat-installed check for type 1, and InitConfig.isInit reporting 1.
 */
package zyxd.fish.live.manager.uievent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.fish.baselibrary.track.TrackAgent;
import com.fish.baselibrary.utils.AppUtils;
import com.fish.baselibrary.utils.Constants;
import com.fish.baselibrary.utils.LogUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.App;
import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.manager.InitSdkPlat;
import zyxd.fish.live.request.RequestHomeIndexTab;
import zyxd.fish.live.ui.activity.GenderActivity;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.activity.IconActivity;
import zyxd.fish.live.ui.activity.MyVerifyPage;
import zyxd.fish.live.ui.activity.NickNameActivity;
import zyxd.fish.live.ui.activity.PhoneLoginActivity;
import zyxd.fish.live.ui.view.AgreementDialog;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

public class LoginEvent {

    public static void initOnCreate(Activity activity) {
        // Registering makes the activity receive events posted on the default bus. EventBus
        // rejects a subscriber class that has no @Subscribe methods.
        EventBus.getDefault().register(activity);
        InitConfig.init(activity, CacheData.INSTANCE.isLogin());
    }

    public static boolean isLogin(Activity activity) {
        if (CacheData.INSTANCE.isLogin()) {
            long userId = CacheData.INSTANCE.getMUserId();
            String account = CacheData.INSTANCE.getAccount();
            // Besides the login flag, a nonzero user id and a non-empty account are both required;
            // otherwise false is returned and nothing is started.
            if (userId != 0 && !TextUtils.isEmpty(account)) {
                // 去请求首页
                RequestHomeIndexTab.getInstance().request(userId, null);
                // The home data request is fired with a null callback and is not awaited, so
                // HomeActivity opens at once.
                startHome(activity);
                return true;
            }
        }
        return false;
    }

    private static void startHome(Activity activity) {
        String startHomeInfo = getStartHomeInfo(activity);
        Intent intent = new Intent(activity, HomeActivity.class);
        if (!TextUtils.isEmpty(startHomeInfo)) {
            // Passes the push source under the key tuisong, and only when it is neither null nor
            // empty.
            intent.putExtra("tuisong", startHomeInfo);
        }
        AppUtils.startActivity(activity, intent, true);
    }

    /**
     * Returns extKey when the launching intent has any extras, and falls back to the brand marker
     * when extKey is missing. It can return null: with extras present, no extKey and another
     * brand, getStringExtra yields null and startHome then adds no extra.
     */
    private static String getStartHomeInfo(Activity activity) {
        // 获取可能的推送点击信息
        Intent intentPush = activity.getIntent();
        if (null != intentPush && null != intentPush.getExtras()) {
            String extKey = intentPush.getStringExtra("extKey");
            if (TextUtils.isEmpty(extKey)) {
                if (IMFunc.isBrandVivo()) {
                    extKey = "vivo";
                }
            }
            return extKey;

        }
        // When the intent has no extras, the brand marker is still returned on that brand; on any
        // other brand the result is the empty string.
        if (IMFunc.isBrandVivo()) {
            return "vivo";
        }
        return "";
    }

    public static boolean isVerifyIng(Activity activity) {
        // 检查登入后是否需要验证逻辑
        String acc = CacheData.INSTANCE.getAccount();
        if (TextUtils.isEmpty(acc)) {
            return false;
        }
        // The whole check is skipped while Constants.fromMyVerify is set, and false is returned.
        if (Constants.fromMyVerify) {
            return false;
        }
        int accVerify = CacheData.INSTANCE.getRealNameVerifyState();
        // With verify type 1, a real-name state other than 1 opens IconActivity at once. State 1
        // falls through to verifyByOld, which also requires the video state to be 1.
        if (CacheData.INSTANCE.getVerifyType() == 1) {
            if (accVerify != 1) {
                AppUtils.startActivity(activity, IconActivity.class, false);
                return true;
            }
        }
        return verifyByOld(activity, accVerify);
    }

    private static boolean verifyByOld(Activity activity, int accVerify) {
        // 返回账号信息验证进度
        int videoVerify = CacheData.INSTANCE.getVideoVerifyState();
        // Returns true when a page has been opened and the caller should stop. It returns false
        // only when both states equal 1.
        if (accVerify == 1 && videoVerify == 1) {
            //性别账号信息视频都已经完了
            return false;
        } else {
            //在完善信息
            String reg = CacheData.INSTANCE.getRegisterPage();
            // The saved register page name resumes that step. Any name that matches none of the
            // three, including null or empty, opens MyVerifyPage.
            if ("GenderPage".equals(reg)) {
                AppUtils.startActivity(activity, GenderActivity.class, false);
                return true;
            }

            if ("NickNamePage".equals(reg)) {
                AppUtils.startActivity(activity, NickNameActivity.class, false);
                return true;
            }

            if ("IconPage".equals(reg)) {
                AppUtils.startActivity(activity, IconActivity.class, false);
                return true;
            }
            AppUtils.startActivity(activity, MyVerifyPage.class, false);
            return true;
        }
    }


    /****************************************************************************************
     * 登入(方式一)
     ****************************************************************************************/
    @SuppressLint("ClickableViewAccessibility")
    public static void initLoginBt(Activity activity, View bt, View view2, int loginType) {
        bt.setOnClickListener(v -> startLogin(activity, loginType));
        if (null != view2) {
            // view2 is shown only while the button is held down. Returning false leaves the event
            // unconsumed, so the click listener still fires on release.
            bt.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view2.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view2.setVisibility(View.GONE);
                        break;
                }
                return false;
            });
        }
    }

    /**
     * The agreement tick is enforced only when InitConfig.showAgreeDialog is true; otherwise login
     * proceeds unticked.
     */
    private static void startLogin(Activity activity, int loginType) {
        // 0:phone,1:wechat
        if (InitConfig.showAgreeDialog() && !CacheData.INSTANCE.getHasSelectAgreement()) {
            ToastUtil.show(activity, "请先勾选同意隐私协议!");
            return;
        }
        // This check runs before the server check, so a missing client is reported without waiting
        // on it.
        if (loginType == 1 && !App.mWxApi.isWXAppInstalled()) {
            ToastUtil.show(activity, "您还未安装微信客户端!");
            return;
        }
        initCheckServer(activity, loginType);
    }

    private static void initCheckServer(Activity activity, int loginType) {
        // Only update value 1 continues. Any other value ends the attempt silently, with no
        // message.
        InitConfig.isInit(activity, update -> {
            if (update == 1) {
                if (loginType == 1) {
                    loginByWx();
                    return;
                }
                loginByPhone(activity);
            }
        });
    }

    private static void loginByWx() {
        try {
            final SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope. Any exception while building or sending the request is
            // only printed, and the tap does nothing more.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            App.mWxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loginByPhone(Activity activity) {
        AppUtils.startActivity(activity, PhoneLoginActivity.class, false);
    }

    public static void initAgreementView(LinearLayout layout, ImageView view) {
        if (!InitConfig.showAgreeDialog()) {
            view.setVisibility(View.GONE);
            return;
        }
        // 需要设置一下状态
        boolean flag = CacheData.INSTANCE.getHasSelectAgreement();
        view.setVisibility(View.VISIBLE);
        updateAgreementView(view, flag);
        // Each tap reads the cached flag again instead of a captured value, so the toggle stays
        // right even after showAgreementDialog has set the flag.
        layout.setOnClickListener(v -> {
            boolean selected = CacheData.INSTANCE.getHasSelectAgreement();
            updateAgreementView(view, !selected);
            CacheData.INSTANCE.setHasSelectAgreement(!selected);
        });
    }

    private static void updateAgreementView(ImageView view, boolean flag) {
        LogUtil.d("是否已经勾选协议：" + flag);
        // Persists the flag as well as drawing it, so every caller that redraws the icon also
        // changes the stored agreement state.
        CacheData.INSTANCE.setHasSelectAgreement(flag);
        if (flag) {
            view.setBackgroundResource(R.mipmap.login_check_icon);
            return;
        }
        view.setBackgroundResource(R.mipmap.login_uncheck_icon);
    }


    public static void showAgreementDialog(Activity activity) {
        // Once agreed, later calls skip the dialog but still request permissions and force the
        // tick on. The layout must contain loginAgreeSelect, because the view found is drawn on
        // directly.
        if (CacheData.INSTANCE.isAgree()) {
            checkPermission(activity);
            updateAgreementView(activity.findViewById(R.id.loginAgreeSelect), true);
        } else {
            AgreementDialog dialog = new AgreementDialog(activity);
            dialog.show();
            dialog.setCallback(t -> {
                // Value 0 means acceptance. Any other value is passed on as the agreement page
                // type to open, and the dialog stays up.
                if (t == 0) {
                    checkPermission(activity);
                    CacheData.INSTANCE.setAgree(true);
                    // After acceptance, the tick is set automatically only when
                    // InitConfig.autoCheckAgree is true.
                    if (InitConfig.autoCheckAgree()) {
                        updateAgreementView(activity.findViewById(R.id.loginAgreeSelect), true);
                    }
                    dialog.dismiss();
                } else MFGT.INSTANCE.gotoWebAgentActivity(activity, t);
            });
        }
    }

    @SuppressLint("CheckResult")
    public static void checkPermission(Activity activity) {
        // The activity must be a FragmentActivity for this cast. requestEach emits one result per
        // permission, and every branch (granted, rationale or denied) runs the same SDK and
        // tracking init, so those inits run once per emitted result.
        new RxPermissions((FragmentActivity) activity)
                .requestEach(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(per -> {
                    if (per.granted) {
                        InitSdkPlat.INSTANCE.init(activity);
                        TrackAgent.init(activity.getApplication(), InitConfig.getReYunAppId(), "yujianni_vivo");
                        return;
                    }
                    if (per.shouldShowRequestPermissionRationale) {
                        InitSdkPlat.INSTANCE.init(activity);
                        TrackAgent.init(activity.getApplication(), InitConfig.getReYunAppId(), "yujianni_vivo");
                    } else {
                        InitSdkPlat.INSTANCE.init(activity);
                        TrackAgent.init(activity.getApplication(), InitConfig.getReYunAppId(), "yujianni_vivo");
                    }
                });
    }

    // 这里跳转协议
    public static void setAgreementListener(Activity activity, View view, int type) {
        // type picks which agreement page the web screen shows; it is the same kind of value the
        // dialog callback passes on.
        view.setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(activity, type));
    }

}
