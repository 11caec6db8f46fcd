/*
 * Gives a NearByAdapter.BannerViewHolder its ScrollImage from the scroll_image id under the row
 * view and removes that reference in unbind.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.ScrollImage;

public class NearByAdapter$BannerViewHolder_ViewBinding implements Unbinder {
  private NearByAdapter.BannerViewHolder target;

  public NearByAdapter$BannerViewHolder_ViewBinding(final NearByAdapter.BannerViewHolder target, View source) {
    this.target = target;

    // The layout must declare scroll_image as this project's ScrollImage widget; otherwise the
    // type check throws.
    target.scrollImageView = Utils.findRequiredViewAsType(source, R.id.scroll_image, "field 'scrollImageView'", ScrollImage.class);
  }

  @Override
  public void unbind() {
    NearByAdapter.BannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollImageView = null;
  }
}
