/*
 * Binds CircleMainFragment's tabLayout and pager to views found in source and routes clicks on the
 * send button to onViewClick through a debouncing listener. unbind clears these references and the
 * listener, and can run only once.
 */
package com.live.android.erliaorio.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.live.android.erliaorio.R;

public class CircleMainFragment_ViewBinding implements Unbinder {
  private CircleMainFragment target;

  private View sendSnsView;

  public CircleMainFragment_ViewBinding(final CircleMainFragment fragment, View source) {
    this.target = fragment;

    // A missing id or a view of the wrong type throws here, with the quoted field name in the
    // message.
    fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", XTabLayout.class);
    fragment.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    sendSnsView = Utils.findRequiredView(source, R.id.iv_send_sns, "method 'onViewClick'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    sendSnsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleMainFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pager = null;

    // Detaches the listener so the view no longer holds the fragment.
    sendSnsView.setOnClickListener(null);
    sendSnsView = null;
  }
}
