/*
 * Binds BeautySettingActivity's views. The constructor looks up the required surface and control
 * views, stores them in the activity's fields, and puts debounced click listeners on the close and
 * save views, both routed to onViewClicked. unbind clears all of this.
 */
package com.live.android.erliaorio.activity.me.work;

import android.opengl.GLSurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.BeautyControlView;

public class BeautySettingActivity_ViewBinding implements Unbinder {
    private BeautySettingActivity target;

    private View closeImgView;
    private View saveBtnView;

    /**
     * Each findRequired call looks up an id in source; its description string names the field or
     * method in the error raised if the view is absent.
     */
    public BeautySettingActivity_ViewBinding(final BeautySettingActivity activity, View source) {
        this.target = activity;

        activity.localSurfaceView = Utils.findRequiredViewAsType(source, R.id.local_surface_view, "field 'localSurfaceView'", GLSurfaceView.class);
        activity.beautyControlView = Utils.findRequiredViewAsType(source, R.id.beauty_control_view, "field 'beautyControlView'", BeautyControlView.class);
        closeImgView = Utils.findRequiredView(source, R.id.close_img, "method 'onViewClicked'");
        closeImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
        saveBtnView = Utils.findRequiredView(source, R.id.save_btn, "method 'onViewClicked'");
        saveBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BeautySettingActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.localSurfaceView = null;
        target.beautyControlView = null;

        // Listeners are removed so the views no longer call back into the activity.
        closeImgView.setOnClickListener(null);
        closeImgView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
    }
}
