/*
 * Fills the view fields of a WelcomeActivity from an inflated layout and clears them again: the
 * constructor looks up each id under source and stores the view in the activity, and unbind drops
 * those references once, leaving the activity's fields null.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.DraweeView;
import com.live.android.erliaorio.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", DraweeView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.welcome_tv = Utils.findRequiredViewAsType(source, R.id.welcome_tv, "field 'welcome_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;
    target.headImg = null;
    target.welcome_tv = null;
  }
}
