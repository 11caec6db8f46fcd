/*
 * Binds DiscoverFragment's view fields from the inflated root and routes clicks on five views to
 * onViewClicked. Every lookup is a required one that fails on a missing id or a wrong view type.
 * The five clickable views get DebouncingOnClickListener wrappers, and references to them are kept
 * so unbind can detach those listeners. unbind nulls every field the constructor set and clears
 * target, so a second call throws IllegalStateException.
 */
package com.live.android.erliaorio.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null value marks the binding as already released.
   */
  private DiscoverFragment target;

  /**
   * Kept only so unbind can remove the click listeners later.
   */
  private View editImgView;
  private View questionImgView;
  private View tipTvView;
  private View tipLlView;
  private View flMatchView;

  public DiscoverFragment_ViewBinding(final DiscoverFragment fragment, View source) {
    target = fragment;

    fragment.fillView = Utils.findRequiredView(source, R.id.fill_view, "field 'fillView'");
    fragment.heartImg1 = Utils.findRequiredViewAsType(source, R.id.heart_img1, "field 'heartImg1'", ImageView.class);
    fragment.heartImg2 = Utils.findRequiredViewAsType(source, R.id.heart_img2, "field 'heartImg2'", ImageView.class);
    fragment.heartImg3 = Utils.findRequiredViewAsType(source, R.id.heart_img3, "field 'heartImg3'", ImageView.class);
    fragment.heartImg4 = Utils.findRequiredViewAsType(source, R.id.heart_img4, "field 'heartImg4'", ImageView.class);
    fragment.heartImg5 = Utils.findRequiredViewAsType(source, R.id.heart_img5, "field 'heartImg5'", ImageView.class);
    fragment.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    fragment.limitTimeTv = Utils.findRequiredViewAsType(source, R.id.limit_time_tv, "field 'limitTimeTv'", TextView.class);
    View view;
    // A view that is both a field and a click source is found as a plain View and then cast, so
    // the same instance gets both the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.edit_img, "field 'editImg' and method 'onViewClicked'");
    fragment.editImg = Utils.castView(view, R.id.edit_img, "field 'editImg'", ImageView.class);
    editImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    fragment.addCountTv = Utils.findRequiredViewAsType(source, R.id.add_count_tv, "field 'addCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.question_img, "field 'questionImg' and method 'onViewClicked'");
    fragment.questionImg = Utils.castView(view, R.id.question_img, "field 'questionImg'", ImageView.class);
    questionImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_tv, "field 'tipTv' and method 'onViewClicked'");
    fragment.tipTv = Utils.castView(view, R.id.tip_tv, "field 'tipTv'", TextView.class);
    tipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_ll, "field 'tipLl' and method 'onViewClicked'");
    fragment.tipLl = Utils.castView(view, R.id.tip_ll, "field 'tipLl'", FrameLayout.class);
    tipLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // fl_match has no field in the fragment, so this view is bound only for its click; flMatchView
    // is its sole reference.
    view = Utils.findRequiredView(source, R.id.fl_match, "method 'onViewClicked'");
    flMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fillView = null;
    target.heartImg1 = null;
    target.heartImg2 = null;
    target.heartImg3 = null;
    target.heartImg4 = null;
    target.heartImg5 = null;
    target.countTv = null;
    target.limitTimeTv = null;
    target.editImg = null;
    target.rv = null;
    target.swipeRefreshLayout = null;
    target.addCountTv = null;
    target.questionImg = null;
    target.tipTv = null;
    target.tipLl = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reference it after unbinding.
    editImgView.setOnClickListener(null);
    editImgView = null;
    questionImgView.setOnClickListener(null);
    questionImgView = null;
    tipTvView.setOnClickListener(null);
    tipTvView = null;
    tipLlView.setOnClickListener(null);
    tipLlView = null;
    flMatchView.setOnClickListener(null);
    flMatchView = null;
  }
}
