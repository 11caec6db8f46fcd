/*
 * Connects a UserGiftAdapter.ViewHolder to its gift image and count text by id under the row view,
 * and releases both in unbind, which must not be called twice.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class UserGiftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserGiftAdapter.ViewHolder target;

  public UserGiftAdapter$ViewHolder_ViewBinding(final UserGiftAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if gift_img is missing or is not an ImageView, so the row layout must contain it.
    target.giftImg = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'giftImg'", ImageView.class);
    target.giftCountTv = Utils.findRequiredViewAsType(source, R.id.gift_count_tv, "field 'giftCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserGiftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftImg = null;
    target.giftCountTv = null;
  }
}
