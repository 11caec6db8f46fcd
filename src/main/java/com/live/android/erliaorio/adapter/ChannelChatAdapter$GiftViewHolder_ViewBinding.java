/*
 * Assigns the llContent container and tvSysGift text of a ChannelChatAdapter.GiftViewHolder from
 * its row view, then releases both references in unbind, which may run only once per binding.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class ChannelChatAdapter$GiftViewHolder_ViewBinding implements Unbinder {
  private ChannelChatAdapter.GiftViewHolder target;

  public ChannelChatAdapter$GiftViewHolder_ViewBinding(final ChannelChatAdapter.GiftViewHolder target, View source) {
    this.target = target;

    // The lookup throws if ll_content is absent or is not a LinearLayout.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvSysGift = Utils.findRequiredViewAsType(source, R.id.tv_sys_gift, "field 'tvSysGift'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelChatAdapter.GiftViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.tvSysGift = null;
  }
}
