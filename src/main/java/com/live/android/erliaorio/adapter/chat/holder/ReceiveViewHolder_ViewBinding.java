/*
 * Fills a ReceiveViewHolder with every view its chat row might use: a top area with a time text, a
 * text bubble, a picture, an avatar, and separate voice, call and gift blocks, plus a ProgressBar.
 * All sixteen ids are looked up unconditionally, so the row layout has to contain each one even
 * when a message shows only one block. A missing id or a wrong class throws during construction,
 * and unbind nulls the same sixteen fields once.
 */
package com.live.android.erliaorio.adapter.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class ReceiveViewHolder_ViewBinding implements Unbinder {
  private ReceiveViewHolder target;

  public ReceiveViewHolder_ViewBinding(final ReceiveViewHolder target, View source) {
    this.target = target;

    // top_view, voice_red_view and call_red_view are taken as plain View, so only their presence
    // is checked, not their class.
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.msg_text_tv = Utils.findRequiredViewAsType(source, R.id.msg_text_tv, "field 'msg_text_tv'", TextView.class);
    target.chat_img = Utils.findRequiredViewAsType(source, R.id.chat_img, "field 'chat_img'", ImageView.class);
    target.head_image = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'head_image'", ImageView.class);
    target.voice_img = Utils.findRequiredViewAsType(source, R.id.voice_img, "field 'voice_img'", ImageView.class);
    target.voice_time_tv = Utils.findRequiredViewAsType(source, R.id.voice_time_tv, "field 'voice_time_tv'", TextView.class);
    target.voice_red_view = Utils.findRequiredView(source, R.id.voice_red_view, "field 'voice_red_view'");
    target.voice_ll = Utils.findRequiredViewAsType(source, R.id.voice_ll, "field 'voice_ll'", LinearLayout.class);
    target.call_text_tv = Utils.findRequiredViewAsType(source, R.id.call_text_tv, "field 'call_text_tv'", TextView.class);
    target.call_red_view = Utils.findRequiredView(source, R.id.call_red_view, "field 'call_red_view'");
    target.call_ll = Utils.findRequiredViewAsType(source, R.id.call_ll, "field 'call_ll'", LinearLayout.class);
    target.gift_name_tv = Utils.findRequiredViewAsType(source, R.id.gift_name_tv, "field 'gift_name_tv'", TextView.class);
    target.gift_img = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'gift_img'", ImageView.class);
    target.gift_ll = Utils.findRequiredViewAsType(source, R.id.gift_ll, "field 'gift_ll'", LinearLayout.class);
    // This holder's field and id are spelled playing_progres, unlike playing_progress in
    // SendViewHolder_ViewBinding, so the layout used here must use this spelling.
    target.playing_progres = Utils.findRequiredViewAsType(source, R.id.playing_progres, "field 'playing_progres'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ReceiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The first unbind nulls this.target, so a later call throws at the check above instead of
    // clearing the fields twice.
    this.target = null;

    target.top_view = null;
    target.time_tv = null;
    target.msg_text_tv = null;
    target.chat_img = null;
    target.head_image = null;
    target.voice_img = null;
    target.voice_time_tv = null;
    target.voice_red_view = null;
    target.voice_ll = null;
    target.call_text_tv = null;
    target.call_red_view = null;
    target.call_ll = null;
    target.gift_name_tv = null;
    target.gift_img = null;
    target.gift_ll = null;
    target.playing_progres = null;
  }
}
