package com.drareren.instastory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.o.l;
import com.bumptech.glide.o.q;

/**
 * Request manager whose builders are GlideRequest, so callers get app types back. ImageLoader
 * casts Glide.with results to this class.
 */
@SuppressWarnings("CheckResult")
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, l lifecycle,
                         q requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public GlideRequest<Bitmap> j() {
        return (GlideRequest<Bitmap>) super.j();
    }

    @Override
    public GlideRequest<Drawable> k() {
        return (GlideRequest<Drawable>) super.k();
    }

    public GlideRequest<Drawable> loadUrl(String filePath) {
        return (GlideRequest<Drawable>) super.q(filePath);
    }

    @Override
    protected void v(com.bumptech.glide.r.f_2 requestOptions) {
        // Plain options are wrapped so that the app's option type is always used
        if (requestOptions instanceof GlideRequestOptions) {
            super.v(requestOptions);
        } else {
            super.v(new GlideRequestOptions().a(requestOptions));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> i(Class<ResourceType> resourceClass) {
        // Every typed request, such as the bitmap and drawable ones, is built here as a
        // GlideRequest.
        return new GlideRequest<>(f, this, resourceClass, g);
    }
}
