/*
 * Binds ChatPersonalActivity to its chat layout: the constructor assigns seventeen views to the
 * activity's fields by resource id and gives seven views a click listener that forwards to
 * onViewClicked. Unlike the other chat bindings, chatting_lv is bound here as a ChatListView, and
 * a gift animation view and the chatting_rl container are also bound. The seven clickable views
 * stay referenced in this binding so unbind can detach their listeners. unbind clears the
 * activity's fields and these references, and a second call throws IllegalStateException.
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

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.ChatListView;
import com.live.android.erliaorio.widget.ChatVoiceButton;
import com.live.android.erliaorio.widget.ChatVoiceRecordView;
import com.live.android.erliaorio.widget.GiftAnimationItemView;
import com.live.android.erliaorio.widget.ScrollFaceOperationChat;

public class ChatPersonalActivity_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind, which nulls it so that a later call can detect the
   * cleared state.
   */
  private ChatPersonalActivity target;

  /**
   * Held only so unbind can reach each clickable view and reset its listener to null.
   */
  private View sendGiftView;
  private View imgChatVoiceView;
  private View ivVoiceCallView;
  private View leftImgView;
  private View rightImgView;
  private View imgChatFaceView;
  private View callImgView;

  /**
   * The lookups run in order and the first missing or wrongly typed view throws, so fields later
   * in this list are then left unassigned on the activity.
   */
  public ChatPersonalActivity_ViewBinding(ChatPersonalActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The same chatting_lv id is bound to ChatListView here, so the layout used with this activity
    // must declare a view of that class under it.
    target.chattingLv = Utils.findRequiredViewAsType(source, R.id.chatting_lv, "field 'chattingLv'", ChatListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'sendGiftImg' and method 'onViewClicked'");
    target.sendGiftImg = Utils.castView(view, R.id.send_gift_img, "field 'sendGiftImg'", ImageView.class);
    sendGiftView = view;
    // Every listener here forwards to the one onViewClicked with the tapped view, so the handler
    // must branch on its id; debounced clicks arriving before the posted reset has run are
    // dropped.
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
    // One lookup serves both the typed activity field and the untyped reference kept for unbind.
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
    // Gift animation view and chatting_rl container are typed fields with no listener, so unbind
    // clears them but has nothing to detach.
    target.giftAnimationView = Utils.findRequiredViewAsType(source, R.id.gift_animation_view, "field 'giftAnimationView'", GiftAnimationItemView.class);
    target.chattingRl = Utils.findRequiredViewAsType(source, R.id.chatting_rl, "field 'chattingRl'", RelativeLayout.class);
    // The rest are click-only views; no activity field is assigned for them.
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
    ChatPersonalActivity target = this.target;
    // Throws on a second call, since the listener references below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    // The two fields specific to this screen are cleared alongside the shared ones; a field added
    // to the constructor needs a matching reset here.
    target.giftAnimationView = null;
    target.chattingRl = null;

    // Each listener captured the activity, so it is removed before the reference is dropped;
    // otherwise the view would keep the activity reachable.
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
