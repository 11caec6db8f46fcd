/*
 * Binds the header view holder of the circle detail list to its layout: the constructor finds the
 * ngl_images view inside the source view and stores it in mNglContent, and unbind() later drops
 * that reference.
 */
package com.live.android.erliaorio.activity.circle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.live.android.erliaorio.R;

public class CircleDetailActivity$CircleDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CircleDetailActivity.CircleDetailAdapter.HeaderViewHolder target;

  public CircleDetailActivity$CircleDetailAdapter$HeaderViewHolder_ViewBinding(final CircleDetailActivity.CircleDetailAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mNglContent = Utils.findRequiredViewAsType(source, R.id.ngl_images, "field 'mNglContent'", NineGridImageView.class);
  }

  @Override
  public void unbind() {
    CircleDetailActivity.CircleDetailAdapter.HeaderViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNglContent = null;
  }
}
