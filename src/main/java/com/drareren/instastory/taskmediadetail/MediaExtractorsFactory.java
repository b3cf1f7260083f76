package com.drareren.instastory.taskmediadetail;

import android.net.Uri;

import com.google.android.exoplayer2.y1.j;
import com.google.android.exoplayer2.y1.n;
import com.google.android.exoplayer2.y1.o;

import java.util.Map;

/**
 * Holds no state, so the single INSTANCE can be shared. a() builds fresh extractors on every call.
 */
public final class MediaExtractorsFactory implements o {
  public static final MediaExtractorsFactory INSTANCE = new MediaExtractorsFactory();

  private MediaExtractorsFactory() {
  }

  @Override
  public final j[] a() {
    return VideoPlayerHelper.createExtractors();
  }

  @Override
  public j[] b(Uri uri, Map map) {
    return n.a(this, uri, map);
  }
}
