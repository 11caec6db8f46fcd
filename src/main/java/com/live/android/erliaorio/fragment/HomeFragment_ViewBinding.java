/*
 * Binds HomeFragment's views by id and routes clicks on its two tab labels to onViewClicked. The
 * constructor fills the target's fields and attaches debounced listeners. unbind reverses this by
 * nulling the fields and detaching the listeners through the two kept tab views.
 */
package com.live.android.erliaorio.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.HomeDanmuLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so that unbind can remove the click listeners.
   */
  private View hotTabView;
  private View followTabView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the id is missing, naming both the field and the click method
    // that need it.
    view = Utils.findRequiredView(source, R.id.tab_hot_tv, "field 'tabHotTv' and method 'onViewClicked'");
    target.tabHotTv = Utils.castView(view, R.id.tab_hot_tv, "field 'tabHotTv'", TextView.class);
    hotTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_follow_tv, "field 'tabFollowTv' and method 'onViewClicked'");
    target.tabFollowTv = Utils.castView(view, R.id.tab_follow_tv, "field 'tabFollowTv'", TextView.class);
    followTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabView = Utils.findRequiredView(source, R.id.tab_view, "field 'tabView'");
    target.contentViewpager = Utils.findRequiredViewAsType(source, R.id.contentViewpager, "field 'contentViewpager'", ViewPager.class);
    target.homeLayout = Utils.findRequiredViewAsType(source, R.id.home_layout, "field 'homeLayout'", HomeDanmuLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHotTv = null;
    target.tabFollowTv = null;
    target.tabView = null;
    target.contentViewpager = null;
    target.homeLayout = null;

    // Detaches the listeners so the views no longer point back to the fragment.
    hotTabView.setOnClickListener(null);
    hotTabView = null;
    followTabView.setOnClickListener(null);
    followTabView = null;
  }
}
