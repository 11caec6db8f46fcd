package com.live.android.erliaorio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class OnlineUserActivity$OnlineUserAdapter$OnlineUserViewHolder_ViewBinding implements Unbinder {
  private OnlineUserActivity.OnlineUserAdapter.OnlineUserViewHolder target;

  public OnlineUserActivity$OnlineUserAdapter$OnlineUserViewHolder_ViewBinding(final OnlineUserActivity.OnlineUserAdapter.OnlineUserViewHolder target, View source) {
    this.target = target;

    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'tvUsername'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.about, "field 'tvAbout'", TextView.class);
    target.tvGenderAge = Utils.findRequiredViewAsType(source, R.id.genderAge, "field 'tvGenderAge'", TextView.class);
    target.ivGreet = Utils.findRequiredViewAsType(source, R.id.sms, "field 'ivGreet'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnlineUserActivity.OnlineUserAdapter.OnlineUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civAvatar = null;
    target.tvUsername = null;
    target.tvAbout = null;
    target.tvGenderAge = null;
    target.ivGreet = null;
  }
}
