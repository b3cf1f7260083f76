/*
 * Wraps ReelsTrayPresenterImpl.applySort as an RxJava Func1 so fetchReelsTray can sort inside map,
 * casting the input to List.
 */
package com.drareren.instastory.taskreelstray;

import rx.functions.Func1;

import java.util.List;

public final class SortFunc implements Func1 {
  public final ReelsTrayPresenterImpl presenter;

  public SortFunc(ReelsTrayPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Object call(Object value) {
    return this.presenter.applySort((List)value);
  }
}
