/*
 * Binds the three row views of a RegisterRecommendAdapter.ViewHolder, two images and a name text,
 * by id under the row view, and nulls them in unbind so the holder no longer refers to the row.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class RegisterRecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RegisterRecommendAdapter.ViewHolder target;

  public RegisterRecommendAdapter$ViewHolder_ViewBinding(final RegisterRecommendAdapter.ViewHolder target, View source) {
    this.target = target;

    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // tick_img is required like the others: a layout without it throws here rather than leaving
    // tickImg null.
    target.tickImg = Utils.findRequiredViewAsType(source, R.id.tick_img, "field 'tickImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegisterRecommendAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.nameTv = null;
    target.tickImg = null;
  }
}
