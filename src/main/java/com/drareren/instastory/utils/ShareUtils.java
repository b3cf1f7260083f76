/*
 * Opens a share chooser for an image or video URI. Only the stream is attached, so the caption is
 * first copied to the clipboard, where the user can paste it in the target app.
 */
package com.drareren.instastory.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ShareCompat.IntentBuilder;

import com.drareren.storysaver.R;

public class ShareUtils {

    public static void shareImage(Context context, Uri uri, String caption) {
        if (!TextUtils.isEmpty(caption)) {
            copyCaption(context, caption);
        }

        // The MIME type decides which apps the chooser lists; the chooser title comes from
        // resources.
        new IntentBuilder(context)
                .setType("image/jpeg")
                .setStream(uri)
                .setChooserTitle(R.string.share_to)
                .startChooser();
    }

    public static void shareVideo(Context context, Uri uri, String caption) {
        if (!TextUtils.isEmpty(caption)) {
            copyCaption(context, caption);
        }

        new IntentBuilder(context)
                .setType("video/mp4")
                .setStream(uri)
                .setChooserTitle(R.string.share_to)
                .startChooser();
    }

    /**
     * Stores the caption as plain text labelled Caption; nothing happens when the clipboard
     * service is unavailable.
     */
    private static void copyCaption(Context context, String caption) {
        if (!TextUtils.isEmpty(caption)) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData clip = ClipData.newPlainText("Caption", caption);
                clipboardManager.setPrimaryClip(clip);
            }
        }
    }
}
