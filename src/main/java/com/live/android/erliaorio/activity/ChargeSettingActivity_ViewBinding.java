/*
 * Connects ChargeSettingActivity to its layout. The constructor looks up six views by id and
 * stores them in the activity's bound fields. It also attaches to four clickable views a
 * debouncing listener that forwards each click to onViewClick. unbind reverses this by clearing
 * those fields and listeners and dropping the activity reference, and it may run only once.
 */
package com.live.android.erliaorio.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.SlideSwitch;

public class ChargeSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds null and throws.
     */
    private ChargeSettingActivity target;

    /**
     * These four are kept only so that unbind can remove the listeners set on them.
     */
    private View leftImgView;
    private View msgPriceView;
    private View voicePriceView;
    private View videoPriceView;

    public ChargeSettingActivity_ViewBinding(final ChargeSettingActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent from the layout or the view has another
        // type, so a mismatched layout fails here, at bind time, rather than on first use.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.tvMsgPrice = Utils.findRequiredViewAsType(source, R.id.tv_msg_price, "field 'tvMsgPrice'", TextView.class);
        target.tvVoiceMsg = Utils.findRequiredViewAsType(source, R.id.tv_voice_price, "field 'tvVoiceMsg'", TextView.class);
        target.tvVideoMsg = Utils.findRequiredViewAsType(source, R.id.tv_video_price, "field 'tvVideoMsg'", TextView.class);
        target.ssVoiceAccept = Utils.findRequiredViewAsType(source, R.id.ss_voice_accept, "field 'ssVoiceAccept'", SlideSwitch.class);
        target.ssVideoAccept = Utils.findRequiredViewAsType(source, R.id.ss_video_accept, "field 'ssVideoAccept'", SlideSwitch.class);
        view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClick'");
        leftImgView = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a quick
        // double tap on a row does not open the price dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_msg_price, "method 'onViewClick'");
        msgPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_voice_price, "method 'onViewClick'");
        voicePriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_video_price, "method 'onViewClick'");
        videoPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied locally so the field can be cleared first, and any later unbind call then hits
        // the null check above.
        ChargeSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.tvMsgPrice = null;
        target.tvVoiceMsg = null;
        target.tvVideoMsg = null;
        target.ssVoiceAccept = null;
        target.ssVideoAccept = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer keep the activity alive.
        leftImgView.setOnClickListener(null);
        leftImgView = null;
        msgPriceView.setOnClickListener(null);
        msgPriceView = null;
        voicePriceView.setOnClickListener(null);
        voicePriceView = null;
        videoPriceView.setOnClickListener(null);
        videoPriceView = null;
    }
}
