/*
 * Looks up the single tvSysNormal text view for a ChannelChatAdapter.NormalViewHolder and clears
 * it again in unbind; a second unbind throws because the stored target is already null.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class ChannelChatAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private ChannelChatAdapter.NormalViewHolder target;

  public ChannelChatAdapter$NormalViewHolder_ViewBinding(final ChannelChatAdapter.NormalViewHolder target, View source) {
    this.target = target;

    // Throws if tv_sys_normal is missing under source or is not a TextView.
    target.tvSysNormal = Utils.findRequiredViewAsType(source, R.id.tv_sys_normal, "field 'tvSysNormal'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelChatAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSysNormal = null;
  }
}
