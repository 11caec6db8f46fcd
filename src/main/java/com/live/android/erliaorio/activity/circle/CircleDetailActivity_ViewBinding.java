/*
 * Connects a CircleDetailActivity to its inflated layout. The constructor fills refresh and
 * recycler from the source view and routes clicks on iv_back to onViewClick, keeping that view in
 * viewIvBack. unbind() reverses both steps later and may run only once, because it nulls target
 * before clearing anything.
 */
package com.live.android.erliaorio.activity.circle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  private CircleDetailActivity target;

  private View viewIvBack;

  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception ButterKnife raises when the id is missing
    // from the layout or the view has another type.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    viewIvBack = view;
    // The debouncing listener ignores clicks that arrive before it re-arms, so a fast double tap
    // reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.recycler = null;

    // Removing the listener breaks the link from the view back to the activity through the
    // anonymous class.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
