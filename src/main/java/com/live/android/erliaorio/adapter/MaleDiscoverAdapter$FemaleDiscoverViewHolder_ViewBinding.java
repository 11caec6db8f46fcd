/*
 * Connects each view field of MaleDiscoverAdapter.FemaleDiscoverViewHolder to its view in the item
 * layout under ButterKnife's Unbinder contract. The constructor looks up every view under source
 * by id and assigns it to the holder, and unbind sets those fields back to null. A required lookup
 * fails, naming the quoted field, when the layout lacks that id.
 */
package com.live.android.erliaorio.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class MaleDiscoverAdapter$FemaleDiscoverViewHolder_ViewBinding implements Unbinder {
  private MaleDiscoverAdapter.FemaleDiscoverViewHolder target;

  public MaleDiscoverAdapter$FemaleDiscoverViewHolder_ViewBinding(MaleDiscoverAdapter.FemaleDiscoverViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvName'", TextView.class);
    target.tvCountNew = Utils.findRequiredViewAsType(source, R.id.count_new_tv, "field 'tvCountNew'", TextView.class);
    target.tvGenderAge = Utils.findRequiredViewAsType(source, R.id.gender_age_tv, "field 'tvGenderAge'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'ivHead'", ImageView.class);
    target.cardSayHi = Utils.findRequiredViewAsType(source, R.id.card_say_hi, "field 'cardSayHi'", CardView.class);
    target.tvSaiHiText = Utils.findRequiredViewAsType(source, R.id.tv_say_hi_text, "field 'tvSaiHiText'", TextView.class);
    target.sayHiView = Utils.findRequiredView(source, R.id.view_say_hi, "field 'sayHiView'");
  }

  @Override
  public void unbind() {
    MaleDiscoverAdapter.FemaleDiscoverViewHolder target = this.target;
    // unbind works once: the first call clears target, so a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCountNew = null;
    target.tvGenderAge = null;
    target.ivHead = null;
    target.cardSayHi = null;
    target.tvSaiHiText = null;
    target.sayHiView = null;
  }
}
