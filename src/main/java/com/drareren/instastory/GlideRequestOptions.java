package com.drareren.instastory;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.resource.bitmap.l;

/**
 * Each override calls the same parent method and casts the result, so chains started here keep the
 * GlideRequestOptions type. GlideRequests.v wraps any other options type into this one.
 */
public final class GlideRequestOptions extends com.bumptech.glide.r.f_2 implements Cloneable {

    @Override
    public GlideRequestOptions h(Class<?> clazz) {
        return (GlideRequestOptions) super.h(clazz);
    }

    @Override
    public GlideRequestOptions i(j diskCacheStrategy) {
        return (GlideRequestOptions) super.i(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions j(l transformation) {
        return (GlideRequestOptions) super.j(transformation);
    }

    @Override
    public GlideRequestOptions l(DecodeFormat format) {
        return (GlideRequestOptions) super.l(format);
    }

    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }

    @Override
    public GlideRequestOptions V() {
        return (GlideRequestOptions) super.V();
    }

    @Override
    public GlideRequestOptions W() {
        return (GlideRequestOptions) super.W();
    }

    @Override
    public GlideRequestOptions X() {
        return (GlideRequestOptions) super.X();
    }

    @Override
    public GlideRequestOptions b0(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.b0(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions c0(com.bumptech.glide.h_2 priority) {
        return (GlideRequestOptions) super.c0(priority);
    }

    @Override
    public <Y> GlideRequestOptions g0(com.bumptech.glide.load.g_2<Y> option, Y value) {
        return (GlideRequestOptions) super.g0(option, value);
    }

    @Override
    public GlideRequestOptions h0(com.bumptech.glide.load.f_2 signature) {
        return (GlideRequestOptions) super.h0(signature);
    }

    @Override
    public GlideRequestOptions i0(float sizeMultiplier) {
        return (GlideRequestOptions) super.i0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions j0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.j0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions l0(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (GlideRequestOptions) super.l0(transformation);
    }

    @Override
    public GlideRequestOptions s0(boolean isTransitionEnabled) {
        return (GlideRequestOptions) super.s0(isTransitionEnabled);
    }

    @Override
    public GlideRequestOptions a(com.bumptech.glide.r.a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions e() {
        return (GlideRequestOptions) super.e();
    }

    /**
     * Cloneable is declared so the inherited clone can be narrowed to this type.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

}
