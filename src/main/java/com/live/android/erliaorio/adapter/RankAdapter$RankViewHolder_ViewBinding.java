/*
 * Attaches the five views of a RankAdapter.RankViewHolder row by id lookups under the row view and
 * clears them in unbind, which may be called once per binding.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class RankAdapter$RankViewHolder_ViewBinding implements Unbinder {
  private RankAdapter.RankViewHolder target;

  public RankAdapter$RankViewHolder_ViewBinding(final RankAdapter.RankViewHolder target, View source) {
    this.target = target;

    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    // cirAvatar only needs to be an ImageView, so any ImageView subclass in the layout, such as a
    // circular image widget, also passes the type check.
    target.cirAvatar = Utils.findRequiredViewAsType(source, R.id.cir_avatar, "field 'cirAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
  }

  @Override
  public void unbind() {
    RankAdapter.RankViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first is what makes a second unbind throw at the check above.
    this.target = null;

    target.tvRank = null;
    target.cirAvatar = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvIncome = null;
  }
}
