/*
 * Looks up every view of the user profile screen in the given root, casts each one to its declared
 * widget type and stores it in a UserInfoActivity field. It also attaches click listeners to the
 * back, more, follow and voice views. All four listeners pass the clicked view to the same
 * onViewClicked(View), so the activity tells them apart by the view it receives. The constructor
 * runs once after the layout is in place; unbind then nulls all thirty-two fields and detaches the
 * four listeners, and a second unbind throws.
 */
package com.live.android.erliaorio.activity.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ab.lib.widget.recyclerview.LoadMoreRecyclerView;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.AutoViewPager;
import com.live.android.erliaorio.widget.ScrollViewExt;
import com.live.android.erliaorio.widget.UserInfoBottomView;
import com.live.android.erliaorio.widget.XCollapsingToolbarLayout;
import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * These four fields keep the clickable views as plain View references, so unbind can still
   * remove their listeners after the activity's typed fields have been set to null.
   */
  private View viewBackImg;

  private View viewMoreImg;

  private View viewFollowImg;

  private View viewFlVoice;

  /**
   * source is the root searched for every id below, so the layout must already be attached to it
   * before this constructor runs.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception quoting the field description when the id is
    // missing from the layout or the view is of another class. Layout and field types therefore
    // have to change together.
    target.scrollViewExt = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollViewExt'", ScrollViewExt.class);
    // For views that are both a field and a click target, the view is looked up once. castView
    // checks its type for the field, and that same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageButton.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view itself, here the back button, which is what lets one handler serve
        // all four clickable views.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_img, "field 'moreImg' and method 'onViewClicked'");
    target.moreImg = Utils.castView(view, R.id.more_img, "field 'moreImg'", ImageButton.class);
    viewMoreImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.genderAgeImg = Utils.findRequiredViewAsType(source, R.id.age_img, "field 'genderAgeImg'", ImageView.class);
    target.genderAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'genderAgeTv'", TextView.class);
    target.genderAgeFl = Utils.findRequiredViewAsType(source, R.id.fl_gender_age, "field 'genderAgeFl'", FrameLayout.class);
    target.statusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'statusImg'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'tvLocation'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.aboutTv = Utils.findRequiredViewAsType(source, R.id.about_tv, "field 'aboutTv'", TextView.class);
    target.scrollImage = Utils.findRequiredViewAsType(source, R.id.scrollImage, "field 'scrollImage'", AutoViewPager.class);
    view = Utils.findRequiredView(source, R.id.follow_img, "field 'followImg' and method 'onViewClicked'");
    target.followImg = Utils.castView(view, R.id.follow_img, "field 'followImg'", ImageView.class);
    viewFollowImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priceLl = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'priceLl'", LinearLayout.class);
    target.priceDecTv = Utils.findRequiredViewAsType(source, R.id.price_dec_tv, "field 'priceDecTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.userBottomView = Utils.findRequiredViewAsType(source, R.id.userBottomView, "field 'userBottomView'", UserInfoBottomView.class);
    target.pageControlView = Utils.findRequiredViewAsType(source, R.id.ll_banner_pagecontrol, "field 'pageControlView'", LinearLayout.class);
    // The field head_img is filled from the id click_head_iv: the id in the call is what gets
    // looked up, whatever the field is called.
    target.head_img = Utils.findRequiredViewAsType(source, R.id.click_head_iv, "field 'head_img'", ImageView.class);
    target.xctl = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'xctl'", XCollapsingToolbarLayout.class);
    target.ivRealman = Utils.findRequiredViewAsType(source, R.id.iv_realman, "field 'ivRealman'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.detailInfoRv = Utils.findRequiredViewAsType(source, R.id.detailInfoRecyclerView, "field 'detailInfoRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_voice, "field 'flVoice' and method 'onViewClicked'");
    target.flVoice = Utils.castView(view, R.id.fl_voice, "field 'flVoice'", FrameLayout.class);
    viewFlVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVoiceLength = Utils.findRequiredViewAsType(source, R.id.tvVoiceTime, "field 'tvVoiceLength'", TextView.class);
    target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voice_img, "field 'voiceImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.topContentFl = Utils.findRequiredViewAsType(source, R.id.topContentFl, "field 'topContentFl'", FrameLayout.class);
    target.callFreeTipImg = Utils.findRequiredViewAsType(source, R.id.ivFlagCallFreeTip, "field 'callFreeTipImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // The target reference is cleared just below, so calling unbind again reaches this check and
    // throws instead of touching released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollViewExt = null;
    target.backImg = null;
    target.moreImg = null;
    target.nameTv = null;
    target.genderAgeImg = null;
    target.genderAgeTv = null;
    target.genderAgeFl = null;
    target.statusImg = null;
    target.tvLocation = null;
    target.toolbar = null;
    target.aboutTv = null;
    target.scrollImage = null;
    target.followImg = null;
    target.priceLl = null;
    target.priceDecTv = null;
    target.priceTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.userBottomView = null;
    target.pageControlView = null;
    target.head_img = null;
    target.xctl = null;
    target.ivRealman = null;
    target.ivVip = null;
    target.civAvatar = null;
    target.detailInfoRv = null;
    target.flVoice = null;
    target.tvVoiceLength = null;
    target.voiceImg = null;
    target.tvTitle = null;
    target.topContentFl = null;
    target.callFreeTipImg = null;

    // Listeners are removed through the binding's own View fields because the activity's backImg,
    // moreImg, followImg and flVoice were nulled above. Without this step, the anonymous listeners
    // would keep the activity reachable from the views.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewMoreImg.setOnClickListener(null);
    viewMoreImg = null;
    viewFollowImg.setOnClickListener(null);
    viewFollowImg = null;
    viewFlVoice.setOnClickListener(null);
    viewFlVoice = null;
  }
}
