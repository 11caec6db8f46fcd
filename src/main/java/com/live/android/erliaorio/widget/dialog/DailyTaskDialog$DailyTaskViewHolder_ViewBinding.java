/*
 * Binds the fields of a DailyTaskDialog.DailyTaskViewHolder to the views with matching ids under
 * source, and clears them again on unbind. findRequiredViewAsType throws an exception naming the
 * field when an id is missing or the view has another type, so the row layout must hold all six
 * views. unbind may run only once: a second call throws because target is already null.
 */
package com.live.android.erliaorio.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class DailyTaskDialog$DailyTaskViewHolder_ViewBinding implements Unbinder {
  private DailyTaskDialog.DailyTaskViewHolder target;

  public DailyTaskDialog$DailyTaskViewHolder_ViewBinding(final DailyTaskDialog.DailyTaskViewHolder target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvname'", TextView.class);
    target.tvdesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvdesc'", TextView.class);
    target.tvProfit = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'tvProfit'", TextView.class);
    target.ivProgess = Utils.findRequiredViewAsType(source, R.id.iv_progess, "field 'ivProgess'", ImageView.class);
    target.tvProfitStatus = Utils.findRequiredViewAsType(source, R.id.tv_profit_status, "field 'tvProfitStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyTaskDialog.DailyTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvname = null;
    target.tvdesc = null;
    target.tvProfit = null;
    target.ivProgess = null;
    target.tvProfitStatus = null;
  }
}
