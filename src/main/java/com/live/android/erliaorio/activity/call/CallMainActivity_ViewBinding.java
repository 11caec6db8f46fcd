/*
 * Connects a call screen activity to its inflated layout with the Butter Knife library. The
 * constructor looks up every required view by resource id, stores most of them in fields on the
 * activity, and attaches a click listener to the interactive ones. Every listener forwards to the
 * activity's single onViewClicked handler, which must tell the views apart by the clicked view's
 * id. The binding keeps its own references to each clicked view so that unbind can later detach
 * the listeners and clear the activity's fields. The constructor has to run after the layout
 * exists, and unbind may run at most once.
 */
package com.live.android.erliaorio.activity.call;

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

/**
 * Implements Unbinder so the activity can keep the returned object and call unbind when its views
 * are going away; the binding is then spent and cannot be reused.
 */
public class CallMainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is the marker that the bindings
   * have already been released.
   */
  private CallMainActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can remove that
   * listener even though several of the views are never stored on the activity.
   */
  private View beautyImgView;

  private View followStateImgView;

  private View blurTvView;

  private View rechargeTipLlView;

  private View rechargeImgView;

  private View sendGiftImgView;

  private View callIncomeTvView;

  private View giftIncomeTvView;

  private View messageImgView;

  private View voiceImgView;

  private View cameraImgView;

  private View tvUnreadMsgView;

  private View newComerImgView;

  private View rejectTvView;

  private View acceptTvView;

  private View ivSmallView;

  private View newComerRemindBtnView;

  private View quitImgView;

  private View moreImgView;

  /**
   * Binds views in layout order, reusing the local view variable for each clickable one; any
   * missing required id stops binding at that point with an exception.
   */
  public CallMainActivity_ViewBinding(CallMainActivity target, View source) {
    this.target = target;

    // Scratch reference for clickable views: it is found once, cast into the activity field, saved
    // for unbind and given a listener, so each view is only looked up once.
    View view;
    // The quoted text only feeds the error message, naming the field whose id was not found or
    // whose view had the wrong type.
    target.remoteFl = Utils.findRequiredViewAsType(source, R.id.remote_fl, "field 'remoteFl'", FrameLayout.class);
    target.blurBigImg = Utils.findRequiredViewAsType(source, R.id.blur_big_img, "field 'blurBigImg'", ImageView.class);
    target.blurBigImgFl = Utils.findRequiredViewAsType(source, R.id.blur_big_img_fl, "field 'blurBigImgFl'", FrameLayout.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.loadingFl = Utils.findRequiredViewAsType(source, R.id.loading_fl, "field 'loadingFl'", FrameLayout.class);
    target.coverAboveImg = Utils.findRequiredViewAsType(source, R.id.cover_above_img, "field 'coverAboveImg'", ImageView.class);
    target.loadingAboveFl = Utils.findRequiredViewAsType(source, R.id.loading_above_fl, "field 'loadingAboveFl'", FrameLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    // For clickable views the lookup describes both the field and the handler, so a failure points
    // at whichever annotation needed this id.
    view = Utils.findRequiredView(source, R.id.follow_state_img, "field 'followStateImg' and method 'onViewClicked'");
    // castView checks the already found view against ImageView rather than searching again,
    // failing with this field name if the layout uses another type.
    target.followStateImg = Utils.castView(view, R.id.follow_state_img, "field 'followStateImg'", ImageView.class);
    followStateImgView = view;
    // The anonymous listener captures the constructor parameter target, not the field, so it keeps
    // calling into the activity until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares this one handler, so adding a new button here also needs a
        // matching case on its id inside onViewClicked.
        target.onViewClicked(v);
      }
    });
    // Plain display views like this one get no listener and no binding field; unbind only has to
    // null them on the activity.
    target.blurSmallImg = Utils.findRequiredViewAsType(source, R.id.blur_small_img, "field 'blurSmallImg'", ImageView.class);
    target.localSurfaceFl = Utils.findRequiredViewAsType(source, R.id.local_surface_fl, "field 'localSurfaceFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.blur_tv, "field 'blurTv' and method 'onViewClicked'");
    target.blurTv = Utils.castView(view, R.id.blur_tv, "field 'blurTv'", TextView.class);
    blurTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as the ScrollImage widget type, so the layout's view at this id must be that class or
    // a subclass of it.
    target.scrollImage = Utils.findRequiredViewAsType(source, R.id.scroll_image, "field 'scrollImage'", ScrollImage.class);
    view = Utils.findRequiredView(source, R.id.recharge_tip_ll, "field 'rechargeTipLl' and method 'onViewClicked'");
    target.rechargeTipLl = Utils.castView(view, R.id.recharge_tip_ll, "field 'rechargeTipLl'", LinearLayout.class);
    rechargeTipLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rechargeTipTv = Utils.findRequiredViewAsType(source, R.id.recharge_tip_tv, "field 'rechargeTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_img, "field 'rechargeImg' and method 'onViewClicked'");
    target.rechargeImg = Utils.castView(view, R.id.recharge_img, "field 'rechargeImg'", ImageView.class);
    rechargeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'sendGiftImg' and method 'onViewClicked'");
    target.sendGiftImg = Utils.castView(view, R.id.send_gift_img, "field 'sendGiftImg'", ImageView.class);
    sendGiftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The grouping layout is bound on its own, while the clickable children inside it, the gift
    // and recharge images, are bound with listeners above.
    target.sendGiftRechargeLl = Utils.findRequiredViewAsType(source, R.id.send_gift_recharge_ll, "field 'sendGiftRechargeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.call_income_tv, "field 'callIncomeTv' and method 'onViewClicked'");
    target.callIncomeTv = Utils.castView(view, R.id.call_income_tv, "field 'callIncomeTv'", TextView.class);
    callIncomeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_income_tv, "field 'giftIncomeTv' and method 'onViewClicked'");
    target.giftIncomeTv = Utils.castView(view, R.id.gift_income_tv, "field 'giftIncomeTv'", TextView.class);
    giftIncomeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.giftCallIncomeLl = Utils.findRequiredViewAsType(source, R.id.gift_call_income_ll, "field 'giftCallIncomeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.message_img, "field 'messageImg' and method 'onViewClicked'");
    target.messageImg = Utils.castView(view, R.id.message_img, "field 'messageImg'", ImageView.class);
    messageImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_img, "field 'voiceImg' and method 'onViewClicked'");
    target.voiceImg = Utils.castView(view, R.id.voice_img, "field 'voiceImg'", ImageView.class);
    voiceImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_img, "field 'cameraImg' and method 'onViewClicked'");
    target.cameraImg = Utils.castView(view, R.id.camera_img, "field 'cameraImg'", ImageView.class);
    cameraImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_img, "field 'beautyImg' and method 'onViewClicked'");
    target.beautyImg = Utils.castView(view, R.id.beauty_img, "field 'beautyImg'", ImageView.class);
    beautyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    // Bound with the support library RecyclerView type, so the layout must use the matching class
    // for the cast to succeed.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_unread_msg, "field 'tvUnreadMsg' and method 'onViewClicked'");
    target.tvUnreadMsg = Utils.castView(view, R.id.tv_unread_msg, "field 'tvUnreadMsg'", TextView.class);
    tvUnreadMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chattingRl = Utils.findRequiredViewAsType(source, R.id.chatting_rl, "field 'chattingRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.new_comer_img, "field 'newComerImg' and method 'onViewClicked'");
    target.newComerImg = Utils.castView(view, R.id.new_comer_img, "field 'newComerImg'", ImageView.class);
    newComerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The declared type is TextView, and the cast enforces that regardless of the field name.
    target.newComerWelfareImg = Utils.findRequiredViewAsType(source, R.id.new_comer_welfare_img, "field 'newComerWelfareImg'", TextView.class);
    target.newComerTitleTv = Utils.findRequiredViewAsType(source, R.id.new_comer_title_tv, "field 'newComerTitleTv'", TextView.class);
    target.newComerDecTv = Utils.findRequiredViewAsType(source, R.id.new_comer_dec_tv, "field 'newComerDecTv'", TextView.class);
    target.newComerLl = Utils.findRequiredViewAsType(source, R.id.new_comer_ll, "field 'newComerLl'", LinearLayout.class);
    // Reject and accept below go through the same onViewClicked handler as every other button
    // here, so the handler's id check is what separates declining an incoming call from taking it.
    view = Utils.findRequiredView(source, R.id.reject_tv, "field 'rejectTv' and method 'onViewClicked'");
    target.rejectTv = Utils.castView(view, R.id.reject_tv, "field 'rejectTv'", TextView.class);
    rejectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_tv, "field 'acceptTv' and method 'onViewClicked'");
    target.acceptTv = Utils.castView(view, R.id.accept_tv, "field 'acceptTv'", TextView.class);
    acceptTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.waitingRl = Utils.findRequiredViewAsType(source, R.id.waiting_rl, "field 'waitingRl'", RelativeLayout.class);
    // Uses the custom GiftAnimationItemView type, so changing that widget's class in the layout
    // breaks this cast at bind time.
    target.giftAnimationView = Utils.findRequiredViewAsType(source, R.id.gift_animation_view, "field 'giftAnimationView'", GiftAnimationItemView.class);
    target.callTimeTv = Utils.findRequiredViewAsType(source, R.id.call_time_tv, "field 'callTimeTv'", TextView.class);
    // The field names here use underscores as declared on the activity, and the error text repeats
    // those names exactly.
    target.network_bad_tv = Utils.findRequiredViewAsType(source, R.id.network_bad_tv, "field 'network_bad_tv'", TextView.class);
    target.ping_value_tv = Utils.findRequiredViewAsType(source, R.id.ping_value_tv, "field 'ping_value_tv'", TextView.class);
    // Same lookup, cast, store and listen sequence as the other clickable views, this time for the
    // small image view.
    view = Utils.findRequiredView(source, R.id.iv_small, "field 'ivSmall' and method 'onViewClicked'");
    target.ivSmall = Utils.castView(view, R.id.iv_small, "field 'ivSmall'", ImageView.class);
    ivSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llProfileBox = Utils.findRequiredViewAsType(source, R.id.ll_profile_box, "field 'llProfileBox'", LinearLayout.class);
    target.tvVideoPrice = Utils.findRequiredViewAsType(source, R.id.tv_video_price, "field 'tvVideoPrice'", TextView.class);
    target.flVideoPrice = Utils.findRequiredViewAsType(source, R.id.fl_video_price, "field 'flVideoPrice'", FrameLayout.class);
    // Only a handler is bound for this id and no activity field receives the view, so the
    // binding's own reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.new_comer_remind_btn, "method 'onViewClicked'");
    newComerRemindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the reminder button, this view exists here only for its click, so the saved reference
    // below must not be dropped.
    view = Utils.findRequiredView(source, R.id.quit_img, "method 'onViewClicked'");
    quitImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last of the handler-only views; its saved reference is released with the others at the
    // end of unbind.
    view = Utils.findRequiredView(source, R.id.more_img, "method 'onViewClicked'");
    moreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reads the field into a local, nulls the field, then clears the activity's view fields and
   * detaches all listeners from the saved views.
   */
  @Override
  public void unbind() {
    CallMainActivity target = this.target;
    // A second call finds the field already null and fails instead of nulling fields on a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated unbind is refused even if a later step in this
    // method throws.
    this.target = null;

    // Nulling the activity's references lets the old views be collected while the activity object
    // itself may live on.
    target.remoteFl = null;
    target.blurBigImg = null;
    target.blurBigImgFl = null;
    target.coverImg = null;
    target.loadingFl = null;
    target.coverAboveImg = null;
    target.loadingAboveFl = null;
    target.headImg = null;
    target.nameTv = null;
    target.locationTv = null;
    target.followStateImg = null;
    target.blurSmallImg = null;
    target.localSurfaceFl = null;
    target.blurTv = null;
    target.scrollImage = null;
    target.rechargeTipLl = null;
    target.rechargeTipTv = null;
    target.rechargeImg = null;
    target.sendGiftImg = null;
    target.sendGiftRechargeLl = null;
    target.callIncomeTv = null;
    target.giftIncomeTv = null;
    target.giftCallIncomeLl = null;
    target.messageImg = null;
    target.voiceImg = null;
    target.cameraImg = null;
    target.beautyImg = null;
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
    target.ivSmall = null;
    target.llProfileBox = null;
    target.tvVideoPrice = null;
    target.flVideoPrice = null;

    // Listeners are removed because each one still holds the activity through its captured
    // reference; the saved view fields are then nulled so the binding holds no views either.
    beautyImgView.setOnClickListener(null);
    beautyImgView = null;
    followStateImgView.setOnClickListener(null);
    followStateImgView = null;
    blurTvView.setOnClickListener(null);
    blurTvView = null;
    rechargeTipLlView.setOnClickListener(null);
    rechargeTipLlView = null;
    rechargeImgView.setOnClickListener(null);
    rechargeImgView = null;
    sendGiftImgView.setOnClickListener(null);
    sendGiftImgView = null;
    callIncomeTvView.setOnClickListener(null);
    callIncomeTvView = null;
    giftIncomeTvView.setOnClickListener(null);
    giftIncomeTvView = null;
    messageImgView.setOnClickListener(null);
    messageImgView = null;
    voiceImgView.setOnClickListener(null);
    voiceImgView = null;
    cameraImgView.setOnClickListener(null);
    cameraImgView = null;
    tvUnreadMsgView.setOnClickListener(null);
    tvUnreadMsgView = null;
    newComerImgView.setOnClickListener(null);
    newComerImgView = null;
    rejectTvView.setOnClickListener(null);
    rejectTvView = null;
    acceptTvView.setOnClickListener(null);
    acceptTvView = null;
    ivSmallView.setOnClickListener(null);
    ivSmallView = null;
    // The three handler-only views are released last, using the references saved when their
    // listeners were set.
    newComerRemindBtnView.setOnClickListener(null);
    newComerRemindBtnView = null;
    quitImgView.setOnClickListener(null);
    quitImgView = null;
    moreImgView.setOnClickListener(null);
    moreImgView = null;
  }
}
