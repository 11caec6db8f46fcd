/*
 * Connects the three views of WorkStationPhotoSureActivity to its fields and attaches debouncing
 * click forwarders to onViewClicked on the back, retake and confirm buttons. It keeps those
 * buttons so unbind can remove the listeners and clear every reference.
 */
package com.live.android.erliaorio.activity.me.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class WorkStationPhotoSureActivity_ViewBinding implements Unbinder {
  private WorkStationPhotoSureActivity target;

  /**
   * These views are held only so unbind can detach their click listeners.
   */
  private View viewLeftImg;

  private View viewSureBtn;

  private View viewReTakeBtn;

  public WorkStationPhotoSureActivity_ViewBinding(final WorkStationPhotoSureActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.testImg = Utils.findRequiredViewAsType(source, R.id.test_img, "field 'testImg'", ImageView.class);
    target.myPhotoImg = Utils.findRequiredViewAsType(source, R.id.my_photo_img, "field 'myPhotoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'onViewClicked'");
    viewSureBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_take_btn, "method 'onViewClicked'");
    viewReTakeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws if called twice, then nulls the activity's fields and removes each stored listener.
   */
  @Override
  public void unbind() {
    WorkStationPhotoSureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.testImg = null;
    target.myPhotoImg = null;

    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewSureBtn.setOnClickListener(null);
    viewSureBtn = null;
    viewReTakeBtn.setOnClickListener(null);
    viewReTakeBtn = null;
  }
}
