/*
 * Binds a job-type list row's three views into a JobViewHolder and later clears them. The
 * constructor must run once per holder with that row's root view, and unbind may be called only
 * once after it.
 */
package com.live.android.erliaorio.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class SelectJobTypeActivity$JobViewHolder_ViewBinding implements Unbinder {
  private SelectJobTypeActivity.JobViewHolder target;

  public SelectJobTypeActivity$JobViewHolder_ViewBinding(final SelectJobTypeActivity.JobViewHolder target, View source) {
    this.target = target;

    target.jobTv = Utils.findRequiredViewAsType(source, R.id.job_tv, "field 'jobTv'", TextView.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", ImageView.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectJobTypeActivity.JobViewHolder target = this.target;
    // A second unbind call fails here instead of silently clearing a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jobTv = null;
    target.selectedImg = null;
    target.contentLl = null;
  }
}
