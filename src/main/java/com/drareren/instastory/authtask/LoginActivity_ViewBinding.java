/*
 * Binds LoginActivity's two buttons: the constructor finds each required view by id under source,
 * casts it into the activity's field and attaches a debounced click listener, and unbind undoes
 * all of this. The constructor must run after the layout is set, since findRequiredView fails when
 * an id is absent.
 */
package com.drareren.instastory.authtask;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.drareren.storysaver.R;

/**
 * Both buttons send clicks to onViewClicked, which tells them apart by view id. The views are kept
 * so unbind() can detach their listeners.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLoginWithInstaView;

  private View btnLoginWithFacebookView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.btnLoginWithInsta, "field 'btnLoginWithInsta' and method 'onViewClicked'");
    target.btnLoginWithInsta = Utils.castView(view, R.id.btnLoginWithInsta, "field 'btnLoginWithInsta'", MaterialButton.class);
    btnLoginWithInstaView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens only one sign-in screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoginWithFacebook, "field 'btnLoginWithFacebook' and method 'onViewClicked'");
    target.btnLoginWithFacebook = Utils.castView(view, R.id.btnLoginWithFacebook, "field 'btnLoginWithFacebook'", MaterialButton.class);
    btnLoginWithFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above catches any later call.
    this.target = null;

    target.btnLoginWithInsta = null;
    target.btnLoginWithFacebook = null;

    // Listeners are removed so the buttons no longer call into the activity after unbinding.
    btnLoginWithInstaView.setOnClickListener(null);
    btnLoginWithInstaView = null;
    btnLoginWithFacebookView.setOnClickListener(null);
    btnLoginWithFacebookView = null;
  }
}
