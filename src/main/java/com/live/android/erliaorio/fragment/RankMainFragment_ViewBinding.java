/*
 * Binds the segment tab bar and pager of a RankMainFragment from its root view and clears both in
 * unbind; every lookup is required, so a missing id fails at construction.
 */
package com.live.android.erliaorio.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.live.android.erliaorio.R;

public class RankMainFragment_ViewBinding implements Unbinder {
  private RankMainFragment target;

  public RankMainFragment_ViewBinding(final RankMainFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SegmentTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RankMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Unbinding twice throws because this reference is already null.
    this.target = null;

    target.tabLayout = null;
    target.pager = null;
  }
}
