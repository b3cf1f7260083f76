/*
 * Connects the activity's three view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.drareren.instastory.taskbookmark;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.storysaver.R;

public class BookmarkActivity_ViewBinding implements Unbinder {
    private BookmarkActivity target;

    public BookmarkActivity_ViewBinding(BookmarkActivity target, View source) {
        this.target = target;

        // A view that is missing or of another type makes the lookup throw, and the quoted field
        // name is used in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
    }

    @Override
    public void unbind() {
        BookmarkActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
        target.toolbar = null;
    }
}
