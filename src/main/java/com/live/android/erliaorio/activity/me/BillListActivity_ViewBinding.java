/*
 * Connects BillListActivity's annotated fields and click handler to views in its layout through
 * ButterKnife. The constructor looks up each required view and stores it in the activity's field.
 * For the back arrow and the two tab labels it also installs a debouncing click listener that
 * forwards to onViewClicked, and it keeps those three views here so unbind can detach their
 * listeners. unbind clears the activity fields and listeners and may run only once.
 */
package com.live.android.erliaorio.activity.me;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class BillListActivity_ViewBinding implements Unbinder {
  private BillListActivity target;

  private View viewLeftImg;

  private View viewGainTv;

  private View viewCostTv;

  public BillListActivity_ViewBinding(final BillListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // gain_tv is both a field and a click target, so it is looked up once, cast to TextView, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.gain_tv, "field 'gainTv' and method 'onViewClicked'");
    target.gainTv = Utils.castView(view, R.id.gain_tv, "field 'gainTv'", TextView.class);
    viewGainTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cost_tv, "field 'costTv' and method 'onViewClicked'");
    target.costTv = Utils.castView(view, R.id.cost_tv, "field 'costTv'", TextView.class);
    viewCostTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.slideView = Utils.findRequiredView(source, R.id.slide_view, "field 'slideView'");
    target.contentViewpager = Utils.findRequiredViewAsType(source, R.id.contentViewpager, "field 'contentViewpager'", ViewPager.class);
    // left_img has no field in the activity; it is kept here only so its listener can be removed.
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
    BillListActivity target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.gainTv = null;
    target.costTv = null;
    target.slideView = null;
    target.contentViewpager = null;

    viewGainTv.setOnClickListener(null);
    viewGainTv = null;
    viewCostTv.setOnClickListener(null);
    viewCostTv = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
  }
}
