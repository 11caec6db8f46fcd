/*
 * Binds the ten view fields of a CircleListView.CircleViewHolder to children of an inflated item
 * view, then clears them again on unbind. The constructor looks up each view by resource id inside
 * source, checks its type, and keeps the holder as target. unbind nulls the same fields and drops
 * target, so a second unbind throws.
 */
package com.live.android.erliaorio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.live.android.erliaorio.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CircleListView$CircleViewHolder_ViewBinding implements Unbinder {
  private CircleListView.CircleViewHolder target;

  public CircleListView$CircleViewHolder_ViewBinding(CircleListView.CircleViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.mNglContent = Utils.findRequiredViewAsType(source, R.id.ngl_images, "field 'mNglContent'", NineGridImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvGreet = Utils.findRequiredViewAsType(source, R.id.tv_greet, "field 'tvGreet'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
  }

  @Override
  public void unbind() {
    CircleListView.CircleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, a repeated call hits the check above instead of
    // nulling the fields twice.
    this.target = null;

    target.mNglContent = null;
    target.tvTag = null;
    target.tvContent = null;
    target.civAvatar = null;
    target.tvLike = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvGreet = null;
    target.llLike = null;
    target.ivLike = null;
  }
}
