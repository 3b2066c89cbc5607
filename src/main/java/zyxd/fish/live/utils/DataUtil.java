/*
 * Reads invite info from the first clipboard item; coerceToText also turns URIs or intents into
 * text, and a missing or empty clip gives an empty string.
 */
package zyxd.fish.live.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class DataUtil {

    // 邀请信息：剪贴板中的文本，没有时为空
    public static String getInviteInfo(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        return clip.getItemAt(0).coerceToText(context).toString();
    }
}
