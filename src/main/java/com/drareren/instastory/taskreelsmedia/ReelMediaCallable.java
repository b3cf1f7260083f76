/*
 * Adapts a save request to Callable: call() asks the activity to save the given media list
 * asynchronously and always returns null.
 */
package com.drareren.instastory.taskreelsmedia;

import java.util.List;
import java.util.concurrent.Callable;

public final class ReelMediaCallable implements Callable {
  public final ReelMediaActivity activity;

  public final List mediaList;

  public ReelMediaCallable(ReelMediaActivity activity, List mediaList) {
    this.activity = activity;
    this.mediaList = mediaList;
  }

  @Override
  public final Object call() {
    activity.saveAllMediaAsync(mediaList);
    return null;
  }
}
