/*
 * Connects a LoginCodeActivity to its inflated views. The constructor looks up six required views
 * by id and stores them in the activity's fields. Clicks on the code view and the login button go
 * to the activity's onClick through debounced listeners. unbind reverses all of this, and it may
 * run only once.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.CustomVideoView;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  /**
   * Serves as the "still bound" marker. unbind sets it to null, so a second unbind throws instead
   * of clearing views twice.
   */
  private LoginCodeActivity target;

  /**
   * Keeps the clickable views so that unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View tvCodeView;

  private View loginBtnView;

  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.target = target;
    target.tvRandom = Utils.findRequiredViewAsType(source, R.id.tv_random_num, "field 'tvRandom'", TextView.class);
    View view;
    // A required lookup fails at bind time when the layout lacks this id, and the description
    // string names the field in that error.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClick'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap sends at most one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.login_btn, "field 'btnLogin'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", CustomVideoView.class);
  }

  @Override
  public void unbind() {
    LoginCodeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so a failure below still leaves the binding marked
    // as cleared.
    this.target = null;

    target.tvRandom = null;
    target.tvCode = null;
    target.etPhone = null;
    target.btnLogin = null;
    target.etCode = null;
    target.videoView = null;

    // Detaching the listeners breaks the anonymous listeners' references to the activity.
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
