/*
 * Wraps ReelsTrayPresenterImpl.applySortOnLoad as an RxJava Func1 so fetchReelsGraphQL can sort
 * inside map, casting the input to List.
 */
package com.drareren.instastory.taskreelstray;

import rx.functions.Func1;

import java.util.List;

public final class SortOnLoadFunc implements Func1 {
  public final ReelsTrayPresenterImpl presenter;

  public SortOnLoadFunc(ReelsTrayPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public final Object call(Object value) {
    return this.presenter.applySortOnLoad((List)value);
  }
}
