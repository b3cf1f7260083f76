/*
 * Binds the five views of a reels tray row to a ViewHolder's fields. ButterKnife.bind in the
 * holder's constructor finds this class by the holder's binary name plus _ViewBinding.
 */
package com.drareren.instastory.taskreelstray;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.storysaver.R;

/**
 * Fills the holder's view fields from the inflated row, and clears them again in unbind().
 */
public class ReelsTrayStoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReelsTrayStoryAdapter.ViewHolder target;

  public ReelsTrayStoryAdapter$ViewHolder_ViewBinding(ReelsTrayStoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the row layout or has another view
    // type, so the layout must keep all five ids with these types.
    target.profilePicImage = Utils.findRequiredViewAsType(source, R.id.profilePicImage, "field 'profilePicImage'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", AppCompatTextView.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", AppCompatTextView.class);
    target.btnBookmark = Utils.findRequiredViewAsType(source, R.id.btnBookmark, "field 'btnBookmark'", AppCompatImageView.class);
    target.txtLastTime = Utils.findRequiredViewAsType(source, R.id.txtLastTime, "field 'txtLastTime'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ReelsTrayStoryAdapter.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePicImage = null;
    target.txtUserName = null;
    target.txtFullName = null;
    target.btnBookmark = null;
    target.txtLastTime = null;
  }
}
