/*
 * Attaches AuthActivity to its layout: the phone and code inputs are stored as fields, and
 * login_btn serves both as the btnLogin field and as the click source that calls onViewClick.
 * unbind() clears the three fields and the listener, once only.
 */
package com.live.android.erliaorio.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  private View viewLoginBtn;

  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // login_btn is fetched once untyped because it serves two purposes; castView then checks it is
    // a Button for the field, while the same instance keeps the listener.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnLogin' and method 'onViewClick'");
    target.btnLogin = Utils.castView(view, R.id.login_btn, "field 'btnLogin'", Button.class);
    viewLoginBtn = view;
    // Repeated taps before the listener re-arms are dropped, so one quick double tap sends only
    // one onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthActivity target = this.target;
    // A second unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.btnLogin = null;

    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
  }
}
