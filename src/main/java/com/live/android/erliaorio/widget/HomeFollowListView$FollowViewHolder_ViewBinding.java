/*
 * Fills the six view fields of a HomeFollowListView.FollowViewHolder from one row view and later
 * clears them again. Construction binds them all and unbind releases them, and a second unbind
 * throws.
 */
package com.live.android.erliaorio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

/**
 * Each instance serves one holder for one bind/unbind cycle.
 */
public class HomeFollowListView$FollowViewHolder_ViewBinding implements Unbinder {
  private HomeFollowListView.FollowViewHolder target;

  public HomeFollowListView$FollowViewHolder_ViewBinding(final HomeFollowListView.FollowViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is absent from the
    // row layout or has another view type.
    target.status_tv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'status_tv'", TextView.class);
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.aboutTv = Utils.findRequiredViewAsType(source, R.id.about_tv, "field 'aboutTv'", TextView.class);
    target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFollowListView.FollowViewHolder target = this.target;
    // After this check the binding is spent, and the holder's fields are left null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_tv = null;
    target.statusImg = null;
    target.headImg = null;
    target.nameTv = null;
    target.aboutTv = null;
    target.content_ll = null;
  }
}
