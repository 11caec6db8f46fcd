/*
 * Looks up the views of a chat screen's inflated layout, stores them into ChatActivity2's fields,
 * and sends clicks on seven of them to the activity's single onViewClicked method. The constructor
 * does every lookup and listener wiring in one pass, so the layout given as source must contain
 * every id used here. The binding keeps its own references to the clickable views, which unbind
 * later uses to detach their listeners. unbind is meant to be called once after construction, and
 * a second call throws.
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

public class ChatActivity2_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets this to null, and that null is what marks the
   * binding as already cleared.
   */
  private ChatActivity2 target;

  /**
   * Clickable views kept here only so unbind can set their listeners back to null; two of them
   * (gift and voice toggle) are also stored on the activity.
   */
  private View sendGiftView;
  private View imgChatVoiceView;
  private View ivVoiceCallView;
  private View leftImgView;
  private View rightImgView;
  private View imgChatFaceView;
  private View callImgView;

  public ChatActivity2_ViewBinding(ChatActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatting_lv, "field 'chatRecyclerView'", ReverseLoadMoreRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'sendGiftImg' and method 'onViewClicked'");
    target.sendGiftImg = Utils.castView(view, R.id.send_gift_img, "field 'sendGiftImg'", ImageView.class);
    sendGiftView = view;
    // All seven listeners call the same onViewClicked, so the activity must tell views apart by
    // the clicked view's id; the debouncing listener drops further clicks on any debounced view
    // until a runnable it posts to the view has run.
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
    // The voice toggle is both stored on the activity and wired for clicks, so it is fetched once
    // untyped and then cast, instead of being looked up twice.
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
    // From here on the views get listeners only and no activity field, so these binding fields are
    // the only references unbind can use to detach them.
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
    ChatActivity2 target = this.target;
    // Without this check a second call would reach the listener references below, which the first
    // call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Code in the activity must not use these fields after unbind, since each is now null.
    target.titleTv = null;
    target.chatRecyclerView = null;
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

    // Each anonymous listener captured the activity, so clearing it removes the path from the view
    // back to the activity.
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
