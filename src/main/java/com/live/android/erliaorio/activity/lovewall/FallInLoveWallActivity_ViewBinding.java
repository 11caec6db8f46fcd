/*
 * Connects FallInLoveWallActivity to its layout: it looks up each annotated view by id, stores it
 * in the activity's fields, and routes clicks on the finish, up-wall and "more" views to
 * onViewClick. The constructor does all the wiring in one pass. unbind reverses it by clearing the
 * fields and listeners, and it may run only once.
 */
package com.live.android.erliaorio.activity.lovewall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FallInLoveWallActivity_ViewBinding implements Unbinder {
  private FallInLoveWallActivity target;

  /**
   * Clickable views are kept here so that unbind can remove their listeners after the activity's
   * fields have been cleared.
   */
  private View viewUpWallTip;

  private View viewMore;

  private View viewFinish;

  public FallInLoveWallActivity_ViewBinding(final FallInLoveWallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing or the view has the
    // wrong type. The quoted description names the field or method in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_up_wall_tip, "field 'ivUpWall' and method 'onViewClick'");
    target.ivUpWall = Utils.castView(view, R.id.iv_up_wall_tip, "field 'ivUpWall'", ImageView.class);
    viewUpWallTip = view;
    // DebouncingOnClickListener drops a click that arrives straight after another, so a double tap
    // calls onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlLoveWall = Utils.findRequiredViewAsType(source, R.id.rl_love_wall, "field 'rlLoveWall'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClick'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivGiftImg = Utils.findRequiredViewAsType(source, R.id.iv_gift_img, "field 'ivGiftImg'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.civSender = Utils.findRequiredViewAsType(source, R.id.civ_sender, "field 'civSender'", CircleImageView.class);
    target.civGetter = Utils.findRequiredViewAsType(source, R.id.civ_getter, "field 'civGetter'", CircleImageView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
    target.tvGetterName = Utils.findRequiredViewAsType(source, R.id.tv_getter_name, "field 'tvGetterName'", TextView.class);
    // iv_finish has no field in the activity. It is looked up only so that its click can be wired.
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onViewClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FallInLoveWallActivity target = this.target;
    // A second call fails here, because target is nulled just below before anything else is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivUpWall = null;
    target.rlLoveWall = null;
    target.tvMore = null;
    target.ivGiftImg = null;
    target.tvGiftName = null;
    target.civSender = null;
    target.civGetter = null;
    target.tvSenderName = null;
    target.tvGetterName = null;

    viewUpWallTip.setOnClickListener(null);
    viewUpWallTip = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
