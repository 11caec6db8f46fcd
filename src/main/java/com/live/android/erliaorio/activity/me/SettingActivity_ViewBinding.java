/*
 * Connects SettingActivity's view fields to the views in a laid-out hierarchy, in the form
 * ButterKnife uses for its generated bindings. The constructor looks up each id in the source view
 * and stores the view, cast to the field's type, in the target's field. unbind clears the same
 * fields and forgets the target, so a second call fails.
 */
package com.live.android.erliaorio.activity.me;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a repeated call.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in that error.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageButton.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.accountSafeTv = Utils.findRequiredViewAsType(source, R.id.account_safe_tv, "field 'accountSafeTv'", TextView.class);
    target.accountSafeLl = Utils.findRequiredViewAsType(source, R.id.account_safe_ll, "field 'accountSafeLl'", LinearLayout.class);
    target.feedBackLl = Utils.findRequiredViewAsType(source, R.id.feed_back_ll, "field 'feedBackLl'", LinearLayout.class);
    target.aboutLl = Utils.findRequiredViewAsType(source, R.id.about_ll, "field 'aboutLl'", LinearLayout.class);
    target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'logoutBtn'", TextView.class);
    target.blackLl = Utils.findRequiredViewAsType(source, R.id.black_ll, "field 'blackLl'", LinearLayout.class);
    target.llHelpCenter = Utils.findRequiredViewAsType(source, R.id.ll_help_center, "field 'llHelpCenter'", LinearLayout.class);
    target.llLogoff = Utils.findRequiredViewAsType(source, R.id.ll_logoff, "field 'llLogoff'", LinearLayout.class);
    target.llContactUs = Utils.findRequiredViewAsType(source, R.id.contact_us_ll, "field 'llContactUs'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the activity no longer holds the
    // views after unbinding.
    target.leftImg = null;
    target.titleTv = null;
    target.accountSafeTv = null;
    target.accountSafeLl = null;
    target.feedBackLl = null;
    target.aboutLl = null;
    target.logoutBtn = null;
    target.blackLl = null;
    target.llHelpCenter = null;
    target.llLogoff = null;
    target.llContactUs = null;
  }
}
