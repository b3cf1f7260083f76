/*
 * Fills the activity's five @BindView fields from the given source view by id, and nulls them on
 * unbind. Lookups use findRequiredViewAsType, which throws if an id is absent or the view has
 * another type, so the layout must contain all five views.
 */
package com.drareren.instastory.tasksearchuser;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.storysaver.R;

public class SearchUserActivity_ViewBinding implements Unbinder {
  private SearchUserActivity target;

  public SearchUserActivity_ViewBinding(SearchUserActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.txtNoSearchFound = Utils.findRequiredViewAsType(source, R.id.txtNoSearchFound, "field 'txtNoSearchFound'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
  }

  @Override
  public void unbind() {
    SearchUserActivity target = this.target;
    // unbind may run only once, because target is nulled on the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.frameLayout = null;
    target.txtNoSearchFound = null;
    target.toolbar = null;
  }
}
