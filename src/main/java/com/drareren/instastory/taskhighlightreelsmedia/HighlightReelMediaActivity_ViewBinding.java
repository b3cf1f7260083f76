/*
 * Connects the activity's view fields to the views under the given root and routes back-arrow
 * clicks to onClickView. Each lookup goes through ButterKnife's Utils, and unbind later reverses
 * every assignment. The constructor must run before the activity touches any bound field, and
 * unbind may be called only once.
 */
package com.drareren.instastory.taskhighlightreelsmedia;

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

public class HighlightReelMediaActivity_ViewBinding implements Unbinder {
    private HighlightReelMediaActivity target;

    /**
     * Kept so unbind can remove the click listener it attached.
     */
    private View btnBackArrowView;

    public HighlightReelMediaActivity_ViewBinding(final HighlightReelMediaActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
        target.txtNoMedia = Utils.findRequiredViewAsType(source, R.id.txtNoMedia, "field 'txtNoMedia'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
        // The description names both the field and the method because this one view serves both.
        view = Utils.findRequiredView(source, R.id.btnBackArrow, "field 'btnBackArrow' and method 'onClickView'");
        target.btnBackArrow = Utils.castView(view, R.id.btnBackArrow, "field 'btnBackArrow'", ImageView.class);
        btnBackArrowView = view;
        // ButterKnife's debouncing listener drops further clicks that arrive before the first
        // click has been handled, so onClickView does not run twice for a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView();
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        HighlightReelMediaActivity target = this.target;
        // Calling unbind a second time throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
        target.txtNoMedia = null;
        target.toolbar = null;
        target.btnBackArrow = null;
        target.txtTitle = null;

        // Detaching the listener stops the view from holding a reference to the activity after
        // unbind.
        btnBackArrowView.setOnClickListener(null);
        btnBackArrowView = null;
    }
}
