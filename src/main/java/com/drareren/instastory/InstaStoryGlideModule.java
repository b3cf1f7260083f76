package com.drareren.instastory;

import android.app.ActivityManager;
import android.content.Context;

import androidx.core.app.ActivityManagerCompat;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Sets the app-wide Glide defaults by whether the device is a low-RAM one.
 * isManifestParsingEnabled() always returns false.
 */
public class InstaStoryGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager activityManager =
                (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        DecodeFormat defaultFormat = DecodeFormat.PREFER_ARGB_8888;
        // Low-RAM devices decode into the smaller bitmap format
        if (ActivityManagerCompat.isLowRamDevice(activityManager)) {
            // Halves bitmap memory: a 1080x1080 image takes 2,332,800 bytes instead of 4,665,600,
            // and has no alpha channel.
            defaultFormat = DecodeFormat.PREFER_RGB_565;
        }

        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(defaultFormat));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
