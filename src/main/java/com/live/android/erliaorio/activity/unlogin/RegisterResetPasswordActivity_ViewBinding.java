/*
 * Connects RegisterResetPasswordActivity's fields to views found under the given source view and
 * routes clicks on the login button, the code label and the left image to the activity's single
 * onClick. The constructor fills each field and fails when a required view is missing or has
 * another type. It keeps the three clickable views so that unbind can detach their listeners.
 * unbind clears the activity's fields and listeners, and a second call throws.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.CustomVideoView;

public class RegisterResetPasswordActivity_ViewBinding implements Unbinder {
    private RegisterResetPasswordActivity target;

    /**
     * These are kept only so unbind can remove the listeners set in the constructor.
     */
    private View viewLoginBtn;
    private View viewTvCode;
    private View viewLeftImg;

    public RegisterResetPasswordActivity_ViewBinding(final RegisterResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", CustomVideoView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // One lookup serves both the field and the click listener, and the message names both, so
        // a missing view reports which binding failed.
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.login_btn, "field 'btnLogin'", Button.class);
        viewLoginBtn = view;
        // A ButterKnife debouncing listener; each click goes to the activity's shared onClick,
        // which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClick'");
        target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        viewTvCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        // left_img has no field in the activity, only a click binding.
        view = Utils.findRequiredView(source, R.id.left_img, "method 'onClick'");
        viewLeftImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterResetPasswordActivity target = this.target;
        // Nulling target at the start makes a repeated unbind fail at once instead of touching
        // views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPwd = null;
        target.videoView = null;
        target.etPhone = null;
        target.btnLogin = null;
        target.tvCode = null;
        target.etCode = null;
        target.etPwd = null;

        viewLoginBtn.setOnClickListener(null);
        viewLoginBtn = null;
        viewTvCode.setOnClickListener(null);
        viewTvCode = null;
        viewLeftImg.setOnClickListener(null);
        viewLeftImg = null;
    }
}
