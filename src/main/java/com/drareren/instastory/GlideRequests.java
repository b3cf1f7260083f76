/*
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilders and stores
 * its default options as GlideRequestOptions. The casts in asBitmap, asDrawable and loadUrl rely
 * on the parent building those requests through the as() override at the end, which always creates
 * a GlideRequest bound to this manager.
 */
package com.drareren.instastory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

@SuppressWarnings("CheckResult")
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle,
                         RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Starts a Drawable request for a path or URL string; it goes through the parent's
     * load(String), so the result is cast back to GlideRequest.
     */
    public GlideRequest<Drawable> loadUrl(String filePath) {
        return (GlideRequest<Drawable>) super.load(filePath);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Plain options are wrapped so that the app's option type is always used
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed request gets this manager's inherited glide and context fields and this
        // manager itself, so it belongs to this manager.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }
}
