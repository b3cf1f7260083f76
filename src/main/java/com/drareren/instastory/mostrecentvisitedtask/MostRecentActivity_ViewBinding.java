/*
 * Connects MostRecentActivity's three view fields to views in its inflated layout and clears them
 * again on unbind. The constructor looks up each id and casts it to the field's type. unbind works
 * only once: a second call finds target already null and throws.
 */
package com.drareren.instastory.mostrecentvisitedtask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.storysaver.R;

public class MostRecentActivity_ViewBinding implements Unbinder {
  private MostRecentActivity target;

  public MostRecentActivity_ViewBinding(MostRecentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
  }

  @Override
  public void unbind() {
    MostRecentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.toolbar = null;
  }
}
