/*
 * Connects the gender-selection screen's layout to its activity. The constructor looks up each
 * view by id in source and stores typed references in the activity's fields. It also sends taps on
 * the two gender images, the next button and the content container to the activity's single
 * onViewClicked method. Those four tapped views are also kept here, so unbind can later detach
 * their listeners and drop every reference.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class SelectGenderActivity_ViewBinding implements Unbinder {
  private SelectGenderActivity target;

  private View viewMaleImg;

  private View viewFemaleImg;

  private View viewNextBtn;

  private View viewContentLl;

  /**
   * Each required lookup throws, quoting its description string, if source lacks the id or a typed
   * lookup finds a view of another class, so the layout must hold all seven ids.
   */
  public SelectGenderActivity_ViewBinding(final SelectGenderActivity target, View source) {
    this.target = target;

    View view;
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageButton.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast for the field, and
    // kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.male_img, "field 'maleImg' and method 'onViewClicked'");
    target.maleImg = Utils.castView(view, R.id.male_img, "field 'maleImg'", ImageView.class);
    viewMaleImg = view;
    // The debounced listener collapses rapid repeated taps and passes the tapped view itself to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.female_img, "field 'femaleImg' and method 'onViewClicked'");
    target.femaleImg = Utils.castView(view, R.id.female_img, "field 'femaleImg'", ImageView.class);
    viewFemaleImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inviteEt = Utils.findRequiredViewAsType(source, R.id.invite_et, "field 'inviteEt'", EditText.class);
    // next_btn and content_ll only take clicks, so no activity field is set, but the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onViewClicked'");
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_ll, "method 'onViewClicked'");
    viewContentLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectGenderActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.titleTv = null;
    target.maleImg = null;
    target.femaleImg = null;
    target.inviteEt = null;

    // Each listener captures the activity, so it is removed before the reference is dropped.
    viewMaleImg.setOnClickListener(null);
    viewMaleImg = null;
    viewFemaleImg.setOnClickListener(null);
    viewFemaleImg = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewContentLl.setOnClickListener(null);
    viewContentLl = null;
  }
}
