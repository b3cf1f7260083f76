/*
 * Wires IGTVMediaActivity's six bound views by id and routes clicks on the back arrow and the
 * title to its onClickView, which tells the two apart by view id; unbind() undoes all of it.
 */
package com.drareren.instastory.taskigtv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.storysaver.R;

public class IGTVMediaActivity_ViewBinding implements Unbinder {
  private IGTVMediaActivity target;

  private View btnBackArrowView;

  private View txtTitleView;

  public IGTVMediaActivity_ViewBinding(final IGTVMediaActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has another type, so a
    // renamed id fails at bind time rather than later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
    target.txtNoMedia = Utils.findRequiredViewAsType(source, R.id.txtNoMedia, "field 'txtNoMedia'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
    // The lookup is split into findRequiredView and castView because the raw view is also needed
    // to attach the click listener.
    view = Utils.findRequiredView(source, R.id.btnBackArrow, "field 'btnBackArrow' and method 'onClickView'");
    target.btnBackArrow = Utils.castView(view, R.id.btnBackArrow, "field 'btnBackArrow'", ImageView.class);
    // Kept so that unbind() can remove the listener later.
    btnBackArrowView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTitle, "field 'txtTitle' and method 'onClickView'");
    target.txtTitle = Utils.castView(view, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
    txtTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IGTVMediaActivity target = this.target;
    // Calling unbind() a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.recyclerView = null;
    target.progressBar = null;
    target.txtNoMedia = null;
    target.toolbar = null;
    target.btnBackArrow = null;
    target.txtTitle = null;

    // The listeners capture target, so they are removed to stop the views holding on to the
    // activity.
    btnBackArrowView.setOnClickListener(null);
    btnBackArrowView = null;
    txtTitleView.setOnClickListener(null);
    txtTitleView = null;
  }
}
