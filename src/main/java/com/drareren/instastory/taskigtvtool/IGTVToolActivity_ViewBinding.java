/*
 * Connects IGTVToolActivity's fields to its layout. The constructor finds each required view by
 * id, assigns it to the matching activity field and routes clicks on both buttons to onClickView.
 * unbind reverses this by nulling the fields and button listeners, and it can run only once.
 */
package com.drareren.instastory.taskigtvtool;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.storysaver.R;

public class IGTVToolActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private IGTVToolActivity target;

    /**
     * Both button views are kept so unbind can detach their click listeners.
     */
    private View linkButtonView;

    private View downloadButtonView;

    public IGTVToolActivity_ViewBinding(final IGTVToolActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
        target.editIGTVUrl = Utils.findRequiredViewAsType(view, R.id.editIGTVUrl, "field 'editIGTVUrl'", AppCompatEditText.class);
        // findRequiredView throws when the id is missing from the layout; the text names the field
        // and method for that error message.
        View childView = Utils.findRequiredView(view, R.id.btnGetIGTVLink, "field 'btnGetIGTVLink' and method 'onClickView'");
        target.btnGetIGTVLink = Utils.castView(childView, R.id.btnGetIGTVLink, "field 'btnGetIGTVLink'", AppCompatImageView.class);
        linkButtonView = childView;
        // The debouncing listener filters out rapid repeated clicks before calling onClickView.
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });

        target.playerView = Utils.findRequiredViewAsType(view, R.id.playerView, "field 'playerView'", PlayerView.class);
        target.playerControlView = Utils.findRequiredViewAsType(view, R.id.playerControlView, "field 'playerControlView'", PlayerControlView.class);
        childView = Utils.findRequiredView(view, R.id.btnDownload, "field 'btnDownload' and method 'onClickView'");
        target.btnDownload = Utils.castView(childView, R.id.btnDownload, "field 'btnDownload'", FloatingActionButton.class);
        downloadButtonView = childView;
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });

        target.remainTime = Utils.findRequiredViewAsType(view, R.id.remain_time, "field 'remainTime'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        IGTVToolActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the bindings count as released even before the fields are nulled.
        this.target = null;

        target.toolbar = null;
        target.progressBar = null;
        target.editIGTVUrl = null;
        target.btnGetIGTVLink = null;
        target.playerView = null;
        target.playerControlView = null;
        target.btnDownload = null;
        target.remainTime = null;

        // Removing the listener stops the view from keeping a reference back to the activity
        // through the click handler.
        linkButtonView.setOnClickListener(null);
        linkButtonView = null;

        downloadButtonView.setOnClickListener(null);
        downloadButtonView = null;

    }
}
