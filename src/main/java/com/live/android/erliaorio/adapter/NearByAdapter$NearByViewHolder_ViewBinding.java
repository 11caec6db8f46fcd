/*
 * Fills the six view fields of NearByAdapter.NearByViewHolder from the item view, looking each up
 * by id and casting it to the field's declared type, and clears them again in unbind. A missing id
 * makes the constructor fail, with the field name quoted in the message. The gender_age_tv id
 * feeds the tvAge field.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class NearByAdapter$NearByViewHolder_ViewBinding implements Unbinder {
  private NearByAdapter.NearByViewHolder target;

  public NearByAdapter$NearByViewHolder_ViewBinding(NearByAdapter.NearByViewHolder target,
      View source) {
    this.target = target;

    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.gender_age_tv, "field 'tvAge'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.ivGreet = Utils.findRequiredViewAsType(source, R.id.iv_greet, "field 'ivGreet'", ImageView.class);
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    NearByAdapter.NearByViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvAge = null;
    target.tvLocation = null;
    target.ivGreet = null;
    target.statusImg = null;
  }
}
