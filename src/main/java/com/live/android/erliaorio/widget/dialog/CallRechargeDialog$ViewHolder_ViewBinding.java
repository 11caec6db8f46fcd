/*
 * Connects the five views of one recharge grid cell to a CallRechargeDialog.ViewHolder. The
 * constructor looks up each view by id in the inflated cell and assigns it to the holder, and
 * unbind later sets those fields back to null. unbind can run only once per binding, because it
 * clears the stored target before it clears the fields.
 */
package com.live.android.erliaorio.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class CallRechargeDialog$ViewHolder_ViewBinding implements Unbinder {
  private CallRechargeDialog.ViewHolder target;

  public CallRechargeDialog$ViewHolder_ViewBinding(CallRechargeDialog.ViewHolder target,
      View source) {
    this.target = target;

    target.diamondTv = Utils.findRequiredViewAsType(source, R.id.diamond_tv, "field 'diamondTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.giveTv = Utils.findRequiredViewAsType(source, R.id.give_tv, "field 'giveTv'", TextView.class);
    target.addTv = Utils.findRequiredViewAsType(source, R.id.add_tv, "field 'addTv'", TextView.class);
    target.contentFm = Utils.findRequiredViewAsType(source, R.id.content_fm, "field 'contentFm'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CallRechargeDialog.ViewHolder target = this.target;
    // A second call to unbind finds target already null and throws, so a repeated unbind fails
    // loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diamondTv = null;
    target.priceTv = null;
    target.giveTv = null;
    target.addTv = null;
    target.contentFm = null;
  }
}
