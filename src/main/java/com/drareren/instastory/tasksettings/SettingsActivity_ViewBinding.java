/*
 * Connects SettingsActivity's view fields and click handling to a layout; it is the binding that
 * ButterKnife.bind builds for the activity. The constructor looks up each view by id, casts it to
 * its field's type and fails when a view is missing or of the wrong type. For every clickable row
 * it installs a debounced listener that forwards to onViewClicked. It keeps those clickable views
 * so that unbind, which may run only once, can null the activity's fields and detach the
 * listeners.
 */
package com.drareren.instastory.tasksettings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.MaterialToolbar;
import com.drareren.storysaver.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which also uses it to reject a second call.
     */
    private SettingsActivity target;

    /**
     * Views that got click listeners are kept only so that unbind can remove those listeners.
     */
    private View btnFeedbackClick, btnRateAppClick, btnChangeLogClick, btnProVersionClick, btnNightModeClick,
            btnLocationStorageClick, btnSortStoryByClick, btnSortMediaClick, btnSortBookmarkByClick,
            btnOpenItemActionClick;

    /**
     * Each view lookup runs once, at bind time. A layout without one of these ids fails here with
     * a message naming the field, not later with a null field.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // Fields without a click handler are found and cast in one step.
        target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txtVersion, "field 'txtVersion'", TextView.class);

        View view;

        // Clickable rows are found first as a plain View so the same reference can be cast into
        // the field and also kept for unbind.
        view = Utils.findRequiredView(source, R.id.btnFeedback, "field 'btnFeedback' and method 'onViewClicked'");
        target.btnFeedback = Utils.castView(view, R.id.btnFeedback, "field 'btnFeedback'", LinearLayout.class);
        btnFeedbackClick = view;
        // The debounced listener drops further clicks on any debounced view until a re-enable
        // posted to the main thread has run, so a quick double tap reaches onViewClicked once. The
        // anonymous class holds the activity through target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnRateApp, "field 'btnRateApp' and method 'onViewClicked'");
        target.btnRateApp = Utils.castView(view, R.id.btnRateApp, "field 'btnRateApp'", LinearLayout.class);
        btnRateAppClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnChangeLog, "field 'btnChangeLog' and method 'onViewClicked'");
        target.btnChangeLog = Utils.castView(view, R.id.btnChangeLog, "field 'btnChangeLog'", LinearLayout.class);
        btnChangeLogClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnProVersion, "field 'btnProVersion' and method 'onViewClicked'");
        target.btnProVersion = Utils.castView(view, R.id.btnProVersion, "field 'btnProVersion'", LinearLayout.class);
        btnProVersionClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The upgrade row is bound without a click handler; only btnProVersion inside it reacts to
        // taps.
        target.upgradeLayout = Utils.findRequiredViewAsType(source, R.id.upgradeLayout, "field 'upgradeLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.btnNightMode, "field 'btnNightMode' and method 'onViewClicked'");
        target.btnNightMode = Utils.castView(view, R.id.btnNightMode, "field 'btnNightMode'", LinearLayout.class);
        btnNightModeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.txtNightMode = Utils.findRequiredViewAsType(source, R.id.txtNightMode, "field 'txtNightMode'", TextView.class);
        target.txtPath = Utils.findRequiredViewAsType(source, R.id.txtPath, "field 'txtPath'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btnLocationStorage, "field 'btnLocationStorage' and method 'onViewClicked'");
        target.btnLocationStorage = Utils.castView(view, R.id.btnLocationStorage, "field 'btnLocationStorage'", LinearLayout.class);
        btnLocationStorageClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnSortStoryBy, "field 'btnSortStoryBy' and method 'onViewClicked'");
        target.btnSortStoryBy = Utils.castView(view, R.id.btnSortStoryBy, "field 'btnSortStoryBy'", LinearLayout.class);
        btnSortStoryByClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.txtSortBy = Utils.findRequiredViewAsType(source, R.id.txtSortBy, "field 'txtSortBy'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btnSortMedia, "field 'btnSortMedia' and method 'onViewClicked'");
        target.btnSortMedia = Utils.castView(view, R.id.btnSortMedia, "field 'btnSortMedia'", LinearLayout.class);
        btnSortMediaClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.txtSortMediaBy = Utils.findRequiredViewAsType(source, R.id.txtSortMediaBy, "field 'txtSortMediaBy'", TextView.class);
        // The switches are bound without click listeners here; the activity attaches its own
        // checked-change listeners in setupViews.
        target.btnOpenBookmarkFist = Utils.findRequiredViewAsType(source, R.id.btnOpenBookmarkFist, "field 'btnOpenBookmarkFist'", SwitchCompat.class);
        target.btnAutoPlayVideo = Utils.findRequiredViewAsType(source, R.id.btnAutoPlayVideo, "field 'btnAutoPlayVideo'", SwitchCompat.class);
        target.btnFixDuplicateFile = Utils.findRequiredViewAsType(source, R.id.btnFixDuplicateFile, "field 'btnFixDuplicateFile'", SwitchCompat.class);

        view = Utils.findRequiredView(source, R.id.btnSortBookmarkBy, "field 'btnSortBookmarkBy' and method 'onViewClicked'");
        target.btnSortBookmarkBy = Utils.castView(view, R.id.btnSortBookmarkBy, "field 'btnSortBookmarkBy'", LinearLayout.class);
        btnSortBookmarkByClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.txtSortBookmarkBy = Utils.findRequiredViewAsType(source, R.id.txtSortBookmarkBy, "field 'txtSortBookmarkBy'", TextView.class);
        target.btnShowLastTime = Utils.findRequiredViewAsType(source, R.id.btnShowLastTime, "field 'btnShowLastTime'", SwitchCompat.class);
        target.btnFixStoryOrMediaNotFound = Utils.findRequiredViewAsType(source, R.id.btnFixStoryOrMediaNotFound, "field 'btnFixStoryOrMediaNotFound'", SwitchCompat.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);

        view = Utils.findRequiredView(source, R.id.btnOpenItemAction, "field 'btnOpenItemAction' and method 'onViewClicked'");
        target.btnOpenItemAction = Utils.castView(view, R.id.btnOpenItemAction, "field 'btnOpenItemAction'", LinearLayout.class);
        btnOpenItemActionClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.txtOpenItemAction = Utils.findRequiredViewAsType(source, R.id.txtOpenItemAction, "field 'txtOpenItemAction'", TextView.class);
    }

    /**
     * Undoes the constructor's work so the views no longer hold references to the activity.
     */
    @Override
    public void unbind() {
        SettingsActivity target = this.target;

        // A second call throws, because target is nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so even a failure further down still blocks another unbind.
        this.target = null;

        // Each field the constructor set is nulled, leaving the activity with no view references.
        target.txtVersion = null;
        target.btnFeedback = null;
        target.btnRateApp = null;
        target.btnChangeLog = null;
        target.btnProVersion = null;
        target.upgradeLayout = null;
        target.btnNightMode = null;
        target.txtNightMode = null;
        target.txtPath = null;
        target.btnLocationStorage = null;
        target.btnSortStoryBy = null;
        target.txtSortBy = null;
        target.btnSortMedia = null;
        target.txtSortMediaBy = null;
        target.btnOpenBookmarkFist = null;
        target.btnAutoPlayVideo = null;
        target.btnFixDuplicateFile = null;
        target.btnSortBookmarkBy = null;
        target.txtSortBookmarkBy = null;
        target.btnShowLastTime = null;
        target.btnFixStoryOrMediaNotFound = null;
        target.toolbar = null;
        target.btnOpenItemAction = null;
        target.txtOpenItemAction = null;

        // Removing the listener breaks the link from the view to the anonymous listener and,
        // through it, to the activity.
        btnFeedbackClick.setOnClickListener(null);
        btnFeedbackClick = null;

        btnRateAppClick.setOnClickListener(null);
        btnRateAppClick = null;

        btnChangeLogClick.setOnClickListener(null);
        btnChangeLogClick = null;

        btnProVersionClick.setOnClickListener(null);
        btnProVersionClick = null;

        btnNightModeClick.setOnClickListener(null);
        btnNightModeClick = null;

        btnLocationStorageClick.setOnClickListener(null);
        btnLocationStorageClick = null;

        btnSortStoryByClick.setOnClickListener(null);
        btnSortStoryByClick = null;

        btnSortMediaClick.setOnClickListener(null);
        btnSortMediaClick = null;

        btnSortBookmarkByClick.setOnClickListener(null);
        btnSortBookmarkByClick = null;

        btnOpenItemActionClick.setOnClickListener(null);
        btnOpenItemActionClick = null;
    }
}
