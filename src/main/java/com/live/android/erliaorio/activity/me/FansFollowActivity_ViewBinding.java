/*
 * Connects FansFollowActivity's annotated fields and click handler to views found under a source
 * view, and undoes that in unbind. Each required lookup throws if the id is absent, and typed
 * lookups also throw if the view is of the wrong class. The two tabs and the back image send
 * clicks through debouncing listeners to onViewClicked. Their views are kept in fields only so
 * unbind can detach those listeners.
 */
package com.live.android.erliaorio.activity.me;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class FansFollowActivity_ViewBinding implements Unbinder {
  private FansFollowActivity target;

  private View viewTabFans;

  private View viewTabFollow;

  private View viewLeftImg;

  public FansFollowActivity_ViewBinding(final FansFollowActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error if the view is missing. This single lookup both
    // fills tabFansTv and wires the click.
    view = Utils.findRequiredView(source, R.id.tab_fans_tv, "field 'tabFansTv' and method 'onViewClicked'");
    target.tabFansTv = Utils.castView(view, R.id.tab_fans_tv, "field 'tabFansTv'", TextView.class);
    viewTabFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_follow_tv, "field 'tabFollowTv' and method 'onViewClicked'");
    target.tabFollowTv = Utils.castView(view, R.id.tab_follow_tv, "field 'tabFollowTv'", TextView.class);
    viewTabFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addFansTv = Utils.findRequiredViewAsType(source, R.id.add_fans_tv, "field 'addFansTv'", TextView.class);
    target.tabView = Utils.findRequiredView(source, R.id.tab_view, "field 'tabView'");
    target.contentViewpager = Utils.findRequiredViewAsType(source, R.id.contentViewpager, "field 'contentViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target and then nulling it first makes a second unbind fail with
    // IllegalStateException rather than run twice.
    FansFollowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabFansTv = null;
    target.tabFollowTv = null;
    target.addFansTv = null;
    target.tabView = null;
    target.contentViewpager = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    viewTabFans.setOnClickListener(null);
    viewTabFans = null;
    viewTabFollow.setOnClickListener(null);
    viewTabFollow = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
  }
}
