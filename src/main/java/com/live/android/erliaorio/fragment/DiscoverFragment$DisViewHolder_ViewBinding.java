/*
 * Looks up the row views of a DisViewHolder in the given item view and stores them in the holder's
 * fields, then nulls them again on unbind. The constructor must run before the holder's fields are
 * read, and unbind may run only once per binding.
 */
package com.live.android.erliaorio.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class DiscoverFragment$DisViewHolder_ViewBinding implements Unbinder {
  private DiscoverFragment.DisViewHolder target;

  public DiscoverFragment$DisViewHolder_ViewBinding(final DiscoverFragment.DisViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type, so the item layout must contain all five ids.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.countNewTv = Utils.findRequiredViewAsType(source, R.id.count_new_tv, "field 'countNewTv'", TextView.class);
    target.sayHiImg = Utils.findRequiredViewAsType(source, R.id.say_hi_img, "field 'sayHiImg'", ImageView.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment.DisViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.nameTv = null;
    target.countNewTv = null;
    target.sayHiImg = null;
    target.contentLl = null;
  }
}
