/*
 * Connects a BillMonthAdapter.BillViewHolder to the five views of its row: the constructor finds
 * each id under the row view and assigns it to the holder, and unbind nulls those same fields, so
 * the holder's fields are usable only between binding and a single unbind.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class BillMonthAdapter$BillViewHolder_ViewBinding implements Unbinder {
  private BillMonthAdapter.BillViewHolder target;

  public BillMonthAdapter$BillViewHolder_ViewBinding(final BillMonthAdapter.BillViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.iconImg, "field 'iconImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.decTv = Utils.findRequiredViewAsType(source, R.id.decTv, "field 'decTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.numberTv, "field 'numberTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BillMonthAdapter.BillViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImg = null;
    target.nameTv = null;
    target.decTv = null;
    target.timeTv = null;
    target.numberTv = null;
  }
}
