/*
 * Connects the views of WorkStationBaseInfoActivity to its fields and click handler. Each view is
 * looked up by id in the source view, and a required view that is missing fails at bind time. Each
 * clickable id gets a DebouncingOnClickListener that forwards to onViewClicked, and those views
 * are kept in fields so unbind can detach the listeners and drop every reference.
 */
package com.live.android.erliaorio.activity.me.work;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class WorkStationBaseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also marks this binding as used up.
   */
  private WorkStationBaseInfoActivity target;

  /**
   * The view fields keep each clickable view only so that unbind can remove its listener.
   */
  private View viewTakePhotoTv;

  private View viewMyPhotoFl;

  private View viewNextBtn;

  private View viewMaskLl;

  private View viewLeftImg;

  private View viewChangeImgTv;

  private View viewContentLl;

  /**
   * Views with both a field and a click handler are found once, cast to the field's type, and then
   * given the forwarding listener.
   */
  public WorkStationBaseInfoActivity_ViewBinding(final WorkStationBaseInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nickEt = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'nickEt'", EditText.class);
    target.nickLimitTv = Utils.findRequiredViewAsType(source, R.id.nick_limit_tv, "field 'nickLimitTv'", TextView.class);
    target.aboutEt = Utils.findRequiredViewAsType(source, R.id.about_et, "field 'aboutEt'", EditText.class);
    target.aboutLimitTv = Utils.findRequiredViewAsType(source, R.id.about_limit_tv, "field 'aboutLimitTv'", TextView.class);
    target.testImg = Utils.findRequiredViewAsType(source, R.id.test_img, "field 'testImg'", ImageView.class);
    target.myPhotoImg = Utils.findRequiredViewAsType(source, R.id.my_photo_img, "field 'myPhotoImg'", ImageView.class);
    // The lookup message names both the field and the method, so a missing view reports every use
    // of that id.
    view = Utils.findRequiredView(source, R.id.take_photo_tv, "field 'takePhotoTv' and method 'onViewClicked'");
    target.takePhotoTv = Utils.castView(view, R.id.take_photo_tv, "field 'takePhotoTv'", TextView.class);
    viewTakePhotoTv = view;
    // The debouncing wrapper drops a click that arrives while an earlier one is still being
    // handled, so one double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_photo_fl, "field 'myPhotoFl' and method 'onViewClicked'");
    target.myPhotoFl = Utils.castView(view, R.id.my_photo_fl, "field 'myPhotoFl'", FrameLayout.class);
    viewMyPhotoFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mask_ll, "field 'maskLl' and method 'onViewClicked'");
    target.maskLl = Utils.castView(view, R.id.mask_ll, "field 'maskLl'", LinearLayout.class);
    viewMaskLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mask_tv1 = Utils.findRequiredViewAsType(source, R.id.mask_tv1, "field 'mask_tv1'", TextView.class);
    target.mask_tv2 = Utils.findRequiredViewAsType(source, R.id.mask_tv2, "field 'mask_tv2'", TextView.class);
    // The field is a plain View, so no cast is needed.
    target.mask_view = Utils.findRequiredView(source, R.id.mask_view, "field 'mask_view'");
    // The back, change-image and content views have no field; they are looked up only to attach
    // the click forwarder.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_img_tv, "method 'onViewClicked'");
    viewChangeImgTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_ll, "method 'onViewClicked'");
    viewContentLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. Fields are nulled
   * first, then each stored view loses its listener so it no longer refers back to the activity.
   */
  @Override
  public void unbind() {
    WorkStationBaseInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.headImg = null;
    target.nickEt = null;
    target.nickLimitTv = null;
    target.aboutEt = null;
    target.aboutLimitTv = null;
    target.testImg = null;
    target.myPhotoImg = null;
    target.takePhotoTv = null;
    target.myPhotoFl = null;
    target.nextBtn = null;
    target.maskLl = null;
    target.mask_tv1 = null;
    target.mask_tv2 = null;
    target.mask_view = null;

    viewTakePhotoTv.setOnClickListener(null);
    viewTakePhotoTv = null;
    viewMyPhotoFl.setOnClickListener(null);
    viewMyPhotoFl = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewMaskLl.setOnClickListener(null);
    viewMaskLl = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewChangeImgTv.setOnClickListener(null);
    viewChangeImgTv = null;
    viewContentLl.setOnClickListener(null);
    viewContentLl = null;
  }
}
