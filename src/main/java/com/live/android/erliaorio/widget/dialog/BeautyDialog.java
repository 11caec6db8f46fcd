/*
 * Shows a beauty-adjustment panel as a full-width sheet at the bottom of the screen. The
 * constructor inflates the panel once and initializes it with the activity, type and renderer.
 * showBeautyDialog applies the window layout and shows the panel, and it can be called again to
 * reopen the same panel.
 */
package com.live.android.erliaorio.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.faceunity.FURenderer;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.widget.BeautyControlView;

@SuppressLint("InflateParams")
public class BeautyDialog extends Dialog {

    private ViewGroup mViewGroup = null;

    private BeautyControlView beauty_control_view;

    public BeautyDialog(BaseActivity activity, FURenderer beautyParam, int type) {
        super(activity, R.style.TranDialogStyle);
        mViewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.include_call_beauty_dialog, null);
        beauty_control_view = (BeautyControlView) mViewGroup.findViewById(R.id.beauty_control_view);
        beauty_control_view.init(activity, type, beautyParam);
        // A touch outside the panel closes it.
        setCanceledOnTouchOutside(true);
    }

    public void showBeautyDialog() {
        Window window = getWindow();
        if (null != window) {
            window.setContentView(mViewGroup);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width matches the parent and gravity pins the panel to the bottom. Padding is
            // cleared so the panel reaches the window's edges.
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.AnimationBottom;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
            show();
        }
    }

}
