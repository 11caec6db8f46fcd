/*
 * Fills a GiftFragment's pager and page indicator container from its root view and nulls them on
 * unbind, so the fragment keeps no view references after that call.
 */
package com.live.android.erliaorio.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class GiftFragment_ViewBinding implements Unbinder {
  private GiftFragment target;

  public GiftFragment_ViewBinding(final GiftFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.pageControlView = Utils.findRequiredViewAsType(source, R.id.page_control_view, "field 'pageControlView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GiftFragment target = this.target;
    // A second unbind call throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.pageControlView = null;
  }
}
