/*
 * Connects FemaleMatcherActivity to its layout. The constructor looks up the card list, tips mask,
 * title, empty notice and online tip by id into the activity's fields. It routes clicks on six
 * views to onViewClicker and keeps each of those views so unbind can detach it. unbind clears the
 * fields and listeners and refuses a second call.
 */
package com.live.android.erliaorio.activity.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.opensource.svgaplayer.SVGAImageView;

public class FemaleMatcherActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. The constructor's listeners capture the final target parameter rather than
   * this field.
   */
  private FemaleMatcherActivity target;

  private View viewNotLike;

  private View viewLeftImg;

  private View viewDismiss;

  private View viewLike;

  private View viewRollback;

  private View viewUserDetail;

  public FemaleMatcherActivity_ViewBinding(final FemaleMatcherActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is of another type, and
    // names the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.flMask = Utils.findRequiredViewAsType(source, R.id.fl_mask, "field 'flMask'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.sivOnlineTip = Utils.findRequiredViewAsType(source, R.id.iv_online_tip, "field 'sivOnlineTip'", SVGAImageView.class);
    // These six views have no field in the activity; they are stored here only so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_not_like, "method 'onViewClicker'");
    viewNotLike = view;
    // Each listener is a DebouncingOnClickListener, so a quick second tap is dropped rather than,
    // for example, sending a like twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicker(p0);
      }
    });
    // The back image, dismiss text, like, rollback and detail views follow the same pattern, all
    // handled by one method that branches on the view id.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicker'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dismiss, "method 'onViewClicker'");
    viewDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_like, "method 'onViewClicker'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rollback, "method 'onViewClicker'");
    viewRollback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_detail, "method 'onViewClicker'");
    viewUserDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicker(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FemaleMatcherActivity target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.flMask = null;
    target.tvTitle = null;
    target.llEmpty = null;
    target.sivOnlineTip = null;

    // Clearing the listeners lets the views drop their reference to the activity.
    viewNotLike.setOnClickListener(null);
    viewNotLike = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewDismiss.setOnClickListener(null);
    viewDismiss = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewRollback.setOnClickListener(null);
    viewRollback = null;
    viewUserDetail.setOnClickListener(null);
    viewUserDetail = null;
  }
}
