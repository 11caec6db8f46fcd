/*
 * Binds and releases the six row views of FansFollowListView.FollowViewHolder, finding each one by
 * id in the row view given to the constructor. The constructor fills the holder's fields, and
 * unbind sets them back to null; unbind may run only once per binding.
 */
package com.live.android.erliaorio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class FansFollowListView$FollowViewHolder_ViewBinding implements Unbinder {
  private FansFollowListView.FollowViewHolder target;

  public FansFollowListView$FollowViewHolder_ViewBinding(FansFollowListView.FollowViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, so the
    // row layout must contain all six ids.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.aboutTv = Utils.findRequiredViewAsType(source, R.id.about_tv, "field 'aboutTv'", TextView.class);
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
    target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", LinearLayout.class);
    target.red_point_view = Utils.findRequiredView(source, R.id.red_point_view, "field 'red_point_view'");
  }

  @Override
  public void unbind() {
    FansFollowListView.FollowViewHolder target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.nameTv = null;
    target.aboutTv = null;
    target.statusImg = null;
    target.content_ll = null;
    target.red_point_view = null;
  }
}
