package com.drareren.instastory.taskreelstray;

import g.n.d_2;

import java.util.List;

/**
 * Hands each list to applySort, which sorts it in place.
 */
public final class SortFunc implements d_2 {
  public final ReelsTrayPresenterImpl presenter;

  public SortFunc(ReelsTrayPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Object d(Object value) {
    return this.presenter.applySort((List)value);
  }
}
