/*
 * Connects EditTextMsgActivity to its layout. The constructor looks up the title, text box,
 * counter and save button by id into the activity's fields, and routes clicks on the save button
 * and back image to onViewClicked. unbind reverses all of it.
 */
package com.live.android.erliaorio.activity.discover;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class EditTextMsgActivity_ViewBinding implements Unbinder {
  private EditTextMsgActivity target;

  private View viewSaveBtn;

  private View viewLeftImg;

  public EditTextMsgActivity_ViewBinding(final EditTextMsgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and puts the quoted description in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.limitCountTv = Utils.findRequiredViewAsType(source, R.id.limit_count_tv, "field 'limitCountTv'", TextView.class);
    // One view serves both as the saveBtn field and as a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
    viewSaveBtn = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // cannot trigger two saves or two finishes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    viewLeftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditTextMsgActivity target = this.target;
    // A second unbind call fails here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentEdit = null;
    target.limitCountTv = null;
    target.saveBtn = null;

    // Listeners are removed so the views no longer reference the activity after it is gone.
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewLeftImg.setOnClickListener(null);
    viewLeftImg = null;
  }
}
