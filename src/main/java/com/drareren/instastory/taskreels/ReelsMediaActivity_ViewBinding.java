/*
 * Puts six views of the reels screen into ReelsMediaActivity's fields and routes clicks on the
 * back arrow and the title to its onClickView. unbind undoes both and may run only once.
 */
package com.drareren.instastory.taskreels;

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

public class ReelsMediaActivity_ViewBinding implements Unbinder {
  private ReelsMediaActivity target;

  private View viewBtnBackArrow;

  private View viewTxtTitle;

  public ReelsMediaActivity_ViewBinding(ReelsMediaActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
    target.txtNoMedia = Utils.findRequiredViewAsType(source, R.id.txtNoMedia, "field 'txtNoMedia'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
    View view;
    // The two clickable views are kept in their own fields so unbind can still remove their
    // listeners after the target's fields are nulled.
    view = Utils.findRequiredView(source, R.id.btnBackArrow, "field 'btnBackArrow' and method 'onClickView'");
    target.btnBackArrow = Utils.castView(view, R.id.btnBackArrow, "field 'btnBackArrow'", ImageView.class);
    viewBtnBackArrow = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // previous one, so a fast double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTitle, "field 'txtTitle' and method 'onClickView'");
    target.txtTitle = Utils.castView(view, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
    viewTxtTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReelsMediaActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.txtNoMedia = null;
    target.toolbar = null;
    target.btnBackArrow = null;
    target.txtTitle = null;

    // Removing the listeners drops their reference to the activity.
    viewBtnBackArrow.setOnClickListener(null);
    viewBtnBackArrow = null;
    viewTxtTitle.setOnClickListener(null);
    viewTxtTitle = null;
  }
}
