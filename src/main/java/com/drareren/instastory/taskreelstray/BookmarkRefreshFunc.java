package com.drareren.instastory.taskreelstray;

import com.drareren.instastory.data.source.model.reelstray.User;

import g.n.d_2;

/**
 * Sets each user's bookmark flag from the repository through refreshBookmark and returns that same
 * user.
 */
public final class BookmarkRefreshFunc implements d_2 {
  public final ReelsTrayStoryAdapter.ViewHolder holder;

  public BookmarkRefreshFunc(ReelsTrayStoryAdapter.ViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public final Object d(Object value) {
    return this.holder.refreshBookmark((User)value);
  }
}
