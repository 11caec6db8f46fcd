/*
 * Connects the activity's view fields and its click handler to the views of an inflated layout,
 * and later releases them. The constructor finds each required view by ID, casts it to the field's
 * type and assigns it to the target. Every clickable view gets a debouncing listener that forwards
 * to onViewClicked, and a reference to that view is kept here. unbind later uses those kept
 * references to remove the listeners and then clears both sets of fields.
 */
package com.live.android.erliaorio.activity.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class SayHiEditMainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SayHiEditMainActivity target;

    /**
     * The clickable views are kept separately from the target's fields because unbind clears those
     * fields, and it still needs these views to remove their listeners.
     */
    private View editTextMsgEmptyView;
    private View textMsgFlView;
    private View leftSelectImgView;
    private View editVoiceMsgEmptyView;
    private View voiceMsgFlView;
    private View rightSelectImgView;
    private View rightImgView;
    private View leftImgView;

    public SayHiEditMainActivity_ViewBinding(SayHiEditMainActivity target, View source) {
        this.target = target;

        // If no view has this ID, findRequiredViewAsType fails, and the quoted description names
        // the field in the error.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // A clickable view is first found as a plain View, then cast, so the same reference can be
        // kept for unbinding.
        View editTextMsgEmptyImgView = Utils.findRequiredView(source, R.id.edit_text_msg_empty_img, "field 'editTextMsgEmptyImg' and method 'onViewClicked'");
        target.editTextMsgEmptyImg = Utils.castView(editTextMsgEmptyImgView, R.id.edit_text_msg_empty_img, "field 'editTextMsgEmptyImg'", ImageView.class);
        editTextMsgEmptyView = editTextMsgEmptyImgView;
        // A DebouncingOnClickListener ignores further clicks until it re-enables itself on the
        // next posted frame, so a double tap cannot run onViewClicked twice.
        editTextMsgEmptyImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.textMsgTv = Utils.findRequiredViewAsType(source, R.id.text_msg_tv, "field 'textMsgTv'", TextView.class);
        View textMsgFlView = Utils.findRequiredView(source, R.id.text_msg_fl, "field 'textMsgFl' and method 'onViewClicked'");
        target.textMsgFl = Utils.castView(textMsgFlView, R.id.text_msg_fl, "field 'textMsgFl'", FrameLayout.class);
        // A local variable with the same name shadows this field, so this is needed to store the
        // view in the field.
        this.textMsgFlView = textMsgFlView;
        textMsgFlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.contentLeftFl = Utils.findRequiredViewAsType(source, R.id.content_left_fl, "field 'contentLeftFl'", FrameLayout.class);
        View leftSelectImgView = Utils.findRequiredView(source, R.id.left_select_img, "field 'leftSelectImg' and method 'onViewClicked'");
        target.leftSelectImg = Utils.castView(leftSelectImgView, R.id.left_select_img, "field 'leftSelectImg'", ImageView.class);
        this.leftSelectImgView = leftSelectImgView;
        leftSelectImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View editVoiceMsgEmptyImgView = Utils.findRequiredView(source, R.id.edit_voice_msg_empty_img, "field 'editVoiceMsgEmptyImg' and method 'onViewClicked'");
        target.editVoiceMsgEmptyImg = Utils.castView(editVoiceMsgEmptyImgView, R.id.edit_voice_msg_empty_img, "field 'editVoiceMsgEmptyImg'", ImageView.class);
        this.editVoiceMsgEmptyView = editVoiceMsgEmptyImgView;
        editVoiceMsgEmptyImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.voiceMsgTv = Utils.findRequiredViewAsType(source, R.id.voice_msg_tv, "field 'voiceMsgTv'", TextView.class);
        View voiceMsgFlView = Utils.findRequiredView(source, R.id.voice_msg_fl, "field 'voiceMsgFl' and method 'onViewClicked'");
        target.voiceMsgFl = Utils.castView(voiceMsgFlView, R.id.voice_msg_fl, "field 'voiceMsgFl'", FrameLayout.class);
        this.voiceMsgFlView = voiceMsgFlView;
        voiceMsgFlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.contentRightFl = Utils.findRequiredViewAsType(source, R.id.content_right_fl, "field 'contentRightFl'", FrameLayout.class);
        View rightSelectImgView = Utils.findRequiredView(source, R.id.right_select_img, "field 'rightSelectImg' and method 'onViewClicked'");
        target.rightSelectImg = Utils.castView(rightSelectImgView, R.id.right_select_img, "field 'rightSelectImg'", ImageView.class);
        this.rightSelectImgView = rightSelectImgView;
        rightSelectImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View rightImgView = Utils.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onViewClicked'");
        target.rightImg = Utils.castView(rightImgView, R.id.right_img, "field 'rightImg'", ImageButton.class);
        this.rightImgView = rightImgView;
        rightImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The back button has no field in the activity, so it is only looked up and given a click
        // listener.
        View leftImgView = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
        this.leftImgView = leftImgView;
        leftImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        SayHiEditMainActivity target = this.target;
        // Calling unbind twice is treated as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a later call fails the check above.
        this.target = null;

        // Releases the activity's view fields so they no longer refer to the layout.
        target.titleTv = null;
        target.editTextMsgEmptyImg = null;
        target.textMsgTv = null;
        target.textMsgFl = null;
        target.contentLeftFl = null;
        target.leftSelectImg = null;
        target.editVoiceMsgEmptyImg = null;
        target.voiceMsgTv = null;
        target.voiceMsgFl = null;
        target.contentRightFl = null;
        target.rightSelectImg = null;
        target.rightImg = null;

        // Each listener is removed before the kept reference is dropped, so the views no longer
        // call back into the activity.
        editTextMsgEmptyView.setOnClickListener(null);
        editTextMsgEmptyView = null;
        textMsgFlView.setOnClickListener(null);
        textMsgFlView = null;
        leftSelectImgView.setOnClickListener(null);
        leftSelectImgView = null;
        editVoiceMsgEmptyView.setOnClickListener(null);
        editVoiceMsgEmptyView = null;
        voiceMsgFlView.setOnClickListener(null);
        voiceMsgFlView = null;
        rightSelectImgView.setOnClickListener(null);
        rightSelectImgView = null;
        rightImgView.setOnClickListener(null);
        rightImgView = null;
        leftImgView.setOnClickListener(null);
        leftImgView = null;
    }
}
