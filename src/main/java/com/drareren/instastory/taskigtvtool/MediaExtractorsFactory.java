package com.drareren.instastory.taskigtvtool;

import android.net.Uri;

import com.google.android.exoplayer2.y1.j;
import com.google.android.exoplayer2.y1.n;
import com.google.android.exoplayer2.y1.o;

import java.util.Map;

/**
 * A single shared instance with no state. a() supplies IgtvPlayerHelper's extractor list.
 */
public final class MediaExtractorsFactory implements o {

    public static final MediaExtractorsFactory instance = new MediaExtractorsFactory();

    private MediaExtractorsFactory() {
    }

    @Override
    public final j[] a() {
        return IgtvPlayerHelper.createExtractors();
    }

    @Override
    public j[] b(Uri uri, Map map) {
        return n.a(this, uri, map);
    }
}
