package com.drareren.instastory;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.l;

/**
 * Casts to a generic type cannot be checked at runtime, hence the unchecked suppression. Every
 * override only narrows the return type so chained calls stay GlideRequest.
 */
@SuppressWarnings({"unchecked", "CheckResult"})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    // Package-private. In this package, GlideRequests.i is where instances are built.
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> t0(com.bumptech.glide.r.e_2<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.t0(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> a(com.bumptech.glide.r.a_2<?> options) {
        return (GlideRequest<TranscodeType>) super.a(options);
    }

    // Named entry point that forwards to e() with the result typed as GlideRequest.
    public GlideRequest<TranscodeType> cloneRequest() {
        return (GlideRequest<TranscodeType>) super.e();
    }

    // Narrows the inherited clone; Cloneable is declared for it.
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> h(Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.h(clazz);
    }

    @Override
    public GlideRequest<TranscodeType> i(com.bumptech.glide.load.engine.j diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.i(diskCacheStrategy);
    }

    @Override
    public GlideRequest<TranscodeType> j(l transformation) {
        return (GlideRequest<TranscodeType>) super.j(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> G0(Object model) {
        return (GlideRequest<TranscodeType>) super.G0(model);
    }

    @Override
    public GlideRequest<TranscodeType> H0(String model) {
        return (GlideRequest<TranscodeType>) super.H0(model);
    }

    @Override
    public GlideRequest<TranscodeType> T() {
        return (GlideRequest<TranscodeType>) super.T();
    }

    @Override
    public GlideRequest<TranscodeType> V() {
        return (GlideRequest<TranscodeType>) super.V();
    }

    @Override
    public GlideRequest<TranscodeType> W() {
        return (GlideRequest<TranscodeType>) super.W();
    }

    @Override
    public GlideRequest<TranscodeType> X() {
        return (GlideRequest<TranscodeType>) super.X();
    }

    @Override
    public GlideRequest<TranscodeType> b0(int overrideWidth, int overrideHeight) {
        return (GlideRequest<TranscodeType>) super.b0(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequest<TranscodeType> c0(com.bumptech.glide.h_2 priority) {
        return (GlideRequest<TranscodeType>) super.c0(priority);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> g0(com.bumptech.glide.load.g_2<Y> option, Y value) {
        return (GlideRequest<TranscodeType>) super.g0(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> h0(com.bumptech.glide.load.f_2 signature) {
        return (GlideRequest<TranscodeType>) super.h0(signature);
    }

    @Override
    public GlideRequest<TranscodeType> i0(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.i0(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> j0(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.j0(skipMemoryCache);
    }

    @Override
    public GlideRequest<TranscodeType> l0(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.l0(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> s0(boolean isTransitionEnabled) {
        return (GlideRequest<TranscodeType>) super.s0(isTransitionEnabled);
    }
}
