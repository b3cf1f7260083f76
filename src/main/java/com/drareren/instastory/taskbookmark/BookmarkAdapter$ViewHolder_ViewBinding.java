/*
 * Fills a row holder's picture, username, full name and bookmark button fields from its item view
 * by id, and clears them on unbind.
 */
package com.drareren.instastory.taskbookmark;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.storysaver.R;

public class BookmarkAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BookmarkAdapter.ViewHolder target;

    public BookmarkAdapter$ViewHolder_ViewBinding(BookmarkAdapter.ViewHolder target, View source) {
        this.target = target;

        // All four views must exist in the row layout with these types, or the lookup throws and
        // names the field. The holder's constructor relies on profilePicImage and btnBookmark
        // being set when it attaches its click listeners.
        target.profilePicImage = Utils.findRequiredViewAsType(source, R.id.profilePicImage, "field 'profilePicImage'", ImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", AppCompatTextView.class);
        target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", AppCompatTextView.class);
        target.btnBookmark = Utils.findRequiredViewAsType(source, R.id.btnBookmark, "field 'btnBookmark'", ImageView.class);
    }

    @Override
    public void unbind() {
        BookmarkAdapter.ViewHolder target = this.target;
        // Once unbound, the binding keeps no target, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profilePicImage = null;
        target.txtUserName = null;
        target.txtFullName = null;
        target.btnBookmark = null;
    }
}
