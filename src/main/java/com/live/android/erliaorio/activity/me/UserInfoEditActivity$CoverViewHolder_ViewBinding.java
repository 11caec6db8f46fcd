/*
 * Binds and releases the coverImg view of one cover list row: the constructor looks up
 * R.id.cover_img in the row view as an ImageView, and unbind clears the reference again.
 */
package com.live.android.erliaorio.activity.me;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class UserInfoEditActivity$CoverViewHolder_ViewBinding implements Unbinder {
  private UserInfoEditActivity.CoverViewHolder target;

  public UserInfoEditActivity$CoverViewHolder_ViewBinding(UserInfoEditActivity.CoverViewHolder target, View source) {
    this.target = target;

    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserInfoEditActivity.CoverViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
  }
}
