/*
 * ExoPlayer extractor factory whose static instance returns IgtvPlayerHelper's extractor list.
 */
package com.drareren.instastory.taskigtvtool;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

/**
 * A single shared instance with no state. createExtractors() supplies IgtvPlayerHelper's
 * extractor list.
 */
public final class MediaExtractorsFactory implements ExtractorsFactory {

    public static final MediaExtractorsFactory instance = new MediaExtractorsFactory();

    /**
     * Private, so the static instance is the only one.
     */
    private MediaExtractorsFactory() {
    }

    @Override
    public final Extractor[] createExtractors() {
        return IgtvPlayerHelper.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // ExtractorsFactory's default for this overload returns createExtractors(), so callers
        // passing a uri and map still get the helper's list.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }
}
