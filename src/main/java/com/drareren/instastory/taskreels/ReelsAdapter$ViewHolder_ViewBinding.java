/*
 * Puts a reels cell's preview image and video badge into the holder's fields and clears them
 * again. The constructor must run before unbind, and unbind works only once: a second call finds
 * the target null and throws.
 */
package com.drareren.instastory.taskreels;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.storysaver.R;

public class ReelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReelsAdapter.ViewHolder target;

  public ReelsAdapter$ViewHolder_ViewBinding(ReelsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks either id or the view has another type, so
    // the layout and these fields must change together.
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'imagePreview'", SquareImageView.class);
    target.imageVideoIcon = Utils.findRequiredViewAsType(source, R.id.imageVideoIcon, "field 'imageVideoIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ReelsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePreview = null;
    target.imageVideoIcon = null;
  }
}
