/*
 * Connects ContactUsActivity to its layout. The constructor stores the contact and title views in
 * the activity's fields and attaches a debouncing listener to the copy and back views that
 * forwards clicks to onViewClick. unbind clears those fields and listeners and may run only once,
 * because a second call finds target null and throws.
 */
package com.live.android.erliaorio.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class ContactUsActivity_ViewBinding implements Unbinder {
    private ContactUsActivity target;

    /**
     * Kept only so that unbind can remove the listeners it attached.
     */
    private View copyView;
    private View leftImgView;

    public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or has another view type, so the fields
        // are never left null after binding.
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClick'");
        copyView = view;
        // Debouncing stops a fast double tap from copying and notifying twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClick'");
        leftImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ContactUsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContact = null;
        target.tvTitle = null;

        // Removing listeners releases the anonymous classes that reference target.
        copyView.setOnClickListener(null);
        copyView = null;
        leftImgView.setOnClickListener(null);
        leftImgView = null;
    }
}
