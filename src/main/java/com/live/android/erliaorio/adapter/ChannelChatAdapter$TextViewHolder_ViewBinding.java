/*
 * Binds the title and content text views of a ChannelChatAdapter.TextViewHolder from
 * tv_sys_msg_title and tv_sys_msg_content under the row view, and nulls both in unbind.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class ChannelChatAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private ChannelChatAdapter.TextViewHolder target;

  public ChannelChatAdapter$TextViewHolder_ViewBinding(final ChannelChatAdapter.TextViewHolder target, View source) {
    this.target = target;

    target.tvSysMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_sys_msg_title, "field 'tvSysMsgTitle'", TextView.class);
    target.tvSysMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_sys_msg_content, "field 'tvSysMsgContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelChatAdapter.TextViewHolder target = this.target;
    // Guards against unbinding twice: the first call nulls this.target, so any later call stops
    // here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSysMsgTitle = null;
    target.tvSysMsgContent = null;
  }
}
