/*
 * Drives the app as a user would under Robolectric: it opens the launcher page against
 * AppTestBase's stub server, prints each screen's visible text and saves a picture. Robolectric
 * only records started intents, so open waits for the next one and builds that activity itself.
 * Screens are dumped by walking the view tree and drawn by measuring and laying out views at fixed
 * sizes.
 */
package zyxd.fish.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import zyxd.fish.live.data.CacheData;

/**
 * The start (not a test: run it with the README's start command): launches the manifest's launcher
 * activity against the stub server, prints what the screen shows and writes target/start.png.
 * With -Dphone=NUMBER it goes on through phone and code login as a user would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Sends Log output, LogUtil lines included, to standard out so the run shows request logs.
        ShadowLog.stream = System.out;
        Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The pause gives request threads the launcher page started time to answer before the
        // looper runs what they posted.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // getLatestDialog can return a dialog that is no longer showing, so isShowing is checked
        // as well.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        String phone = System.getProperty("phone");
        if (phone != null) {
            // a user's way through phone login: agree, tick the box, type the phone and the code
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.agreementAgree).performClick();
            }
            // The box is tapped only when no agreement choice is saved, so a stored choice is left
            // as it is.
            if (!CacheData.INSTANCE.getHasSelectAgreement()) {
                activity.findViewById(R.id.loginAgreeParent).performClick();
            }
            activity.findViewById(R.id.loginByPhoneNormal).performClick();
            activity = open(null);
            ((EditText) activity.findViewById(R.id.phoneLoginInput)).setText(phone);
            activity.findViewById(R.id.phoneLoginBt).performClick();
            activity = open(null);
            // The stub server records the code it issued per phone, so the run types the real
            // code.
            waitFor(() -> server.codeSentTo(phone) != null);
            ViewGroup boxes = activity.findViewById(R.id.phoneVerifyParent);
            // One digit per box across six boxes; a code 123456 puts 1 in box 0 and 6 in box 5.
            for (int i = 0; i < 6; i++) {
                ((EditText) boxes.getChildAt(i)).setText(server.codeSentTo(phone).substring(i, i + 1));
            }
            activity.findViewById(R.id.phoneLoginBt).performClick();
            activity = open(null);
            // The dialog belonged to the first screen, so it is dropped and not drawn over the
            // last one.
            dialog = null;
        }
        try {
            // The screen is drawn at a fixed 480 by 800; a showing dialog goes on top at offset
            // 20,300 with width 440 and its natural height.
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(activity.getWindow().getDecorView(), canvas, 480, 800);
            if (dialog != null && dialog.isShowing()) {
                canvas.translate(20, 300);
                draw(dialog.getWindow().getDecorView(), canvas, 440, 0);
            }
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: target/start.png");
        } catch (Throwable e) {
            System.out.println("== no picture on this machine: " + e);
        }
    }

    /** Opens the activity of the intent, or of the next one the app starts, and prints its screen. */
    private Activity open(Intent intent) throws Exception {
        // setup runs the activity from create through resume, as starting it on a device would.
        Intent next = intent != null ? intent : waitForStarted();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Idling runs work the page posted while starting, so the printed text is current.
        ShadowLooper.idleMainLooper();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // Invisible and gone views are skipped with their children, so only what a user sees is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        // Width is always exact; height 0 switches to UNSPECIFIED so the view takes its natural
        // height, and layout must follow or draw gets zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                height == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }
}
