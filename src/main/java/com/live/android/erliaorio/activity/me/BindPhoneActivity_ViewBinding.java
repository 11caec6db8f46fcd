/*
 * Wires BindPhoneActivity's annotated fields and click handler to views in its layout with
 * ButterKnife. The constructor finds each required view by id and casts it to the field's type.
 * For send_btn, next_btn and left_img it also adds a debouncing click listener that forwards to
 * onViewClicked, and it keeps those three views so unbind can remove their listeners. unbind nulls
 * every bound field and listener, and throws if called a second time.
 */
package com.live.android.erliaorio.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.MyEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Views that carry listeners, held only so unbind can detach them.
   */
  private View viewSendBtn;

  private View viewNextBtn;

  private View viewLeftImg;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout makes the lookup throw, with the field named in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", MyEditText.class);
    target.verifyCodeEt = Utils.findRequiredViewAsType(source, R.id.verify_code_et, "field 'verifyCodeEt'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    viewSendBtn = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pswEt = Utils.findRequiredViewAsType(source, R.id.psw_et, "field 'pswEt'", MyEditText.class);
    target.passwordLl = Utils.findRequiredViewAsType(source, R.id.password_ll, "field 'passwordLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.agreeLl = Utils.findRequiredViewAsType(source, R.id.agree_ll, "field 'agreeLl'", LinearLayout.class);
    // left_img is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps makes any later unbind call fail the check above.
    this.target = null;

    target.titleTv = null;
    target.phoneEt = null;
    target.verifyCodeEt = null;
    target.sendBtn = null;
    target.pswEt = null;
    target.passwordLl = null;
    target.nextBtn = null;
    target.agreeLl = null;

    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
  }
}
