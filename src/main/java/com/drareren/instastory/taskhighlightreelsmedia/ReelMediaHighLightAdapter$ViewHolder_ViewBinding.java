/*
 * Fills the three view fields of a ReelMediaHighLightAdapter.ViewHolder from its item view and
 * clears them again on unbind.
 */
package com.drareren.instastory.taskhighlightreelsmedia;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.instastory.customview.widget.SquareImageView;
import com.drareren.storysaver.R;

public class ReelMediaHighLightAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ReelMediaHighLightAdapter.ViewHolder target;

    public ReelMediaHighLightAdapter$ViewHolder_ViewBinding(ReelMediaHighLightAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the item layout or has another type, so a
        // layout change that drops one of these views fails at holder creation.
        target.imagePreview = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'imagePreview'", SquareImageView.class);
        target.imageVideoIcon = Utils.findRequiredViewAsType(source, R.id.imageVideoIcon, "field 'imageVideoIcon'", ImageView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ReelMediaHighLightAdapter.ViewHolder target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imagePreview = null;
        target.imageVideoIcon = null;
        target.txtTime = null;
    }
}
