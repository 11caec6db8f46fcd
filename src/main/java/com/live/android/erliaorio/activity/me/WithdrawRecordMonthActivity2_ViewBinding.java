/*
 * ButterKnife binding for WithdrawRecordMonthActivity2. The constructor assigns the list, refresh
 * layout and title views to the activity's fields and routes back_img clicks to onViewClicked.
 * unbind undoes all of this and may run only once.
 */
package com.live.android.erliaorio.activity.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class WithdrawRecordMonthActivity2_ViewBinding implements Unbinder {
  private WithdrawRecordMonthActivity2 target;

  private View viewBackImg;

  public WithdrawRecordMonthActivity2_ViewBinding(final WithdrawRecordMonthActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so the layout must contain all of these views.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    // Kept only so that unbind can remove the click listener.
    viewBackImg = view;
    // The debouncing listener collapses rapid repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawRecordMonthActivity2 target = this.target;
    // Nulling target first marks the binding as used, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipeRefreshLayout = null;
    target.titleTv = null;

    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
