/*
 * ButterKnife binding that assigns the activity's two work-station widgets, the checked and
 * unchecked variants, from the layout; unbind nulls them and may run only once.
 */
package com.live.android.erliaorio.activity.me.work;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.WorkStationMainCheck;
import com.live.android.erliaorio.widget.WorkStationMainUnCheck;

public class WorkStationActivity_ViewBinding implements Unbinder {
  private WorkStationActivity target;

  public WorkStationActivity_ViewBinding(final WorkStationActivity target, View source) {
    this.target = target;

    // Both views are required: a missing id or a view of another class makes binding fail with the
    // quoted field name.
    target.workStationMainCheck = Utils.findRequiredViewAsType(source, R.id.work_station_main_check, "field 'workStationMainCheck'", WorkStationMainCheck.class);
    target.workStationMainUncheck = Utils.findRequiredViewAsType(source, R.id.work_station_main_uncheck, "field 'workStationMainUncheck'", WorkStationMainUnCheck.class);
  }

  @Override
  public void unbind() {
    WorkStationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeat call throw above.
    this.target = null;

    target.workStationMainCheck = null;
    target.workStationMainUncheck = null;
  }
}
