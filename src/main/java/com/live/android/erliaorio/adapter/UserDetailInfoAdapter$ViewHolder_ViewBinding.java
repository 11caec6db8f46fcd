/*
 * Puts the name and value text views of a UserDetailInfoAdapter.ViewHolder row into the holder
 * from info_name_tv and info_value_tv, and clears both in unbind.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class UserDetailInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserDetailInfoAdapter.ViewHolder target;

  public UserDetailInfoAdapter$ViewHolder_ViewBinding(final UserDetailInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.infoNameTv = Utils.findRequiredViewAsType(source, R.id.info_name_tv, "field 'infoNameTv'", TextView.class);
    target.infoValueTv = Utils.findRequiredViewAsType(source, R.id.info_value_tv, "field 'infoValueTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserDetailInfoAdapter.ViewHolder target = this.target;
    // Unbinding twice throws here, because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoNameTv = null;
    target.infoValueTv = null;
  }
}
