/*
 * Wires the activity's viewPager field to the R.id.viewPager view under a given root and clears it
 * again on unbind. The constructor fails if the view is missing or has another type. A second
 * unbind throws because target is nulled on the first.
 */
package com.drareren.instastory.taskmediadetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.instastory.customview.widget.HackyViewPager;
import com.drareren.storysaver.R;

public class MediaDetailActivity_ViewBinding implements Unbinder {
  private MediaDetailActivity target;

  public MediaDetailActivity_ViewBinding(MediaDetailActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    MediaDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
