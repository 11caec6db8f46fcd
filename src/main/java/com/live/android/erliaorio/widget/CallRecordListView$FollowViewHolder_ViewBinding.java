/*
 * Fills the five view fields of a CallRecordListView.FollowViewHolder from one row view and later
 * clears them again. The constructor binds every field and unbind releases them, so each binding
 * works for one bind/unbind cycle only.
 */
package com.live.android.erliaorio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class CallRecordListView$FollowViewHolder_ViewBinding implements Unbinder {
  private CallRecordListView.FollowViewHolder target;

  public CallRecordListView$FollowViewHolder_ViewBinding(final CallRecordListView.FollowViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing from the
    // row or the view has another type, so a layout change fails at bind time.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.item_head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'nameTv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.item_content_tv, "field 'content_tv'", TextView.class);
    // The id here differs from the field name; renaming either one needs this line changed.
    target.content_ll = Utils.findRequiredViewAsType(source, R.id.search_item_ll, "field 'content_ll'", LinearLayout.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.item_time_tv, "field 'time_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    CallRecordListView.FollowViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.nameTv = null;
    target.content_tv = null;
    target.content_ll = null;
    target.time_tv = null;
  }
}
