/*
 * Non-cancellable dialog: back presses and outside taps don't close it, so the user must tap a
 * button. Each button reports its number to the EventType from setCallback, which must be set
 * before any click.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.EventType;

// 协议弹窗：回调 0 同意，1 隐私政策，2 用户协议
public class AgreementDialog extends Dialog {

    private EventType callback;

    public AgreementDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        findViewById(R.id.agreementAgree).setOnClickListener(v -> callback.perform(0));
        findViewById(R.id.agreementPrivate).setOnClickListener(v -> callback.perform(1));
        findViewById(R.id.agreementUser).setOnClickListener(v -> callback.perform(2));
    }

    public void setCallback(EventType callback) {
        this.callback = callback;
    }
}
