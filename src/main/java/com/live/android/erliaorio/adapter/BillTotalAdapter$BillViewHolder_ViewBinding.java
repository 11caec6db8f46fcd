/*
 * Binds the content_ll, timeTv and valueTv fields of a BillTotalAdapter.BillViewHolder to views
 * found under the row view, and clears them in unbind.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class BillTotalAdapter$BillViewHolder_ViewBinding implements Unbinder {
  private BillTotalAdapter.BillViewHolder target;

  public BillTotalAdapter$BillViewHolder_ViewBinding(final BillTotalAdapter.BillViewHolder target, View source) {
    this.target = target;

    target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", LinearLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.valueTv, "field 'valueTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BillTotalAdapter.BillViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a repeated unbind hit the exception above
    // instead of nulling an already cleared holder again.
    this.target = null;

    target.content_ll = null;
    target.timeTv = null;
    target.valueTv = null;
  }
}
