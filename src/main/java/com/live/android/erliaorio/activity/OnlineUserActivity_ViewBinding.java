/*
 * Binds the activity's three view fields by id and routes taps on the back and edit views to
 * onViewClick. unbind then undoes all of it. The lookups use required-view helpers, so a layout
 * missing any of these ids fails while binding rather than later.
 */
package com.live.android.erliaorio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class OnlineUserActivity_ViewBinding implements Unbinder {
  private OnlineUserActivity target;

  private View leftImg;
  private View editImg;

  /**
   * The two clickable views are kept so unbind can remove their listeners. Each listener goes
   * through DebouncingOnClickListener, which drops rapid repeat taps.
   */
  public OnlineUserActivity_ViewBinding(final OnlineUserActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.flEmpty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClick'");
    leftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_img, "method 'onViewClick'");
    editImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OnlineUserActivity target = this.target;
    // Clearing target first makes a second unbind throw. The fields and listeners are then dropped
    // so the views stop referring to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.flEmpty = null;

    leftImg.setOnClickListener(null);
    leftImg = null;
    editImg.setOnClickListener(null);
    editImg = null;
  }
}
