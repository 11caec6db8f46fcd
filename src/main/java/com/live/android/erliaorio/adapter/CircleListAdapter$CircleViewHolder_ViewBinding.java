/*
 * Wires the eleven views of a CircleListAdapter.CircleViewHolder row, including a CircleImageView
 * avatar and a NineGridImageView for a grid of images, from ids under the row view. The
 * constructor resolves every id and writes it into the holder, and unbind nulls the same fields so
 * the holder stops referencing the row views. Binding must finish before the holder's fields are
 * read, and unbind may run only once.
 */
package com.live.android.erliaorio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.live.android.erliaorio.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class CircleListAdapter$CircleViewHolder_ViewBinding implements Unbinder {
  private CircleListAdapter.CircleViewHolder target;

  public CircleListAdapter$CircleViewHolder_ViewBinding(final CircleListAdapter.CircleViewHolder target, View source) {
    this.target = target;

    // A missing id or a mismatched class throws before the later fields are assigned, so a failed
    // binding leaves the holder only partly filled.
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivTrash = Utils.findRequiredViewAsType(source, R.id.iv_trash, "field 'ivTrash'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.tvGreet = Utils.findRequiredViewAsType(source, R.id.tv_greet, "field 'tvGreet'", TextView.class);
    // mNglContent requires the layout to declare the library's NineGridImageView class at this id;
    // any other view type fails the type check.
    target.mNglContent = Utils.findRequiredViewAsType(source, R.id.mNglContent, "field 'mNglContent'", NineGridImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  public void unbind() {
    CircleListAdapter.CircleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes any later unbind call fail at the check above.
    this.target = null;

    target.civAvatar = null;
    target.tvName = null;
    target.ivTrash = null;
    target.tvTime = null;
    target.tvContent = null;
    target.ivLike = null;
    target.tvLike = null;
    target.llLike = null;
    target.tvGreet = null;
    target.mNglContent = null;
    target.tvTag = null;
  }
}
