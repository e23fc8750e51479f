/*
 * Puts plain text on the system clipboard under a label and returns true, or returns false without
 * touching the clipboard when the text is null or empty.
 */
package com.torsazo.assistant.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtil {

    public static boolean copyTextToClipboard(Context context, final String text) {
        return copyTextToClipboard(context, "TicWearClipboard", text);
    }

    public static boolean copyTextToClipboard(Context context, String label, final String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // A null or empty label is replaced by the default before ClipData is built.
        if (TextUtils.isEmpty(label)) {
            label = "TicWearClipboard";
        }
    
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
        return true;
    }

}
