/*
 * Singleton ExtractorsFactory for ExoPlayer progressive sources. The no-argument createExtractors
 * delegates to IgtvPlayerHelper.createExtractors, so the extractor list is defined in one place.
 * The URI-and-headers overload falls back to the interface default, which in ExoPlayer calls the
 * no-argument method.
 */
package com.drareren.instastory.taskmediadetail;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import com.drareren.instastory.taskigtvtool.IgtvPlayerHelper;

import java.util.Map;

public final class MediaExtractorsFactory implements ExtractorsFactory {
  public static final MediaExtractorsFactory INSTANCE = new MediaExtractorsFactory();

  private MediaExtractorsFactory() {
  }

  @Override
  public final Extractor[] createExtractors() {
    return IgtvPlayerHelper.createExtractors();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    return ExtractorsFactory.super.createExtractors(uri, map);
  }
}
