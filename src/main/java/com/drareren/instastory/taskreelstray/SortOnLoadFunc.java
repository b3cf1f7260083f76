package com.drareren.instastory.taskreelstray;

import g.n.d_2;

import java.util.List;

/**
 * Hands each loaded list to applySortOnLoad, which sorts it in place.
 */
public final class SortOnLoadFunc implements d_2 {
  public final ReelsTrayPresenterImpl presenter;

  public SortOnLoadFunc(ReelsTrayPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Object d(Object value) {
    return this.presenter.applySortOnLoad((List)value);
  }
}
