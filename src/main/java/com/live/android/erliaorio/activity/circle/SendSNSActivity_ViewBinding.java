/*
 * Binds SendSNSActivity's views and click handlers from a root view, and unbind reverses that. The
 * constructor looks up each required view by id and stores it in the activity's fields. It wires
 * post_btn and left_img to onViewClick through debouncing listeners and keeps both views. unbind
 * clears the fields and detaches those listeners; calling it a second time throws
 * IllegalStateException.
 */
package com.live.android.erliaorio.activity.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.droidlover.tagedittext.TagEditText;

import com.live.android.erliaorio.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SendSNSActivity_ViewBinding implements Unbinder {
    private SendSNSActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View postBtnView;
    private View leftImgView;

    public SendSNSActivity_ViewBinding(final SendSNSActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'etContent'", TagEditText.class);
        // Looked up as a plain View first because both the postBtn field and the click handler
        // need it.
        view = Utils.findRequiredView(source, R.id.post_btn, "field 'postBtn' and method 'onViewClick'");
        target.postBtn = Utils.castView(view, R.id.post_btn, "field 'postBtn'", Button.class);
        postBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLayout'", TagFlowLayout.class);
        // left_img has no field; it is looked up only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClick'");
        leftImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SendSNSActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call throw.
        this.target = null;

        target.titleTv = null;
        target.etContent = null;
        target.postBtn = null;
        target.rv = null;
        target.flowLayout = null;

        postBtnView.setOnClickListener(null);
        postBtnView = null;
        leftImgView.setOnClickListener(null);
        leftImgView = null;
    }
}
