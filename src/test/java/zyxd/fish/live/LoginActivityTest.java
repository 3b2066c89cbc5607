/*
 * Exercises the LoginActivityTwo screen under Robolectric. It covers the scrolling background,
 * which screen a cached login state leads to, the agreement dialog and checkbox, the policy link,
 * the WeChat and phone buttons, and closing through an EventBus event. State goes in through the
 * CacheData singleton before launch. Outcomes are read from started intents, toasts, dialogs and
 * background resources.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fish.baselibrary.track.TrackAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.Close;
import zyxd.fish.live.ui.activity.GenderActivity;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.activity.IconActivity;
import zyxd.fish.live.ui.activity.LoginActivityTwo;
import zyxd.fish.live.ui.activity.MyVerifyPage;
import zyxd.fish.live.ui.activity.NickNameActivity;
import zyxd.fish.live.ui.activity.PhoneLoginActivity;
import zyxd.fish.live.ui.activity.WebAgentActivity;

public class LoginActivityTest extends AppTestBase {

    /**
     * CacheData is a shared singleton, so values set here are what the next launched activity
     * sees.
     */
    private final CacheData cache = CacheData.INSTANCE;

    /**
     * Runs the activity through setup (create, start and resume) and returns the live instance.
     */
    private LoginActivityTwo launch() {
        return Robolectric.buildActivity(LoginActivityTwo.class).setup().get();
    }

    /**
     * Returns the resource id that Robolectric's shadow records as the source of the view's
     * background drawable. The home and login tests compare it with mipmap ids to tell which art
     * is showing.
     */
    static int art(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void backgroundScrollsOnlyWhileVisibleAndIsReleasedAfterDestroy() {
        // The controller is kept so the test can later move the activity through pause, stop and
        // destroy.
        ActivityController<LoginActivityTwo> controller = Robolectric.buildActivity(LoginActivityTwo.class).setup();
        ImageView bg = controller.get().findViewById(R.id.login_img_bg);
        ScrollView scroll = controller.get().findViewById(R.id.scroll_layout);
        assertEquals(R.mipmap.login_bg2, art(bg));
        // Advancing the main looper 600 ms runs the posted scroll steps, and a positive scrollY
        // shows the background moved.
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        int y = scroll.getScrollY();
        assertTrue(y > 0);
        // After pause, another 600 ms must leave scrollY unchanged, so scrolling stops once the
        // screen is not in front.
        controller.pause();
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        assertEquals(y, scroll.getScrollY());
        controller.stop().destroy();
        // A further second after destroy, the image must have no background, which shows it was
        // released with the screen.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertNull(bg.getBackground());
    }

    @Test
    public void cachedLoginOpensHomeWithThePushInfo() {
        // A logged-in cache with user id and account skips the login UI. The extKey extra is
        // expected to reach HomeActivity as tuisong, and the login screen finishes itself.
        cache.setLogin(true);
        cache.setMUserId(10001);
        cache.setAccount("fish10001");
        LoginActivityTwo activity = Robolectric.buildActivity(LoginActivityTwo.class,
                new Intent().putExtra("extKey", "push1")).setup().get();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("push1", home.getStringExtra("tuisong"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unfinishedRegistrationOrVerificationOpensItsPage() {
        // Each row holds verifyType, realNameVerifyState, videoVerifyState, registerPage, and the
        // activity expected to start, or null when none should. Compare {1,0,0,""}, which opens
        // IconActivity, with {1,1,0,""}, which opens MyVerifyPage. Only realNameVerifyState
        // differs, yet it changes the result.
        Object[][] cases = {
                {1, 0, 0, "", IconActivity.class},
                {0, 0, 0, "GenderPage", GenderActivity.class},
                {0, 1, 0, "NickNamePage", NickNameActivity.class},
                {0, 0, 1, "IconPage", IconActivity.class},
                {1, 1, 0, "", MyVerifyPage.class},
                {1, 1, 1, "GenderPage", null},
        };
        cache.setAccount("fish1");
        // Every iteration rewrites all four cache fields before launching, so no value carries
        // over from the previous row.
        for (Object[] c : cases) {
            cache.setVerifyType((int) c[0]);
            cache.setRealNameVerifyState((int) c[1]);
            cache.setVideoVerifyState((int) c[2]);
            cache.setRegisterPage((String) c[3]);
            launch();
            Intent started = nextStarted();
            // Comparing class names, with null allowed on both sides, lets a row assert that
            // nothing was started.
            assertEquals(c[4] == null ? null : ((Class<?>) c[4]).getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void agreementDialogLinksOpenPagesAndAcceptTicksTheBoxOnce() {
        // ANDROID_ID is set before launch so that the later TrackAgent check can expect this exact
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        LoginActivityTwo activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agreementUser).performClick();
        // The user-agreement link starts a page with type extra 2 and leaves the dialog open.
        assertEquals(2, nextStarted().getIntExtra("type", 0));
        assertTrue(dialog.isShowing());
        // Agree dismisses the dialog, stores the agreement in the cache and ticks the box on the
        // screen.
        dialog.findViewById(R.id.agreementAgree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cache.isAgree());
        assertEquals(R.mipmap.login_check_icon, art(activity.findViewById(R.id.loginAgreeSelect)));
        // the permission check has run: tracking now gives the device id
        assertEquals("device42", TrackAgent.getId());

        // A second launch after agreeing must show no new dialog, so the latest dialog is still
        // the first one, and the box is already ticked.
        LoginActivityTwo again = launch();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(R.mipmap.login_check_icon, art(again.findViewById(R.id.loginAgreeSelect)));
    }

    @Test
    public void agreementBoxTogglesTheKeptFlagAndItsArt() {
        LoginActivityTwo activity = launch();
        View box = activity.findViewById(R.id.loginAgreeSelect);
        assertEquals(R.mipmap.login_uncheck_icon, art(box));
        // Tapping the parent row, not the box itself, toggles the cached hasSelectAgreement flag.
        // The box art follows the flag on every tap.
        activity.findViewById(R.id.loginAgreeParent).performClick();
        assertTrue(cache.getHasSelectAgreement());
        assertEquals(R.mipmap.login_check_icon, art(box));
        activity.findViewById(R.id.loginAgreeParent).performClick();
        assertFalse(cache.getHasSelectAgreement());
        assertEquals(R.mipmap.login_uncheck_icon, art(box));
    }

    @Test
    public void policyLinkShowsThePageThatShipsWithTheApp() {
        // The privacy link starts WebAgentActivity. The test then builds that activity from the
        // same intent to check what it shows.
        launch().findViewById(R.id.loginUserPrivate).performClick();
        Intent page = nextStarted();
        assertEquals(WebAgentActivity.class.getName(), page.getComponent().getClassName());
        WebAgentActivity web = Robolectric.buildActivity(WebAgentActivity.class, page).setup().get();
        // The first child of the content view is taken as the text view. Its text must equal the
        // bundled privacy_policy string.
        TextView text = (TextView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void wechatLoginNeedsTheBoxTickedThenWechat() {
        LoginActivityTwo activity = launch();
        View wx = activity.findViewById(R.id.loginByWxNormal);
        View pressed = activity.findViewById(R.id.loginByWxPress);
        // Touch down shows the pressed overlay and touch up hides it again. The up event also
        // counts as a click.
        wx.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, pressed.getVisibility());
        wx.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.GONE, pressed.getVisibility());
        // The click from the up event is posted to the main looper, so the looper must be idled
        // before its toast exists.
        ShadowLooper.idleMainLooper();
        assertEquals("请先勾选同意隐私协议!", ShadowToast.getTextOfLatestToast());
        // With the box ticked, the same button gets past the agreement check and shows a different
        // toast.
        activity.findViewById(R.id.loginAgreeParent).performClick();
        wx.performClick();
        assertEquals("您还未安装微信客户端!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneLoginOpensOnlyWhenTheServerAnswers() throws Exception {
        LoginActivityTwo activity = launch();
        activity.findViewById(R.id.loginAgreeParent).performClick();
        // With the server stopped, the tap's request fails. The half-second sleep and looper idle
        // let the failed call finish, and nothing may be started.
        server.stop();
        activity.findViewById(R.id.loginByPhoneNormal).performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted());
        // A new server takes a free port, and its URL is written under server_url in the settings
        // preferences. The second tap then reaches it.
        server = new stubserver.StubServer(0);
        app.getSharedPreferences("settings", 0).edit().putString("server_url", server.url()).commit();
        activity.findViewById(R.id.loginByPhoneNormal).performClick();
        // The answer arrives off the main thread, so the test waits for the start instead of
        // reading it at once.
        assertEquals(PhoneLoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void closeEventFinishesTheLoginScreenUntilDestroyed() {
        ActivityController<LoginActivityTwo> controller = Robolectric.buildActivity(LoginActivityTwo.class).setup();
        // Posting Close finishes the screen. After destroy, it must no longer be registered with
        // the default EventBus.
        EventBus.getDefault().post(new Close());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }
}
