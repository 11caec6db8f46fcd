/*
 * Wires GeneralWebViewActivity's views and clicks. The constructor looks up the container and
 * title views and stores them in the activity's fields. It also attaches debounced listeners to
 * the back and refresh images, and both listeners call onViewClick, which tells them apart by view
 * id. unbind reverses all of this and may run only once.
 */
package com.live.android.erliaorio.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

/**
 * Binds GeneralWebViewActivity's views and click handlers; a debounced listener ignores rapid repeat clicks.
 */
public class GeneralWebViewActivity_ViewBinding implements Unbinder {
  private GeneralWebViewActivity target;

  private View leftView;
  private View refreshView;

  public GeneralWebViewActivity_ViewBinding(final GeneralWebViewActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the required view is
    // absent or has the wrong type.
    target.flContaienr = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContaienr'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // Both images route to the same onViewClick method, which switches on the clicked view's id.
    leftView = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClick'");
    leftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    refreshView = Utils.findRequiredView(source, R.id.refresh_img, "method 'onViewClick'");
    refreshView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GeneralWebViewActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContaienr = null;
    target.tvTitle = null;

    // Listeners are detached before the view references are dropped, so the views keep no link to
    // the activity.
    leftView.setOnClickListener(null);
    leftView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
