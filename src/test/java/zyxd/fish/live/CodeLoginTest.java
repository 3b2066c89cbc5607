/*
 * Tests the code-entry login page against the stub server: phone display, the 60-second countdown
 * and resend, per-digit boxes with empty and wrong codes, and a full login that routes home. Each
 * test builds CodeLoginActivity directly with the phone as an intent extra. Codes are never
 * guessed: resend lets the countdown expire, taps resend and reads what the server issued for that
 * phone.
 */
package zyxd.fish.live;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.activity.CodeLoginActivity;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.activity.LoginActivityTwo;

public class CodeLoginTest extends AppTestBase {

    private CodeLoginActivity launch(String phone) {
        // setup runs create through resume, so the page is on screen with its countdown started.
        return Robolectric.buildActivity(CodeLoginActivity.class,
                new Intent(app, CodeLoginActivity.class).putExtra("phone", phone)).setup().get();
    }

    private static String text(CodeLoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the countdown run out and taps resend, which asks the server for a new code. */
    private String resend(CodeLoginActivity activity, String phone) throws Exception {
        // 61 fake seconds pass the whole countdown, so the resend text must show.
        ShadowLooper.idleMainLooper(61, SECONDS);
        assertEquals("重新发送", text(activity, R.id.codeSendText));
        activity.findViewById(R.id.codeSendText).performClick();
        waitFor(() -> server.codeSentTo(phone) != null);
        return server.codeSentTo(phone);
    }

    private static void type(CodeLoginActivity activity, String code) {
        ViewGroup boxes = activity.findViewById(R.id.phoneVerifyParent);
        // One character per box from box 0, so typing drives the page's focus moves.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void phoneShowsSplitThreeFourFour() {
        CodeLoginActivity activity = launch("13800000001");
        // The 11 digits split 3-4-4 over three views: 13800000001 shows as 138 0000 0001.
        assertEquals("138 0000 0001", text(activity, R.id.phoneLoginCode1) + " "
                + text(activity, R.id.phoneLoginCode2) + " " + text(activity, R.id.phoneLoginCode3));
    }

    @Test
    public void countdownEndsInResendWhichRequestsANewCodeAndRestarts() throws Exception {
        CodeLoginActivity activity = launch("13800000004");
        // One fake second ticks 60s down to 59s; after resend the countdown is visible and back at
        // 60s.
        assertEquals("60s", text(activity, R.id.codeCountDown));
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals("59s", text(activity, R.id.codeCountDown));
        resend(activity, "13800000004");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.codeCountDown).getVisibility());
        assertEquals("60s", text(activity, R.id.codeCountDown));
    }

    @Test
    public void digitMovesToTheNextBoxAndEmptyOrWrongCodeIsRefused() throws Exception {
        CodeLoginActivity activity = launch("13800000005");
        activity.findViewById(R.id.phoneLoginBt).performClick();
        // The toast appears without waitFor, so an empty code is refused on the page itself.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ViewGroup boxes = activity.findViewById(R.id.phoneVerifyParent);
        type(activity, "1");
        assertTrue(boxes.getChildAt(1).hasFocus());
        String sent = resend(activity, "13800000005");
        // The typed code always differs from the issued one: 111111 if the server sent 000000,
        // else 000000.
        type(activity, sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.phoneLoginBt).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void finishedAccountLogsInToHomeAndClosesTheLoginScreen() throws Exception {
        // The login screen is built first so the test can see it finish when login posts Close.
        LoginActivityTwo login = Robolectric.buildActivity(LoginActivityTwo.class).setup().get();
        CodeLoginActivity activity = launch("13800000001");
        type(activity, resend(activity, "13800000001"));
        activity.findViewById(R.id.phoneLoginBt).performClick();
        // This finished account goes straight home, and the stub server gives it user id 10001.
        assertEquals(HomeActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(CacheData.INSTANCE.isLogin());
        assertEquals(10001, CacheData.INSTANCE.getMUserId());
        assertTrue(login.isFinishing());
    }
}
