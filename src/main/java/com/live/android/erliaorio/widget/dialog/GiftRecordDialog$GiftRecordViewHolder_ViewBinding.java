/*
 * Binds the image, name, time and charm views of a GiftRecordDialog.GiftRecordViewHolder from
 * source by id, throwing an exception that names the field when a view is missing or has another
 * type. unbind nulls the same fields and the target, and throws if it is called a second time.
 */
package com.live.android.erliaorio.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class GiftRecordDialog$GiftRecordViewHolder_ViewBinding implements Unbinder {
  private GiftRecordDialog.GiftRecordViewHolder target;

  public GiftRecordDialog$GiftRecordViewHolder_ViewBinding(final GiftRecordDialog.GiftRecordViewHolder target, View source) {
    this.target = target;

    target.giftImg = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'giftImg'", ImageView.class);
    target.giftNameTv = Utils.findRequiredViewAsType(source, R.id.gift_name_tv, "field 'giftNameTv'", TextView.class);
    target.giftTimeTv = Utils.findRequiredViewAsType(source, R.id.gift_time_tv, "field 'giftTimeTv'", TextView.class);
    target.charmTv = Utils.findRequiredViewAsType(source, R.id.charm_tv, "field 'charmTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftRecordDialog.GiftRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftImg = null;
    target.giftNameTv = null;
    target.giftTimeTv = null;
    target.charmTv = null;
  }
}
