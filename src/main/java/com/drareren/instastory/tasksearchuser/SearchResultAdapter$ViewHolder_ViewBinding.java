/*
 * Binds a search result row's three views into its ViewHolder fields and nulls them on unbind.
 * Each lookup uses findRequiredViewAsType, which throws if the id is missing from the row view or
 * the view has another type.
 */
package com.drareren.instastory.tasksearchuser;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.storysaver.R;

public class SearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchResultAdapter.ViewHolder target;

  public SearchResultAdapter$ViewHolder_ViewBinding(SearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.profilePicImage = Utils.findRequiredViewAsType(source, R.id.profilePicImage, "field 'profilePicImage'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", AppCompatTextView.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SearchResultAdapter.ViewHolder target = this.target;
    // Unbinding may happen only once, because the first call nulls target and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePicImage = null;
    target.txtUserName = null;
    target.txtFullName = null;
  }
}
