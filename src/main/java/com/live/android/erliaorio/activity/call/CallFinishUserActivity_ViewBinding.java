/*
 * Connects a CallFinishUserActivity to its layout. The constructor finds each required view under
 * source by id, assigns it to the activity's fields, and routes clicks on the five stars, the
 * recharge image, btn_back and commit_btn to onViewClicked. It also binds the containers the
 * activity animates and the tag RecyclerView. The clickable views are kept here as well, so unbind
 * can remove their listeners after clearing every activity field; a second unbind throws.
 */
package com.live.android.erliaorio.activity.call;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class CallFinishUserActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; the check in unbind relies on it to detect a
   * repeated call.
   */
  private CallFinishUserActivity target;

  private View starImg1View;
  private View starImg2View;
  private View starImg3View;
  private View starImg4View;
  private View starImg5View;
  /**
   * Refers to the same view as the activity's ivRecharge field, kept here because unbind nulls
   * that field before removing listeners.
   */
  private View ivRechargeView;
  private View btnBackView;
  private View commitBtnView;

  public CallFinishUserActivity_ViewBinding(CallFinishUserActivity target, View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // missing, so a layout lacking any of these views fails while binding.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.topLl = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLl'", LinearLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.commentLl = Utils.findRequiredViewAsType(source, R.id.comment_ll, "field 'commentLl'", LinearLayout.class);
    View view;
    // Fetched as a plain View first, so one reference serves both the typed field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.star_img1, "field 'starImg1' and method 'onViewClicked'");
    target.starImg1 = Utils.castView(view, R.id.star_img1, "field 'starImg1'", ImageView.class);
    starImg1View = view;
    // The debouncing listener lets a fast double tap on a star reach onViewClicked once; the
    // activity tells the targets apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_img2, "field 'starImg2' and method 'onViewClicked'");
    target.starImg2 = Utils.castView(view, R.id.star_img2, "field 'starImg2'", ImageView.class);
    starImg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_img3, "field 'starImg3' and method 'onViewClicked'");
    target.starImg3 = Utils.castView(view, R.id.star_img3, "field 'starImg3'", ImageView.class);
    starImg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_img4, "field 'starImg4' and method 'onViewClicked'");
    target.starImg4 = Utils.castView(view, R.id.star_img4, "field 'starImg4'", ImageView.class);
    starImg4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_img5, "field 'starImg5' and method 'onViewClicked'");
    target.starImg5 = Utils.castView(view, R.id.star_img5, "field 'starImg5'", ImageView.class);
    starImg5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views take no clicks; the activity uses mid_ll, star_comment_ll and bottom_ll for its
    // animations, score_tv for the rating text and rv for the tag grid.
    target.midLl = Utils.findRequiredViewAsType(source, R.id.mid_ll, "field 'midLl'", LinearLayout.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'scoreTv'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    target.star_comment_ll = Utils.findRequiredViewAsType(source, R.id.star_comment_ll, "field 'star_comment_ll'", LinearLayout.class);
    target.decTv = Utils.findRequiredViewAsType(source, R.id.dec_tv, "field 'decTv'", TextView.class);
    // The recharge image is both a field, whose visibility and picture the activity sets, and a
    // click target.
    view = Utils.findRequiredView(source, R.id.iv_recharge, "field 'ivRecharge' and method 'onViewClicked'");
    target.ivRecharge = Utils.castView(view, R.id.iv_recharge, "field 'ivRecharge'", ImageView.class);
    ivRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The activity has no field for btn_back or commit_btn, so only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_btn, "method 'onViewClicked'");
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CallFinishUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so any later unbind fails at the null check.
    this.target = null;

    target.timeTv = null;
    target.topLl = null;
    target.headImg = null;
    target.nameTv = null;
    target.commentLl = null;
    target.starImg1 = null;
    target.starImg2 = null;
    target.starImg3 = null;
    target.starImg4 = null;
    target.starImg5 = null;
    target.midLl = null;
    target.scoreTv = null;
    target.rv = null;
    target.bottomLl = null;
    target.star_comment_ll = null;
    target.decTv = null;
    target.ivRecharge = null;

    // Removing each listener drops the anonymous instances, which hold the activity, from views
    // that could outlive it.
    starImg1View.setOnClickListener(null);
    starImg1View = null;
    starImg2View.setOnClickListener(null);
    starImg2View = null;
    starImg3View.setOnClickListener(null);
    starImg3View = null;
    starImg4View.setOnClickListener(null);
    starImg4View = null;
    starImg5View.setOnClickListener(null);
    starImg5View = null;
    ivRechargeView.setOnClickListener(null);
    ivRechargeView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
