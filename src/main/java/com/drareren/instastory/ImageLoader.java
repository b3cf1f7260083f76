/*
 * Static helpers that return Glide's request manager for a view, fragment or activity, cast to the
 * app's GlideRequests type; the cast relies on the app's Glide setup producing that type.
 */
package com.drareren.instastory;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class ImageLoader {

    public static GlideRequests getRequestManager(View view) {
        return (GlideRequests) Glide.with(view);
    }

    public static GlideRequests getRequestManager(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests getRequestManager(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
