/*
 * Fills the nine view fields of a VistorListView.VistorViewHolder from one visitor row, and unbind
 * nulls them again. Each instance serves one bind/unbind cycle; a second unbind throws.
 */
package com.live.android.erliaorio.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The field names and row ids pair one to one, so a renamed id in the layout needs the matching
 * line here changed.
 */
public class VistorListView$VistorViewHolder_ViewBinding implements Unbinder {
  private VistorListView.VistorViewHolder target;

  public VistorListView$VistorViewHolder_ViewBinding(final VistorListView.VistorViewHolder target, View source) {
    this.target = target;

    // The avatar must be a CircleImageView in the layout, or the typed lookup throws.
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.ivRealMan = Utils.findRequiredViewAsType(source, R.id.iv_real_man, "field 'ivRealMan'", ImageView.class);
    target.ivGenderimg = Utils.findRequiredViewAsType(source, R.id.iv_genderimg, "field 'ivGenderimg'", ImageView.class);
    // Like every lookup here, a missing id fails with an exception whose message carries the
    // quoted field name.
    target.flAgeBox = Utils.findRequiredViewAsType(source, R.id.fl_age_box, "field 'flAgeBox'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VistorListView.VistorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second call hits the check above even though
    // the fields are already null.
    this.target = null;

    target.civAvatar = null;
    target.ivStatus = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.tvAge = null;
    target.ivRealMan = null;
    target.ivGenderimg = null;
    target.flAgeBox = null;
  }
}
