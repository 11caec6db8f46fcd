/*
 * Connects RealNameActivity's annotated fields to views found by id under the source view, and
 * sends clicks on the send, commit, back-image and root views to its onViewClicked. Each click
 * listener is ButterKnife's debouncing kind, which drops a click that follows another too closely.
 * The four clickable views are kept so that unbind can detach their listeners. unbind also nulls
 * the activity's view fields and can succeed only once.
 */
package com.live.android.erliaorio.activity.me.work;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  private RealNameActivity target;

  private View commitTvView;

  private View mainView;

  private View sendBtnView;

  private View leftImgView;

  /**
   * Each required lookup throws if the id is missing from the layout; the quoted text names the
   * field or method for that error message.
   */
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.idEt = Utils.findRequiredViewAsType(source, R.id.id_et, "field 'idEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.verifyCodeEt = Utils.findRequiredViewAsType(source, R.id.verify_code_et, "field 'verifyCodeEt'", EditText.class);
    // send_btn and commit_tv are both fields and click targets, so each view is looked up once,
    // cast, kept and given a listener.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onViewClicked'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_tv, "field 'commitTv' and method 'onViewClicked'");
    target.commitTv = Utils.castView(view, R.id.commit_tv, "field 'commitTv'", Button.class);
    commitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneLL = Utils.findRequiredViewAsType(source, R.id.phone_ll, "field 'phoneLL'", LinearLayout.class);
    target.codeLL = Utils.findRequiredViewAsType(source, R.id.code_ll, "field 'codeLL'", LinearLayout.class);
    // left_img and main are click targets only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main, "method 'onViewClicked'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clearing target first makes a second call fail with the exception below instead of nulling the
   * fields again.
   */
  @Override
  public void unbind() {
    RealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.nameEt = null;
    target.idEt = null;
    target.phoneEt = null;
    target.verifyCodeEt = null;
    target.sendBtn = null;
    target.commitTv = null;
    target.phoneLL = null;
    target.codeLL = null;

    // Listeners are removed so the views no longer reference the activity through them.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    commitTvView.setOnClickListener(null);
    commitTvView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    mainView.setOnClickListener(null);
    mainView = null;
  }
}
