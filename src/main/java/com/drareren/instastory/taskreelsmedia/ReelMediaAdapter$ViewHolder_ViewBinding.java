/*
 * Binds a ReelMediaAdapter.ViewHolder to its item layout and later releases it. The constructor
 * looks up the preview image, the video icon and the time label by id in the source view and
 * stores each in the holder. findRequiredViewAsType fails if a view is missing or of the wrong
 * type. unbind() nulls those three fields and forgets the holder.
 */
package com.drareren.instastory.taskreelsmedia;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.storysaver.R;

public class ReelMediaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReelMediaAdapter.ViewHolder target;

  public ReelMediaAdapter$ViewHolder_ViewBinding(ReelMediaAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'imagePreview'", SquareImageView.class);
    target.imageVideoIcon = Utils.findRequiredViewAsType(source, R.id.imageVideoIcon, "field 'imageVideoIcon'", ImageView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ReelMediaAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws IllegalStateException, so each
    // binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePreview = null;
    target.imageVideoIcon = null;
    target.txtTime = null;
  }
}
