/*
 * Connects each view field of ChatSystemAdapter.ViewHolder to its view inside an inflated row, and
 * later clears those references. The constructor looks up fourteen ids in the source view and
 * stores the results on the target. unbind sets all of them back to null. Only one unbind per
 * binding succeeds, because a second call finds the target already cleared and throws.
 */
package com.live.android.erliaorio.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.android.erliaorio.R;

public class ChatSystemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. unbind sets it to null so that a repeated unbind
   * can be detected.
   */
  private ChatSystemAdapter.ViewHolder target;

  public ChatSystemAdapter$ViewHolder_ViewBinding(ChatSystemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, using the quoted field description, when the id is absent or
    // has another view type. A layout missing any of these views therefore fails during binding
    // rather than leaving a null field.
    target.timeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.headImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    target.msgTextTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.msg_text_tv, "field 'msgTextTv'", TextView.class);
    // lineView, systemLineView and topView are held as plain View, so they use the untyped lookup.
    target.lineView = butterknife.internal.Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.clickTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.click_tv, "field 'clickTv'", TextView.class);
    target.llCommMessage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_comm_message, "field 'llCommMessage'", LinearLayout.class);
    target.systemTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.system_title_tv, "field 'systemTitleTv'", TextView.class);
    target.systemTimeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.system_time_tv, "field 'systemTimeTv'", TextView.class);
    target.systemPicImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.system_pic_img, "field 'systemPicImg'", ImageView.class);
    target.systemContentTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.system_content_tv, "field 'systemContentTv'", TextView.class);
    target.systemLineView = butterknife.internal.Utils.findRequiredView(source, R.id.system_line_view, "field 'systemLineView'");
    target.systemClickTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.system_click_tv, "field 'systemClickTv'", TextView.class);
    target.llSystemMessage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_system_message, "field 'llSystemMessage'", LinearLayout.class);
    target.topView = butterknife.internal.Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
  }

  @Override
  public void unbind() {
    ChatSystemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before its fields, so the guard above rejects every later call.
    this.target = null;

    target.timeTv = null;
    target.headImage = null;
    target.msgTextTv = null;
    target.lineView = null;
    target.clickTv = null;
    target.llCommMessage = null;
    target.systemTitleTv = null;
    target.systemTimeTv = null;
    target.systemPicImg = null;
    target.systemContentTv = null;
    target.systemLineView = null;
    target.systemClickTv = null;
    target.llSystemMessage = null;
    target.topView = null;
  }
}
