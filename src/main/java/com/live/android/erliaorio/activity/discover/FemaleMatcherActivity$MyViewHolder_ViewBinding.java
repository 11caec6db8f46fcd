/*
 * Binds one user row of FemaleMatcherActivity: the avatar, name, about text and age views are
 * found in the row view and stored on MyViewHolder. unbind() nulls those four fields, and only one
 * unbind() is allowed per binding.
 */
package com.live.android.erliaorio.activity.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class FemaleMatcherActivity$MyViewHolder_ViewBinding implements Unbinder {
  private FemaleMatcherActivity.MyViewHolder target;

  public FemaleMatcherActivity$MyViewHolder_ViewBinding(final FemaleMatcherActivity.MyViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so a row layout missing any of these ids or using another view
    // type throws here.
    target.ivUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'ivUserImg'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserAbout = Utils.findRequiredViewAsType(source, R.id.tv_user_about, "field 'tvUserAbout'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
  }

  @Override
  public void unbind() {
    FemaleMatcherActivity.MyViewHolder target = this.target;
    // target becomes null after the first unbind(), which is how a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserImg = null;
    target.tvUserName = null;
    target.tvUserAbout = null;
    target.tvUserAge = null;
  }
}
