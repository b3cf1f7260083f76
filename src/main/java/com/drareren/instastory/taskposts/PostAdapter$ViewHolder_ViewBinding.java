package com.drareren.instastory.taskposts;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.storysaver.R;

/**
 * Binds the two holder fields from the item view. unbind() clears them and may run only once.
 */
public class PostAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PostAdapter.ViewHolder target;

    public PostAdapter$ViewHolder_ViewBinding(PostAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imagePreview = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'imagePreview'", SquareImageView.class);
        target.imageVideoIcon = Utils.findRequiredViewAsType(source, R.id.imageVideoIcon, "field 'imageVideoIcon'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        PostAdapter.ViewHolder target = this.target;
        // A second unbind() call throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imagePreview = null;
        target.imageVideoIcon = null;
    }
}
