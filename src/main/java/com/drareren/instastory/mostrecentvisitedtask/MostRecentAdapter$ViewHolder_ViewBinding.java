/*
 * Fills the four view fields of a MostRecentAdapter.ViewHolder from one row view and sets them
 * back to null on unbind. The row layout must hold each id with the matching view type, because
 * findRequiredViewAsType fails otherwise. unbind works once and then throws IllegalStateException.
 */
package com.drareren.instastory.mostrecentvisitedtask;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.storysaver.R;

public class MostRecentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MostRecentAdapter.ViewHolder target;

  public MostRecentAdapter$ViewHolder_ViewBinding(MostRecentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.profilePicImage = Utils.findRequiredViewAsType(source, R.id.profilePicImage, "field 'profilePicImage'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", AppCompatTextView.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", AppCompatTextView.class);
    target.txtLastTime = Utils.findRequiredViewAsType(source, R.id.txtLastTime, "field 'txtLastTime'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MostRecentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind fail the check above.
    this.target = null;

    target.profilePicImage = null;
    target.txtUserName = null;
    target.txtFullName = null;
    target.txtLastTime = null;
  }
}
