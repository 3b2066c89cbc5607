/*
 * Stand-in for the outside customer-service chat SDK, which can't be had here: opening the chat
 * only clears the unread badge it is handed.
 */
package com.m7.imkfsdk;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class CustomerServiceAgent {

    public static void gotoCustomerSer(FragmentActivity activity, String nick, long userId, int sex, String icon,
                                       TextView unReadTv, RelativeLayout unReadLayout) {
        unReadTv.setText("");
        unReadLayout.setVisibility(View.GONE);
    }
}
