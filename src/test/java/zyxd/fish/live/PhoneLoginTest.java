/*
 * Tests the phone login screens, PhoneLoginActivity and CodeLoginActivity, against the in-memory
 * HTTP server held by the base class. Text is typed into EditTexts and buttons are clicked.
 * Results are checked through toasts, started intents, colors, and the codes the server keeps per
 * phone. Server answers come off the main thread, so tests poll with waitFor or waitForStarted
 * before asserting.
 */
package zyxd.fish.live;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.activity.CodeLoginActivity;
import zyxd.fish.live.ui.activity.GenderActivity;
import zyxd.fish.live.ui.activity.PhoneLoginActivity;

public class PhoneLoginTest extends AppTestBase {

    /**
     * Builds a resumed PhoneLoginActivity with no extras.
     */
    private PhoneLoginActivity launch() {
        return Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
    }

    /**
     * Reads the current text of the view with this id. The cast fails if the id names a view that
     * is not a TextView.
     */
    private static String text(PhoneLoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void titleBarShowsTheTitleAndBackFinishes() {
        PhoneLoginActivity activity = launch();
        assertEquals("手机登录", text(activity, R.id.topTitle));
        // A status-bar spacer taller than 0 shows the bar was sized when the screen was created.
        assertTrue(activity.findViewById(R.id.topStatuesBar).getLayoutParams().height > 0);
        activity.findViewById(R.id.topBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextChecksThePhoneThenSendsACodeAndOpensTheCodeScreen() throws Exception {
        PhoneLoginActivity activity = launch();
        EditText phone = activity.findViewById(R.id.phoneLoginInput);
        View next = activity.findViewById(R.id.phoneLoginBt);
        // Three tries in turn: an empty field, a 10-digit number and an 11-digit one. Only the
        // last starts CodeLoginActivity, with the number as its phone extra.
        next.performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000000");
        next.performClick();
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000002");
        next.performClick();
        Intent code = nextStarted();
        assertEquals(CodeLoginActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("13800000002", code.getStringExtra("phone"));
        // The server keeps a code for a phone only after a /code request with an 11-digit number.
        // Waiting for a non-null code therefore proves the send request arrived.
        waitFor(() -> server.codeSentTo("13800000002") != null);
    }

    @Test
    public void oneScreenFormClearsGetsACodeWithCountdownAndLogsIn() throws Exception {
        PhoneLoginActivity activity = launch();
        EditText phone = activity.findViewById(R.id.loginPhoneInput);
        EditText code = activity.findViewById(R.id.loginPhoneCodeInput);
        View clear = activity.findViewById(R.id.loginPhoneClear);
        TextView getCode = activity.findViewById(R.id.loginPhoneSendCodeBt);
        View commit = activity.findViewById(R.id.loginPhoneCommitBg);
        // Any text shows the clear button. Clearing empties the field and hides the button again.
        phone.setText("1");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", phone.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        phone.setText("13800000003");
        // With a full number typed, the get-code button takes the color #8E44AD.
        assertEquals(Color.parseColor("#8E44AD"), getCode.getCurrentTextColor());
        getCode.performClick();
        waitFor(() -> server.codeSentTo("13800000003") != null);
        // Once the code is sent, the button shows a countdown starting at 60s.
        assertEquals("60s", getCode.getText().toString());
        String sent = server.codeSentTo("13800000003");
        // A second tap during the countdown must not request a code. Each /code call replaces the
        // stored code with a fresh random 6-digit one, so an unchanged code after the wait proves
        // no call was made.
        getCode.performClick();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(sent, server.codeSentTo("13800000003"));
        // Idling 61 seconds runs the countdown past zero, after which the button offers to resend.
        ShadowLooper.idleMainLooper(61, SECONDS);
        assertEquals("重新发送", getCode.getText().toString());

        // Commit with an empty code only gives a toast. Typing the code turns the commit
        // background to #CC88FA.
        commit.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        code.setText(sent);
        assertEquals(Color.parseColor("#CC88FA"), ((ColorDrawable) commit.getBackground()).getColor());
        // On a matching login, the server removes the code and answers a new phone with a user
        // whose registerPage is GenderPage. So the screen opens GenderActivity and caches that
        // page.
        commit.performClick();
        assertEquals(GenderActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertEquals("GenderPage", CacheData.INSTANCE.getRegisterPage());
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void keyboardChangingTheVisibleHeightScrollsTheFormToTheBottom() {
        // Both screens use the phoneLoginScroll id and get the same check. The code screen is
        // given the phone extra it is started with elsewhere.
        Activity[] screens = {launch(), Robolectric.buildActivity(CodeLoginActivity.class,
                new Intent(app, CodeLoginActivity.class).putExtra("phone", "13800000001")).setup().get()};
        for (Activity screen : screens) {
            ((ScrollView) screen.findViewById(R.id.phoneLoginScroll)).setSmoothScrollingEnabled(false);
        }
        ShadowLooper.idleMainLooper();
        RuntimeEnvironment.setQualifiers("+h200dp");
        for (Activity screen : screens) {
            ScrollView scroll = screen.findViewById(R.id.phoneLoginScroll);
            assertEquals(0, scroll.getScrollY());
            // Until a relayout the scroll stays at 0. After it, the form must sit exactly at its
            // bottom: the child's height minus the scroll view's height.
            screen.getWindow().getDecorView().requestLayout();
            ShadowLooper.idleMainLooper();
            assertTrue(scroll.getScrollY() > 0);
            assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), scroll.getScrollY());
        }
    }
}
