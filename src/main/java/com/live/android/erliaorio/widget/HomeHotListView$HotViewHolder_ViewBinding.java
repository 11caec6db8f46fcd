/*
 * Binds the twelve view fields of a HotViewHolder from an inflated item view and later clears
 * them. The constructor looks up each id in the source view and casts it to the field's type.
 * unbind drops the holder reference and nulls every field so the views are no longer reachable
 * from the holder. Each binding can be unbound once.
 */
package com.live.android.erliaorio.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class HomeHotListView$HotViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private HomeHotListView.HotViewHolder target;

  public HomeHotListView$HotViewHolder_ViewBinding(HomeHotListView.HotViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view has a different
    // type; the quoted field name only feeds that error message.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.genderAgeImg = Utils.findRequiredViewAsType(source, R.id.gender_age_img, "field 'genderAgeImg'", ImageView.class);
    target.genderAgeTv = Utils.findRequiredViewAsType(source, R.id.gender_age_tv, "field 'genderAgeTv'", TextView.class);
    target.contentFl = Utils.findRequiredViewAsType(source, R.id.content_fl, "field 'contentFl'", LinearLayout.class);
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
    target.tvVoiceSecond = Utils.findRequiredViewAsType(source, R.id.tv_voice_second, "field 'tvVoiceSecond'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.flVoiceLength = Utils.findRequiredViewAsType(source, R.id.fl_voice_length, "field 'flVoiceLength'", FrameLayout.class);
    target.tvVoiceLength = Utils.findRequiredViewAsType(source, R.id.tv_voice_length, "field 'tvVoiceLength'", TextView.class);
    target.ivRealMan = Utils.findRequiredViewAsType(source, R.id.iv_real_man, "field 'ivRealMan'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeHotListView.HotViewHolder target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.nameTv = null;
    target.genderAgeImg = null;
    target.genderAgeTv = null;
    target.contentFl = null;
    target.statusImg = null;
    target.tvVoiceSecond = null;
    target.tvLocation = null;
    target.flVoiceLength = null;
    target.tvVoiceLength = null;
    target.ivRealMan = null;
    target.ivVip = null;
  }
}
