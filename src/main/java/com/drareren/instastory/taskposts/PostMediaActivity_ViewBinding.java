/*
 * Binds the activity's view fields to views found by id in a root view, and sends clicks on the
 * back arrow and the title to the activity's onClickView through debouncing listeners. The
 * constructor does every lookup and listener hookup. unbind() reverses them by nulling each field
 * it set and detaching both listeners, and it can run only once.
 */
package com.drareren.instastory.taskposts;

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

public class PostMediaActivity_ViewBinding implements Unbinder {
    private PostMediaActivity target;
    private View txtTitleView;
    private View btnBackArrowView;

    public PostMediaActivity_ViewBinding(PostMediaActivity target, View view) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
        target.txtNoMedia = Utils.findRequiredViewAsType(view, R.id.txtNoMedia, "field 'txtNoMedia'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
        // findRequiredView throws if the id is missing, and the text passed here names the field
        // and method in that error message.
        View btnBackArrow = Utils.findRequiredView(view, R.id.btnBackArrow, "field 'btnBackArrow' and method 'onClickView'");
        target.btnBackArrow = Utils.castView(btnBackArrow, R.id.btnBackArrow, "field 'btnBackArrow'", ImageView.class);
        // The untyped view is kept so unbind() can still remove its listener after the typed field
        // on the activity has been nulled.
        btnBackArrowView = btnBackArrow;
        btnBackArrow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        View txtTitle = Utils.findRequiredView(view, R.id.txtTitle, "field 'txtTitle' and method 'onClickView'");
        target.txtTitle = Utils.castView(txtTitle, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
        txtTitleView = txtTitle;
        txtTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        PostMediaActivity target = this.target;
        // A second unbind() finds target null and throws, rather than touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.txtNoMedia = null;
        target.toolbar = null;
        target.btnBackArrow = null;
        target.txtTitle = null;

        // Both listeners capture the constructor's target, so they are detached to stop the views
        // from holding the activity.
        btnBackArrowView.setOnClickListener(null);
        btnBackArrowView = null;
        txtTitleView.setOnClickListener(null);
        txtTitleView = null;
    }
}
