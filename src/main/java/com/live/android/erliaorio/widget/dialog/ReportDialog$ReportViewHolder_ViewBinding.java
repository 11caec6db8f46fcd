/*
 * Looks up the selected image, the report type text and the content layout of a
 * ReportDialog.ReportViewHolder in source by id and stores them in its fields; a missing or
 * wrongly typed view fails at once with the field's name. unbind releases them and cannot be
 * repeated.
 */
package com.live.android.erliaorio.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class ReportDialog$ReportViewHolder_ViewBinding implements Unbinder {
  private ReportDialog.ReportViewHolder target;

  public ReportDialog$ReportViewHolder_ViewBinding(final ReportDialog.ReportViewHolder target, View source) {
    this.target = target;

    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", ImageView.class);
    target.reportTypeTv = Utils.findRequiredViewAsType(source, R.id.report_type_tv, "field 'reportTypeTv'", TextView.class);
    target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReportDialog.ReportViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedImg = null;
    target.reportTypeTv = null;
    target.content_ll = null;
  }
}
