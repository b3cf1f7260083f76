/*
 * Wires MediaFragment's fields to views in the inflated layout. Clicks on the back, download, open
 * with, repost and profile views go to MediaFragment.onClick. Each lookup fails at bind time if
 * its id is missing or the view has another type, with a message naming the field. unbind nulls
 * every field and detaches the five click listeners. Because target is nulled first, a second
 * unbind throws IllegalStateException. ButterKnife.bind in onCreateView creates the binding, and
 * onDestroyView undoes it.
 */
package com.drareren.instastory.taskmediadetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.storysaver.R;

public class MediaFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null target marks the binding as already released.
   */
  private MediaFragment target;

  /**
   * This and the next four fields keep the clickable views only so that unbind can remove their
   * click listeners.
   */
  private View backButtonView;

  private View downloadButtonView;

  private View openWithButtonView;

  private View repostButtonView;

  private View profileLayoutView;

  /**
   * Keeps each clickable view so unbind() can detach its listener. All five views route to
   * target.onClick, which dispatches by view id.
   */
  public MediaFragment_ViewBinding(final MediaFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View so its listener can be attached,
    // then cast for the typed field.
    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressIndicator.class);
    target.imagePlayIcon = Utils.findRequiredViewAsType(source, R.id.imagePlayIcon, "field 'imagePlayIcon'", ImageView.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'imagePreview'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", FloatingActionButton.class);
    backButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until a
    // posted reset runs, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDownload, "field 'btnDownload' and method 'onClick'");
    target.btnDownload = Utils.castView(view, R.id.btnDownload, "field 'btnDownload'", FloatingActionButton.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOpenWith, "field 'btnOpenWith' and method 'onClick'");
    target.btnOpenWith = Utils.castView(view, R.id.btnOpenWith, "field 'btnOpenWith'", FloatingActionButton.class);
    openWithButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRepost, "field 'btnRepost' and method 'onClick'");
    target.btnRepost = Utils.castView(view, R.id.btnRepost, "field 'btnRepost'", FloatingActionButton.class);
    repostButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.profilePicImage = Utils.findRequiredViewAsType(source, R.id.profilePicImage, "field 'profilePicImage'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.exoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoPlayerView, "field 'exoPlayerView'", PlayerView.class);
    target.exoController = Utils.findRequiredViewAsType(source, R.id.exoController, "field 'exoController'", FrameLayout.class);
    // profileLayout is a RelativeLayout, yet it takes the same click path as the buttons, so
    // tapping the header also goes through onClick.
    view = Utils.findRequiredView(source, R.id.profileLayout, "field 'profileLayout' and method 'onClick'");
    target.profileLayout = Utils.castView(view, R.id.profileLayout, "field 'profileLayout'", RelativeLayout.class);
    profileLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining bindings are plain typed lookups without listeners.
    target.playerControlView = Utils.findRequiredViewAsType(source, R.id.playerControlView, "field 'playerControlView'", PlayerControlView.class);
    target.remainTime = Utils.findRequiredViewAsType(source, R.id.remain_time, "field 'remainTime'", AppCompatTextView.class);
    target.mediaButtons = Utils.findRequiredViewAsType(source, R.id.mediaButtons, "field 'mediaButtons'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MediaFragment target = this.target;
    // A second call finds target null and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no views after its view is destroyed, which is why
    // MediaFragment.onDestroyView reads views only before calling unbind.
    target.progressBar = null;
    target.imagePlayIcon = null;
    target.imagePreview = null;
    target.btnBack = null;
    target.btnDownload = null;
    target.btnOpenWith = null;
    target.btnRepost = null;
    target.profilePicImage = null;
    target.txtUserName = null;
    target.exoPlayerView = null;
    target.exoController = null;
    target.profileLayout = null;
    target.playerControlView = null;
    target.remainTime = null;
    target.mediaButtons = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    openWithButtonView.setOnClickListener(null);
    openWithButtonView = null;
    repostButtonView.setOnClickListener(null);
    repostButtonView = null;
    profileLayoutView.setOnClickListener(null);
    profileLayoutView = null;
  }
}
