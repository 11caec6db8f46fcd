/*
 * Binds one row of the longer love wall list shown by MoreInLoveActivity: message text, time, the
 * sender and receiver avatars and the gift image are found in the row and stored on the holder.
 * unbind() nulls the same five fields and may run once per binding.
 */
package com.live.android.erliaorio.activity.lovewall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class MoreInLoveActivity$MoreLoveWallAdaptr$MoreLoveWallViewHolder_ViewBinding implements Unbinder {
  private MoreInLoveActivity.MoreLoveWallAdaptr.MoreLoveWallViewHolder target;

  public MoreInLoveActivity$MoreLoveWallAdaptr$MoreLoveWallViewHolder_ViewBinding(final MoreInLoveActivity.MoreLoveWallAdaptr.MoreLoveWallViewHolder target, View source) {
    this.target = target;

    // Each lookup is required; the quoted field name appears in the exception if the view is
    // missing or of another type.
    target.tvSendText = Utils.findRequiredViewAsType(source, R.id.tv_send_text, "field 'tvSendText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The avatars must be CircleImageView in the layout or the typed lookup throws.
    target.civSender = Utils.findRequiredViewAsType(source, R.id.civ_sender, "field 'civSender'", CircleImageView.class);
    target.civGetter = Utils.findRequiredViewAsType(source, R.id.civ_getter, "field 'civGetter'", CircleImageView.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
  }

  @Override
  public void unbind() {
    MoreInLoveActivity.MoreLoveWallAdaptr.MoreLoveWallViewHolder target = this.target;
    // Throws when called again after the first unbind() has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSendText = null;
    target.tvTime = null;
    target.civSender = null;
    target.civGetter = null;
    target.ivGift = null;
  }
}
