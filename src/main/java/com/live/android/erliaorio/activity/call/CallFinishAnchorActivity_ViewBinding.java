/*
 * Connects a CallFinishAnchorActivity to its inflated layout. The constructor looks up each
 * required view under source by id and stores the typed view in the activity's fields. It also
 * routes clicks on the five star images, btn_back and commit_btn to the activity's onViewClicked.
 * The clickable views are kept in this object's own fields so that unbind can detach their
 * listeners after clearing the activity's references.
 */
package com.live.android.erliaorio.activity.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class CallFinishAnchorActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as released, which
   * makes a second unbind throw.
   */
  private CallFinishAnchorActivity target;

  private View starImg1View;
  private View starImg2View;
  private View starImg3View;
  private View starImg4View;
  private View starImg5View;
  /**
   * The activity keeps no field for btn_back or commit_btn, so these references are the only way
   * unbind reaches them.
   */
  private View btnBackView;
  private View commitBtnView;

  public CallFinishAnchorActivity_ViewBinding(CallFinishAnchorActivity target, View source) {
    this.target = target;

    // Lookups are required: if the id is absent from source, ButterKnife throws an
    // IllegalStateException whose message carries the quoted description, so a layout change fails
    // while binding rather than later with a null field.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.incomeTv = Utils.findRequiredViewAsType(source, R.id.income_tv, "field 'incomeTv'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    View view;
    // The view is fetched once as a plain View and then cast for the field, so the same instance
    // gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.star_img1, "field 'starImg1' and method 'onViewClicked'");
    target.starImg1 = Utils.castView(view, R.id.star_img1, "field 'starImg1'", ImageView.class);
    starImg1View = view;
    // The debouncing listener lets a quick double tap reach onViewClicked once; the clicked view
    // is passed through so the activity can tell the stars apart by id.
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
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'scoreTv'", TextView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    target.decTv = Utils.findRequiredViewAsType(source, R.id.dec_tv, "field 'decTv'", TextView.class);
    // Only a listener is bound here, so the description names just the method.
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
    CallFinishAnchorActivity target = this.target;
    // The local copy lets the method clear this.target first and still null out the activity's
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.incomeTv = null;
    target.headImg = null;
    target.nameTv = null;
    target.starImg1 = null;
    target.starImg2 = null;
    target.starImg3 = null;
    target.starImg4 = null;
    target.starImg5 = null;
    target.scoreTv = null;
    target.bottomLl = null;
    target.decTv = null;

    // Detaching each listener drops the anonymous listeners, which hold the activity, from views
    // that may outlive it.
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
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
