/*
 * Binds one row of the love wall list: the gift image, gift name, sender and receiver names and
 * the two round avatars are found in the row view and stored on the holder. The constructor must
 * run before unbind(), and unbind() clears the same six fields and refuses to run twice. Nothing
 * here adds listeners, so there is no view reference kept besides target.
 */
package com.live.android.erliaorio.activity.lovewall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class FallInLoveWallActivity$InLoveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FallInLoveWallActivity.InLoveAdapter.ViewHolder target;

  public FallInLoveWallActivity$InLoveAdapter$ViewHolder_ViewBinding(final FallInLoveWallActivity.InLoveAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the required lookup throw, naming the field in
    // the message.
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
    target.tvGetterName = Utils.findRequiredViewAsType(source, R.id.tv_getter_name, "field 'tvGetterName'", TextView.class);
    // Both avatars are CircleImageView, so the layout must declare that class for civ_sender and
    // civ_getter or the cast fails.
    target.civSender = Utils.findRequiredViewAsType(source, R.id.civ_sender, "field 'civSender'", CircleImageView.class);
    target.civGetter = Utils.findRequiredViewAsType(source, R.id.civ_getter, "field 'civGetter'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    FallInLoveWallActivity.InLoveAdapter.ViewHolder target = this.target;
    // A second call sees the null target left by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.tvGiftName = null;
    target.tvSenderName = null;
    target.tvGetterName = null;
    target.civSender = null;
    target.civGetter = null;
  }
}
