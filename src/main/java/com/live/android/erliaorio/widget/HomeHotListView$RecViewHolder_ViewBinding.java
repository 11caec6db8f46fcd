/*
 * Fills the four view fields of a HomeHotListView.RecViewHolder from one row view, and unbind
 * nulls them again. A second unbind throws.
 */
package com.live.android.erliaorio.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

/**
 * Each instance serves one holder for one bind/unbind cycle.
 */
public class HomeHotListView$RecViewHolder_ViewBinding implements Unbinder {
  private HomeHotListView.RecViewHolder target;

  public HomeHotListView$RecViewHolder_ViewBinding(final HomeHotListView.RecViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws, with the quoted field name in the message.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.contentFl = Utils.findRequiredViewAsType(source, R.id.content_fl, "field 'contentFl'", FrameLayout.class);
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeHotListView.RecViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.nameTv = null;
    target.contentFl = null;
    target.statusImg = null;
  }
}
