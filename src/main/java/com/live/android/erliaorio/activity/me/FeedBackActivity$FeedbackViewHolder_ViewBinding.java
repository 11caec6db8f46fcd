package com.live.android.erliaorio.activity.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class FeedBackActivity$FeedbackViewHolder_ViewBinding implements Unbinder {
  private FeedBackActivity.FeedbackViewHolder target;

  public FeedBackActivity$FeedbackViewHolder_ViewBinding(final FeedBackActivity.FeedbackViewHolder target, View source) {
    this.target = target;

    target.photoAlbumFm = Utils.findRequiredViewAsType(source, R.id.photo_album_fm, "field 'photoAlbumFm'", FrameLayout.class);
    target.userPhotoImg = Utils.findRequiredViewAsType(source, R.id.user_photo_img, "field 'userPhotoImg'", ImageView.class);
    target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'deleteImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity.FeedbackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoAlbumFm = null;
    target.userPhotoImg = null;
    target.deleteImg = null;
  }
}
