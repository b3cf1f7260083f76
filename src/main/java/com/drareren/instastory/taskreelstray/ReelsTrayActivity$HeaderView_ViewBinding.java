/*
 * ButterKnife binding for the drawer header holder: the constructor looks up the avatar image and
 * the two name labels inside the given source view and stores them in the target's fields, and
 * unbind clears those fields again.
 */
package com.drareren.instastory.taskreelstray;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drareren.storysaver.R;

public class ReelsTrayActivity$HeaderView_ViewBinding implements Unbinder {
    private ReelsTrayActivity.HeaderView target;

    public ReelsTrayActivity$HeaderView_ViewBinding(ReelsTrayActivity.HeaderView target, View source) {
        this.target = target;

        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.imageAvatar, "field 'imageAvatar'", ImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", TextView.class);
    }

    @Override
    public void unbind() {
        ReelsTrayActivity.HeaderView target = this.target;
        // A second unbind call fails here, because the first call has already nulled the target
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageAvatar = null;
        target.txtUserName = null;
        target.txtFullName = null;
    }
}
