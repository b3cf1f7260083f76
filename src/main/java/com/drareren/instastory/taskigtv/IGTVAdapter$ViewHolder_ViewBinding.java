/*
 * Wires the two views of an IGTV grid cell into IGTVAdapter.ViewHolder and clears them again on
 * unbind.
 */
package com.drareren.instastory.taskigtv;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.storysaver.R;

/**
 * Binds the view holder's fields by id. unbind() releases them.
 */
public class IGTVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IGTVAdapter.ViewHolder target;

  public IGTVAdapter$ViewHolder_ViewBinding(IGTVAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the inflated cell layout lacks that id or holds a view of another
    // type; the quoted text names the field in that error.
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'imagePreview'", SquareImageView.class);
    target.imageVideoIcon = Utils.findRequiredViewAsType(source, R.id.imageVideoIcon, "field 'imageVideoIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    IGTVAdapter.ViewHolder target = this.target;
    // Calling unbind() a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the binding holds no reference to the view holder.
    this.target = null;

    target.imagePreview = null;
    target.imageVideoIcon = null;
  }
}
