/*
 * Stateless singleton OnApplyWindowInsetsListener that gives the view a bottom margin equal to the
 * bottom system window inset via MediaFragment.applyBottomInset. It returns the insets unchanged,
 * so they still reach other views.
 */
package com.drareren.instastory.taskmediadetail;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
  public static final WindowInsetsListener INSTANCE = new WindowInsetsListener();

  private WindowInsetsListener() {
  }

  @Override
  public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
    MediaFragment.applyBottomInset(view, insets);
    return insets;
  }
}
