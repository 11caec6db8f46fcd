/*
 * Wires AccountSafeActivity to its layout: six plain view fields, two fields that are also click
 * targets, and a back view that is only a click target. All clicks go to onViewClicked. unbind
 * clears the target, nulls the fields and removes the three listeners.
 */
package com.live.android.erliaorio.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  private View viewLeftImg;

  private View viewChangePhoneBtn;

  private View viewChangePwdBtn;

  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.safeImg = Utils.findRequiredViewAsType(source, R.id.safe_img, "field 'safeImg'", ImageView.class);
    target.safeStateTv = Utils.findRequiredViewAsType(source, R.id.safe_state_tv, "field 'safeStateTv'", TextView.class);
    target.noSafeTv = Utils.findRequiredViewAsType(source, R.id.no_safe_tv, "field 'noSafeTv'", TextView.class);
    target.currentPhoneTv = Utils.findRequiredViewAsType(source, R.id.current_phone_tv, "field 'currentPhoneTv'", TextView.class);
    target.phoneNumTv = Utils.findRequiredViewAsType(source, R.id.phone_num_tv, "field 'phoneNumTv'", TextView.class);
    // This view is both the changePhoneBtn field and a click target, so it is found once and then
    // passed to castView, which throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.change_phone_btn, "field 'changePhoneBtn' and method 'onViewClicked'");
    target.changePhoneBtn = Utils.castView(view, R.id.change_phone_btn, "field 'changePhoneBtn'", TextView.class);
    viewChangePhoneBtn = view;
    // Rapid repeated taps are dropped by the debouncing listener rather than each starting
    // BindPhoneActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pwd_btn, "field 'changePwdBtn' and method 'onViewClicked'");
    target.changePwdBtn = Utils.castView(view, R.id.change_pwd_btn, "field 'changePwdBtn'", TextView.class);
    viewChangePwdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // left_img has no field in the activity; only the view is kept, in viewLeftImg, so its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSafeActivity target = this.target;
    // A second call throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.safeImg = null;
    target.safeStateTv = null;
    target.noSafeTv = null;
    target.currentPhoneTv = null;
    target.phoneNumTv = null;
    target.changePhoneBtn = null;
    target.changePwdBtn = null;

    // Listeners are removed before the view references are dropped, so these views stop calling
    // into the activity.
    viewChangePhoneBtn.setOnClickListener(null);
    viewChangePhoneBtn = null;
    viewChangePwdBtn.setOnClickListener(null);
    viewChangePwdBtn = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
  }
}
