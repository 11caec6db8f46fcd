/*
 * Wires the views of an inflated LoginPwdActivity layout into six of its fields and sends taps on
 * four views to its onViewClick. The constructor does every lookup at once, and unbind nulls the
 * activity's fields and detaches each listener.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.CustomVideoView;

public class LoginPwdActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind fails at the guard.
   */
  private LoginPwdActivity target;

  /**
   * These fields keep the clicked views so unbind can remove their listeners; the register, reset
   * and back views exist only here, not on the activity.
   */
  private View viewLoginBtn;

  private View viewRegister;

  private View viewResetPwd;

  private View viewLeftImg;

  public LoginPwdActivity_ViewBinding(final LoginPwdActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", CustomVideoView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // login_btn is both stored as btnLogin and routed to onViewClick, so the activity can enable
    // and disable it.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnLogin' and method 'onViewClick'");
    target.btnLogin = Utils.castView(view, R.id.login_btn, "field 'btnLogin'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvRandomNum = Utils.findRequiredViewAsType(source, R.id.tv_random_num, "field 'tvRandomNum'", TextView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    // The register, reset and back views are bound for clicks only.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "method 'onViewClick'");
    viewResetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClick'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPwdActivity target = this.target;
    // This guard turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.etPhone = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.tvRandomNum = null;
    target.cbAgree = null;

    // The listeners capture the activity, so they are removed before the view references are
    // dropped.
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewResetPwd.setOnClickListener(null);
    viewResetPwd = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
  }
}
