package com.drareren.instastory.taskigtv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.b_2;
import butterknife.c.c_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.storysaver.R;

/**
 * Binds the activity's views by id. The back arrow and the title share onClickView, which tells
 * them apart by id.
 */
public class IGTVMediaActivity_ViewBinding implements Unbinder {
  private IGTVMediaActivity target;

  private View btnBackArrowView;

  private View txtTitleView;

  public IGTVMediaActivity_ViewBinding(final IGTVMediaActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = c_2.c(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = c_2.c(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
    target.txtNoMedia = c_2.c(source, R.id.txtNoMedia, "field 'txtNoMedia'", TextView.class);
    target.toolbar = c_2.c(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
    view = c_2.b(source, R.id.btnBackArrow, "field 'btnBackArrow' and method 'onClickView'");
    target.btnBackArrow = c_2.a(view, R.id.btnBackArrow, "field 'btnBackArrow'", ImageView.class);
    // Kept so that a() can remove the listener later.
    btnBackArrowView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onClickView(p0);
      }
    });
    view = c_2.b(source, R.id.txtTitle, "field 'txtTitle' and method 'onClickView'");
    target.txtTitle = c_2.a(view, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
    txtTitleView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void a() {
    IGTVMediaActivity target = this.target;
    // Calling a() a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.txtNoMedia = null;
    target.toolbar = null;
    target.btnBackArrow = null;
    target.txtTitle = null;

    // Removing the listeners stops these views from calling back into the unbound activity.
    btnBackArrowView.setOnClickListener(null);
    btnBackArrowView = null;
    txtTitleView.setOnClickListener(null);
    txtTitleView = null;
  }
}
