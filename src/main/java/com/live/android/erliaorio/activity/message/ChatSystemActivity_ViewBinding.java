/*
 * ButterKnife binding for ChatSystemActivity. It looks up the refresh layout, the message list and
 * the title in the inflated layout and stores them in the activity's fields. Taps on left_img go
 * to onViewClicked. unbind reverses this once.
 */
package com.live.android.erliaorio.activity.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class ChatSystemActivity_ViewBinding implements Unbinder {
  private ChatSystemActivity target;

  private View viewLeftImg;

  public ChatSystemActivity_ViewBinding(final ChatSystemActivity target, View source) {
    this.target = target;

    View view;
    // The layout ids here are snake_case while the fields are camelCase; a missing or mistyped
    // view fails binding with the quoted field name.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.messageRv = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'messageRv'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    // Stored so that unbind can clear the listener from this same view.
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChatSystemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second unbind into the exception above instead of a silent
    // no-op.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.messageRv = null;
    target.titleTv = null;

    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
  }
}
