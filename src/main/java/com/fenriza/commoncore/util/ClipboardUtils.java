/*
 * Copies text to the system clipboard as a plain-text clip, and logs and swallows any exception
 * raised while reaching the clipboard service.
 */
package com.fenriza.commoncore.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 剪切板工具类
 */

public class ClipboardUtils {

    /**
     * 复制文本到剪切板
     */
    public static void copyToClipboard(Context context, String text) {
        // A null context, or a null or empty string, leaves the clipboard as it was.
        if (context == null || TextUtils.isEmpty(text)){
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
