/*
 * Adapts ViewHolder.refreshBookmark to an RxJava Func1 so bindUser can run the bookmark lookup
 * inside map, casting the untyped input to User.
 */
package com.drareren.instastory.taskreelstray;

import com.drareren.instastory.data.source.model.reelstray.User;

import rx.functions.Func1;

public final class BookmarkRefreshFunc implements Func1 {
  public final ReelsTrayStoryAdapter.ViewHolder holder;

  public BookmarkRefreshFunc(ReelsTrayStoryAdapter.ViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final Object call(Object value) {
    return this.holder.refreshBookmark((User)value);
  }
}
