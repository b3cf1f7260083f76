/*
 * ButterKnife binding for the tray activity: the constructor finds each required view in the
 * source layout, casts it and stores it in the activity's fields, and wires the relogin button to
 * the activity's onClick. unbind reverses this by clearing the fields and the click listener, and
 * it may run only once.
 */
package com.drareren.instastory.taskreelstray;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.storysaver.R;

public class ReelsTrayActivity_ViewBinding implements Unbinder {
    private ReelsTrayActivity target;

    private View clickView;

    public ReelsTrayActivity_ViewBinding(final ReelsTrayActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.txtNoStory = Utils.findRequiredViewAsType(source, R.id.txtNoStory, "field 'txtNoStory'", TextView.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.reloginLayout = Utils.findRequiredViewAsType(source, R.id.reloginLayout, "field 'reloginLayout'", RelativeLayout.class);
        // The button is found once and kept in clickView so the same view gets both the field and
        // the listener, and unbind can detach that listener later.
        View view = Utils.findRequiredView(source, R.id.btnRelogin, "field 'btnRelogin' and method 'onClick'");
        target.btnRelogin = Utils.castView(view, R.id.btnRelogin, "field 'btnRelogin'", AppCompatButton.class);
        clickView = view;
        // ButterKnife's debouncing listener drops taps that arrive right after a handled one, so a
        // quick double tap opens LoginActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReelsTrayActivity target = this.target;
        // Calling unbind a second time throws, since the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.txtNoStory = null;
        target.swipeToRefresh = null;
        target.progressBar = null;
        target.toolbar = null;
        target.navigationView = null;
        target.drawer = null;
        target.reloginLayout = null;
        target.btnRelogin = null;

        // The listener is removed so the button no longer calls back into the activity once
        // unbound.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
