/*
 * Wires AboutActivity to its layout. The constructor finds each required view, fills the
 * activity's view fields, and sends clicks on the three clickable views to onViewClicked. unbind
 * undoes all of this. The three click views are kept in fields only so unbind can detach their
 * listeners.
 */
package com.live.android.erliaorio.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewLeftImg;

  private View viewAgreeLl;

  private View viewVersionLl;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing from source, so a
   * layout without one of these ids fails at bind time rather than at first use.
   */
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.versionDecTv = Utils.findRequiredViewAsType(source, R.id.version_dec_tv, "field 'versionDecTv'", TextView.class);
    target.aboutImg = Utils.findRequiredViewAsType(source, R.id.about_img, "field 'aboutImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    viewLeftImg = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, which stops a
    // double tap from, for example, starting AgreeActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_ll, "method 'onViewClicked'");
    viewAgreeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_ll, "method 'onViewClicked'");
    viewVersionLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.versionTv = null;
    target.versionDecTv = null;
    target.aboutImg = null;

    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
    viewAgreeLl.setOnClickListener(null);
    viewAgreeLl = null;
    viewVersionLl.setOnClickListener(null);
    viewVersionLl = null;
  }
}
