/*
 * Fills a NoReplyAdapter.NoReplyViewHolder with the four row views it uses, one of them a
 * CircleImageView avatar, by looking up their ids under the row view. unbind nulls all four, so
 * the holder's fields are valid only between those two calls.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class NoReplyAdapter$NoReplyViewHolder_ViewBinding implements Unbinder {
  private NoReplyAdapter.NoReplyViewHolder target;

  public NoReplyAdapter$NoReplyViewHolder_ViewBinding(final NoReplyAdapter.NoReplyViewHolder target, View source) {
    this.target = target;

    // circle_avatar must be a CircleImageView in the layout; a plain ImageView at that id would
    // fail the type check and throw.
    target.circleAvatar = Utils.findRequiredViewAsType(source, R.id.circle_avatar, "field 'circleAvatar'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivGreet = Utils.findRequiredViewAsType(source, R.id.iv_greet, "field 'ivGreet'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoReplyAdapter.NoReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleAvatar = null;
    target.tvUserName = null;
    target.tvContent = null;
    target.ivGreet = null;
  }
}
