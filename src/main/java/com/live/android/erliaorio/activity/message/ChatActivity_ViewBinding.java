/*
 * Wires ChatActivity to its chat layout: the constructor finds fifteen views by resource id and
 * assigns them to the activity's fields, and gives seven views a click listener that forwards to
 * the activity's onViewClicked. The list at chatting_lv is bound as a ReverseLoadMoreRecyclerView
 * into the field chattingLv. References to the seven clickable views stay in this binding so
 * unbind can remove their listeners. Calling unbind a second time throws IllegalStateException
 * because target is already null.
 */
package com.live.android.erliaorio.activity.message;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ab.lib.widget.recyclerview.ReverseLoadMoreRecyclerView;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.ChatVoiceButton;
import com.live.android.erliaorio.widget.ChatVoiceRecordView;
import com.live.android.erliaorio.widget.ScrollFaceOperationChat;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind copies it to a local before clearing it, so
   * the field resets below still have an activity to write to.
   */
  private ChatActivity target;

  private View sendGiftView;
  private View imgChatVoiceView;
  private View ivVoiceCallView;
  private View leftImgView;
  private View rightImgView;
  private View imgChatFaceView;
  private View callImgView;

  /**
   * If a view is missing or of the wrong class, the constructor throws at that lookup, and fields
   * assigned before it stay set on the activity.
   */
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.chattingLv = Utils.findRequiredViewAsType(source, R.id.chatting_lv, "field 'chattingLv'", ReverseLoadMoreRecyclerView.class);
    // Shared temporary reused for each view that needs a listener, with or without an activity
    // field.
    View view;
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'sendGiftImg' and method 'onViewClicked'");
    target.sendGiftImg = Utils.castView(view, R.id.send_gift_img, "field 'sendGiftImg'", ImageView.class);
    sendGiftView = view;
    // Example: tapping the gift image calls onViewClicked with that ImageView, so the handler sees
    // the send_gift_img id; a second tap before the debounce reset runs is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.messageEt = Utils.findRequiredViewAsType(source, R.id.message_et, "field 'messageEt'", EditText.class);
    target.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.btn_send_msg, "field 'btnSendMsg'", Button.class);
    target.scrollFaceOperation = Utils.findRequiredViewAsType(source, R.id.scroll_face_operation, "field 'scrollFaceOperation'", ScrollFaceOperationChat.class);
    target.faceOperationRl = Utils.findRequiredViewAsType(source, R.id.face_operation_rl, "field 'faceOperationRl'", RelativeLayout.class);
    target.tipLl = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tipLl'", LinearLayout.class);
    target.tip_tv_1 = Utils.findRequiredViewAsType(source, R.id.tip_tv_1, "field 'tip_tv_1'", TextView.class);
    target.auth_tv = Utils.findRequiredViewAsType(source, R.id.auth_tv, "field 'auth_tv'", TextView.class);
    target.tip_tv_2 = Utils.findRequiredViewAsType(source, R.id.tip_tv_2, "field 'tip_tv_2'", TextView.class);
    target.count_down_tv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'count_down_tv'", TextView.class);
    target.chatVoiceRecordView = Utils.findRequiredViewAsType(source, R.id.chat_voice_record_view, "field 'chatVoiceRecordView'", ChatVoiceRecordView.class);
    view = Utils.findRequiredView(source, R.id.img_chat_voice, "field 'imgChatVoice' and method 'onViewClicked'");
    target.imgChatVoice = Utils.castView(view, R.id.img_chat_voice, "field 'imgChatVoice'", ImageView.class);
    imgChatVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.pressVoiceTv = Utils.findRequiredViewAsType(source, R.id.press_voice_tv, "field 'pressVoiceTv'", ChatVoiceButton.class);
    // The voice call, left, right, face and call views are wired for clicks only; the activity
    // gets no field for them.
    view = Utils.findRequiredView(source, R.id.iv_voice_call, "method 'onViewClicked'");
    ivVoiceCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_img, "method 'onViewClicked'");
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_chat_face, "method 'onViewClicked'");
    imgChatFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_img, "method 'onViewClicked'");
    callImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Once cleared, this throws instead of reaching the listener references, which are null after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field goes back to null so the activity no longer holds the views of its layout.
    target.titleTv = null;
    target.chattingLv = null;
    target.sendGiftImg = null;
    target.messageEt = null;
    target.btnSendMsg = null;
    target.scrollFaceOperation = null;
    target.faceOperationRl = null;
    target.tipLl = null;
    target.tip_tv_1 = null;
    target.auth_tv = null;
    target.tip_tv_2 = null;
    target.count_down_tv = null;
    target.chatVoiceRecordView = null;
    target.imgChatVoice = null;
    target.pressVoiceTv = null;

    // Listeners are removed view by view; one left in place would keep the activity reachable from
    // its view, because each listener captured it.
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
    imgChatVoiceView.setOnClickListener(null);
    imgChatVoiceView = null;
    ivVoiceCallView.setOnClickListener(null);
    ivVoiceCallView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    imgChatFaceView.setOnClickListener(null);
    imgChatFaceView = null;
    callImgView.setOnClickListener(null);
    callImgView = null;
  }
}
