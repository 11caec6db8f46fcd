/*
 * Fills the five view fields of a HomeFollowListView.RecViewHolder from one row view and later
 * clears them. The constructor binds them all, unbind nulls them, and a second unbind throws.
 */
package com.live.android.erliaorio.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

/**
 * Each instance serves one holder for one bind/unbind cycle.
 */
public class HomeFollowListView$RecViewHolder_ViewBinding implements Unbinder {
  private HomeFollowListView.RecViewHolder target;

  public HomeFollowListView$RecViewHolder_ViewBinding(final HomeFollowListView.RecViewHolder target, View source) {
    this.target = target;

    target.contentFl = Utils.findRequiredViewAsType(source, R.id.content_fl, "field 'contentFl'", FrameLayout.class);
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // Every lookup here fails with an exception naming the field when the id or the view type does
    // not match the row layout.
    target.follow_btn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'follow_btn'", Button.class);
  }

  @Override
  public void unbind() {
    HomeFollowListView.RecViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentFl = null;
    target.statusImg = null;
    target.headImg = null;
    target.nameTv = null;
    target.follow_btn = null;
  }
}
