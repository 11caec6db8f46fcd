/*
 * Wires a CircleTopicActivity to its layout: title text, status view, swipe refresh layout and
 * load-more list are looked up once in the source view, and left_img clicks are forwarded to
 * onViewClick. viewLeftImg is kept only so that unbind() can detach that listener. After unbind()
 * every bound field on the activity is null, so code that touches them later must not run.
 */
package com.live.android.erliaorio.activity.circle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ab.lib.widget.recyclerview.LoadMoreRecyclerView;
import com.live.android.erliaorio.R;
import com.shehuan.statusview.StatusView;

public class CircleTopicActivity_ViewBinding implements Unbinder {
  private CircleTopicActivity target;

  private View viewLeftImg;

  public CircleTopicActivity_ViewBinding(final CircleTopicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at construction if the id is absent or the view has another type, so a
    // layout change shows up as soon as the activity binds.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", StatusView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.loadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'loadMoreRecyclerView'", LoadMoreRecyclerView.class);
    // The view is fetched without a cast because only its click listener is needed, not a field on
    // the activity.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClick'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleTopicActivity target = this.target;
    // Nulling target first makes a repeated unbind() throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.statusView = null;
    target.refreshLayout = null;
    target.loadMoreRecyclerView = null;

    // The listener is removed before the reference is dropped, since after this line the binding
    // no longer knows the view.
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
  }
}
