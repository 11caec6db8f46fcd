/*
 * Attaches MoreInLoveActivity to its layout: the list, the empty-state layout and the title are
 * stored on the activity, and left_img clicks go to onViewClick. The clicked view is kept in
 * viewLeftImg so unbind() can remove its listener. unbind() may run only once.
 */
package com.live.android.erliaorio.activity.lovewall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class MoreInLoveActivity_ViewBinding implements Unbinder {
  private MoreInLoveActivity target;

  private View viewLeftImg;

  public MoreInLoveActivity_ViewBinding(final MoreInLoveActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw at bind time when an id is absent or its view type differs, so a
    // broken layout fails early.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClick'");
    viewLeftImg = view;
    // The debouncing listener drops repeat taps that come before it re-arms, so onViewClick sees a
    // double tap once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoreInLoveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmpty = null;
    target.tvTitle = null;

    // Detaching the listener ends the view's hold on the activity through the anonymous listener.
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
  }
}
