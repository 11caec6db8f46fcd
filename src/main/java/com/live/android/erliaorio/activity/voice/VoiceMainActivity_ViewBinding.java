/*
 * Connects the voice-call screen's layout to VoiceMainActivity. The constructor looks up each view
 * by id in source and writes typed references into the activity's fields. It also registers a
 * debounced click listener on seventeen views, each forwarding the tapped view to the activity's
 * single onViewClicked method. Fifteen of those views are both a field and a click target, while
 * new_comer_remind_btn and more_img take clicks only. Each clicked view is also held here in a
 * private field so unbind can remove its listener; unbind then nulls all activity fields and may
 * run once per binding.
 */
package com.live.android.erliaorio.activity.voice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.GiftAnimationItemView;
import com.live.android.erliaorio.widget.ScrollImage;

public class VoiceMainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as spent.
   */
  private VoiceMainActivity target;

  /**
   * Untyped handles to the seventeen clickable views, kept only so unbind can detach their
   * listeners.
   */
  private View viewLoadingAboveFl;

  private View viewFollowStateImg;

  private View viewRechargeTipLl;

  private View viewRechargeImg;

  private View viewSendGiftImg;

  private View viewCallIncomeTv;

  private View viewGiftIncomeTv;

  private View viewTvUnreadMsg;

  private View viewNewComerImg;

  private View viewRejectTv;

  private View viewAcceptTv;

  private View viewLlMuteVoice;

  private View viewLlHandsFree;

  private View viewLlHangUp;

  private View viewIvSmall;

  private View viewNewComerRemindBtn;

  private View viewMoreImg;

  /**
   * Lookups run in this fixed order. A missing id, or a view of the wrong class, stops binding
   * with an exception quoting the description string, leaving earlier fields set and later ones
   * unset.
   */
  public VoiceMainActivity_ViewBinding(final VoiceMainActivity target, View source) {
    this.target = target;

    View view;
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.loadingFl = Utils.findRequiredViewAsType(source, R.id.loading_fl, "field 'loadingFl'", FrameLayout.class);
    target.coverAboveImg = Utils.findRequiredViewAsType(source, R.id.cover_above_img, "field 'coverAboveImg'", ImageView.class);
    // For a view that is both a field and a click target, it is fetched once untyped, cast for the
    // field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.loading_above_fl, "field 'loadingAboveFl' and method 'onViewClicked'");
    target.loadingAboveFl = Utils.castView(view, R.id.loading_above_fl, "field 'loadingAboveFl'", FrameLayout.class);
    viewLoadingAboveFl = view;
    // DebouncingOnClickListener collapses rapid repeated taps before calling doClick, which only
    // forwards the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // headImg, nameTv and locationTv are display-only: no listener and no extra handle.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_state_img, "field 'followStateImg' and method 'onViewClicked'");
    target.followStateImg = Utils.castView(view, R.id.follow_state_img, "field 'followStateImg'", ImageView.class);
    viewFollowStateImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The element at scroll_image must be a ScrollImage or a subclass, or the typed lookup throws.
    target.scrollImage = Utils.findRequiredViewAsType(source, R.id.scroll_image, "field 'scrollImage'", ScrollImage.class);
    view = Utils.findRequiredView(source, R.id.recharge_tip_ll, "field 'rechargeTipLl' and method 'onViewClicked'");
    target.rechargeTipLl = Utils.castView(view, R.id.recharge_tip_ll, "field 'rechargeTipLl'", LinearLayout.class);
    viewRechargeTipLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rechargeTipTv is display-only, although its surrounding rechargeTipLl takes clicks.
    target.rechargeTipTv = Utils.findRequiredViewAsType(source, R.id.recharge_tip_tv, "field 'rechargeTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_img, "field 'rechargeImg' and method 'onViewClicked'");
    target.rechargeImg = Utils.castView(view, R.id.recharge_img, "field 'rechargeImg'", ImageView.class);
    viewRechargeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'sendGiftImg' and method 'onViewClicked'");
    target.sendGiftImg = Utils.castView(view, R.id.send_gift_img, "field 'sendGiftImg'", ImageView.class);
    viewSendGiftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // sendGiftRechargeLl is bound as a field only, with no listener of its own.
    target.sendGiftRechargeLl = Utils.findRequiredViewAsType(source, R.id.send_gift_recharge_ll, "field 'sendGiftRechargeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.call_income_tv, "field 'callIncomeTv' and method 'onViewClicked'");
    target.callIncomeTv = Utils.castView(view, R.id.call_income_tv, "field 'callIncomeTv'", TextView.class);
    viewCallIncomeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_income_tv, "field 'giftIncomeTv' and method 'onViewClicked'");
    target.giftIncomeTv = Utils.castView(view, R.id.gift_income_tv, "field 'giftIncomeTv'", TextView.class);
    viewGiftIncomeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fields from giftCallIncomeLl through rv are display-only.
    target.giftCallIncomeLl = Utils.findRequiredViewAsType(source, R.id.gift_call_income_ll, "field 'giftCallIncomeLl'", LinearLayout.class);
    target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voice_img, "field 'voiceImg'", ImageView.class);
    target.ivHandFree = Utils.findRequiredViewAsType(source, R.id.iv_hand_free, "field 'ivHandFree'", ImageView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_unread_msg, "field 'tvUnreadMsg' and method 'onViewClicked'");
    target.tvUnreadMsg = Utils.castView(view, R.id.tv_unread_msg, "field 'tvUnreadMsg'", TextView.class);
    viewTvUnreadMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // chattingRl is display-only, unlike tvUnreadMsg just above it.
    target.chattingRl = Utils.findRequiredViewAsType(source, R.id.chatting_rl, "field 'chattingRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.new_comer_img, "field 'newComerImg' and method 'onViewClicked'");
    target.newComerImg = Utils.castView(view, R.id.new_comer_img, "field 'newComerImg'", ImageView.class);
    viewNewComerImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // newComerWelfareImg is typed as TextView, so a different view class at this id throws.
    target.newComerWelfareImg = Utils.findRequiredViewAsType(source, R.id.new_comer_welfare_img, "field 'newComerWelfareImg'", TextView.class);
    target.newComerTitleTv = Utils.findRequiredViewAsType(source, R.id.new_comer_title_tv, "field 'newComerTitleTv'", TextView.class);
    target.newComerDecTv = Utils.findRequiredViewAsType(source, R.id.new_comer_dec_tv, "field 'newComerDecTv'", TextView.class);
    target.newComerLl = Utils.findRequiredViewAsType(source, R.id.new_comer_ll, "field 'newComerLl'", LinearLayout.class);
    // Reject and accept both forward to onViewClicked, which receives the tapped view to act on.
    view = Utils.findRequiredView(source, R.id.reject_tv, "field 'rejectTv' and method 'onViewClicked'");
    target.rejectTv = Utils.castView(view, R.id.reject_tv, "field 'rejectTv'", TextView.class);
    viewRejectTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_tv, "field 'acceptTv' and method 'onViewClicked'");
    target.acceptTv = Utils.castView(view, R.id.accept_tv, "field 'acceptTv'", TextView.class);
    viewAcceptTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.waitingRl = Utils.findRequiredViewAsType(source, R.id.waiting_rl, "field 'waitingRl'", RelativeLayout.class);
    // The element at gift_animation_view must be a GiftAnimationItemView or a subclass for this
    // lookup to succeed.
    target.giftAnimationView = Utils.findRequiredViewAsType(source, R.id.gift_animation_view, "field 'giftAnimationView'", GiftAnimationItemView.class);
    target.callTimeTv = Utils.findRequiredViewAsType(source, R.id.call_time_tv, "field 'callTimeTv'", TextView.class);
    target.network_bad_tv = Utils.findRequiredViewAsType(source, R.id.network_bad_tv, "field 'network_bad_tv'", TextView.class);
    target.ping_value_tv = Utils.findRequiredViewAsType(source, R.id.ping_value_tv, "field 'ping_value_tv'", TextView.class);
    // The mute, hands-free and hang-up rows are all fields and click targets, each keeping its own
    // handle for unbind.
    view = Utils.findRequiredView(source, R.id.ll_mute_voice, "field 'llMuteVoice' and method 'onViewClicked'");
    target.llMuteVoice = Utils.castView(view, R.id.ll_mute_voice, "field 'llMuteVoice'", LinearLayout.class);
    viewLlMuteVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hands_free, "field 'llHandsFree' and method 'onViewClicked'");
    target.llHandsFree = Utils.castView(view, R.id.ll_hands_free, "field 'llHandsFree'", LinearLayout.class);
    viewLlHandsFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hang_up, "field 'llHangUp' and method 'onViewClicked'");
    target.llHangUp = Utils.castView(view, R.id.ll_hang_up, "field 'llHangUp'", LinearLayout.class);
    viewLlHangUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_small, "field 'ivSmall' and method 'onViewClicked'");
    target.ivSmall = Utils.castView(view, R.id.iv_small, "field 'ivSmall'", ImageView.class);
    viewIvSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four fields from flContainer to flVideoPrice are display-only.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.llVoiceCalling = Utils.findRequiredViewAsType(source, R.id.ll_voice_calling, "field 'llVoiceCalling'", LinearLayout.class);
    target.tvVideoPrice = Utils.findRequiredViewAsType(source, R.id.tv_video_price, "field 'tvVideoPrice'", TextView.class);
    target.flVideoPrice = Utils.findRequiredViewAsType(source, R.id.fl_video_price, "field 'flVideoPrice'", FrameLayout.class);
    // These two views take clicks only: the activity has no field for them, yet their handles are
    // kept so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.new_comer_remind_btn, "method 'onViewClicked'");
    viewNewComerRemindBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_img, "method 'onViewClicked'");
    viewMoreImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only one call is allowed; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    VoiceMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a failure later in this method still marks the
    // binding as spent.
    this.target = null;

    // All forty-four activity view fields are nulled, including those that are also click targets,
    // so the activity holds no views afterwards.
    target.coverImg = null;
    target.loadingFl = null;
    target.coverAboveImg = null;
    target.loadingAboveFl = null;
    target.headImg = null;
    target.nameTv = null;
    target.locationTv = null;
    target.followStateImg = null;
    target.scrollImage = null;
    target.rechargeTipLl = null;
    target.rechargeTipTv = null;
    target.rechargeImg = null;
    target.sendGiftImg = null;
    target.sendGiftRechargeLl = null;
    target.callIncomeTv = null;
    target.giftIncomeTv = null;
    target.giftCallIncomeLl = null;
    target.voiceImg = null;
    target.ivHandFree = null;
    target.bottomLl = null;
    target.rv = null;
    target.tvUnreadMsg = null;
    target.chattingRl = null;
    target.newComerImg = null;
    target.newComerWelfareImg = null;
    target.newComerTitleTv = null;
    target.newComerDecTv = null;
    target.newComerLl = null;
    target.rejectTv = null;
    target.acceptTv = null;
    target.tipTv = null;
    target.waitingRl = null;
    target.giftAnimationView = null;
    target.callTimeTv = null;
    target.network_bad_tv = null;
    target.ping_value_tv = null;
    target.llMuteVoice = null;
    target.llHandsFree = null;
    target.llHangUp = null;
    target.ivSmall = null;
    target.flContainer = null;
    target.llVoiceCalling = null;
    target.tvVideoPrice = null;
    target.flVideoPrice = null;

    // Each listener captures the activity passed to the constructor, so it is removed before the
    // handle is dropped to stop the view reaching the activity.
    viewLoadingAboveFl.setOnClickListener(null);
    viewLoadingAboveFl = null;
    viewFollowStateImg.setOnClickListener(null);
    viewFollowStateImg = null;
    viewRechargeTipLl.setOnClickListener(null);
    viewRechargeTipLl = null;
    viewRechargeImg.setOnClickListener(null);
    viewRechargeImg = null;
    viewSendGiftImg.setOnClickListener(null);
    viewSendGiftImg = null;
    viewCallIncomeTv.setOnClickListener(null);
    viewCallIncomeTv = null;
    viewGiftIncomeTv.setOnClickListener(null);
    viewGiftIncomeTv = null;
    viewTvUnreadMsg.setOnClickListener(null);
    viewTvUnreadMsg = null;
    viewNewComerImg.setOnClickListener(null);
    viewNewComerImg = null;
    viewRejectTv.setOnClickListener(null);
    viewRejectTv = null;
    viewAcceptTv.setOnClickListener(null);
    viewAcceptTv = null;
    viewLlMuteVoice.setOnClickListener(null);
    viewLlMuteVoice = null;
    viewLlHandsFree.setOnClickListener(null);
    viewLlHandsFree = null;
    viewLlHangUp.setOnClickListener(null);
    viewLlHangUp = null;
    viewIvSmall.setOnClickListener(null);
    viewIvSmall = null;
    viewNewComerRemindBtn.setOnClickListener(null);
    viewNewComerRemindBtn = null;
    // This is the last handle; after it the binding holds no view or activity references.
    viewMoreImg.setOnClickListener(null);
    viewMoreImg = null;
  }
}
