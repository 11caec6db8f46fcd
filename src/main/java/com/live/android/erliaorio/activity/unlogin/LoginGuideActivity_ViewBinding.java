/*
 * Wires the views of an inflated LoginGuideActivity layout into the activity's fields and sends
 * taps on seven of them to the activity's onViewClicked. The constructor does all lookups and
 * listener setup at once, and unbind reverses them. Each clicked view is also kept in a private
 * field of this class, so unbind can still reach it after the activity's own fields are nulled.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.CustomVideoView;

public class LoginGuideActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as cleared.
   */
  private LoginGuideActivity target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can detach it; four of
   * them (password, WeChat, phone image, agree row) have no matching field on the activity.
   */
  private View viewLoginAgreeTv;

  private View viewOneKeyLogin;

  private View viewAnotherLogin;

  private View viewLoginPwd;

  private View viewWechatLogin;

  private View viewLoginPhoneImg;

  private View viewAgreeLl;

  public LoginGuideActivity_ViewBinding(final LoginGuideActivity target, View source) {
    this.target = target;

    View view;
    // videoView is bound as a field only and gets no click listener.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", CustomVideoView.class);
    // The description string is what ButterKnife reports if the id is not found in source, so it
    // names both the field and the click method bound here.
    view = Utils.findRequiredView(source, R.id.login_agree_tv, "field 'login_agree_tv' and method 'onViewClicked'");
    // castView checks that the found view is a TextView before it is stored on the activity.
    target.login_agree_tv = Utils.castView(view, R.id.login_agree_tv, "field 'login_agree_tv'", TextView.class);
    viewLoginAgreeTv = view;
    // Every clicked view gets its own debouncing listener, and all of them call the same
    // onViewClicked, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_key_login, "field 'tvOneKeyLogin' and method 'onViewClicked'");
    target.tvOneKeyLogin = Utils.castView(view, R.id.tv_one_key_login, "field 'tvOneKeyLogin'", TextView.class);
    viewOneKeyLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // cbAgree and llAnotherLogin are fields only; taps on them are not routed to the activity.
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    target.llAnotherLogin = Utils.findRequiredViewAsType(source, R.id.ll_another_login, "field 'llAnotherLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_another_login, "field 'ivAnotherLogin' and method 'onViewClicked'");
    target.ivAnotherLogin = Utils.castView(view, R.id.iv_another_login, "field 'ivAnotherLogin'", ImageView.class);
    viewAnotherLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // login_pwd is bound for clicks only, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.login_pwd, "method 'onViewClicked'");
    viewLoginPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat_login, "method 'onViewClicked'");
    viewWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone_img, "method 'onViewClicked'");
    viewLoginPhoneImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_ll, "method 'onViewClicked'");
    viewAgreeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginGuideActivity target = this.target;
    // A second unbind fails here instead of dereferencing already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.login_agree_tv = null;
    target.tvOneKeyLogin = null;
    target.cbAgree = null;
    target.llAnotherLogin = null;
    target.ivAnotherLogin = null;

    // The anonymous listeners capture target, so detaching them keeps the views from holding the
    // activity after unbind.
    viewLoginAgreeTv.setOnClickListener(null);
    viewLoginAgreeTv = null;
    viewOneKeyLogin.setOnClickListener(null);
    viewOneKeyLogin = null;
    viewAnotherLogin.setOnClickListener(null);
    viewAnotherLogin = null;
    viewLoginPwd.setOnClickListener(null);
    viewLoginPwd = null;
    viewWechatLogin.setOnClickListener(null);
    viewWechatLogin = null;
    viewLoginPhoneImg.setOnClickListener(null);
    viewLoginPhoneImg = null;
    viewAgreeLl.setOnClickListener(null);
    viewAgreeLl = null;
  }
}
