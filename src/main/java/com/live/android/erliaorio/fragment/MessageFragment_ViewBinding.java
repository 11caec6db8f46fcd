/*
 * Binds MessageFragment's two tab labels, indicator view, pager and right title button through
 * ButterKnife. The three clickable views forward their taps to target.onViewClicked, and unbind()
 * nulls the fields and detaches those listeners, throwing if called twice.
 */
package com.live.android.erliaorio.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;

public class MessageFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(), which is how a repeated call is detected.
     */
    private MessageFragment target;
    private View tabMessageView;
    private View tabCallRecordView;
    private View titleRightView;

    /**
     * Each lookup is required, so a layout missing any of these ids fails here with an exception.
     */
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tab_message_tv, "field 'tabMessageTv' and method 'onViewClicked'");
        target.tabMessageTv = Utils.castView(view, R.id.tab_message_tv, "field 'tabMessageTv'", TextView.class);
        tabMessageView = view;
        // The debouncing listener drops a repeat tap that arrives before the previous tap has been
        // handled, and it keeps a reference to the fragment until unbind() clears it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_call_record_tv, "field 'tabCallRecordTv' and method 'onViewClicked'");
        target.tabCallRecordTv = Utils.castView(view, R.id.tab_call_record_tv, "field 'tabCallRecordTv'", TextView.class);
        tabCallRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The indicator is bound as a plain View with no cast, and it gets no click handler.
        target.tabView = Utils.findRequiredView(source, R.id.tab_view, "field 'tabView'");
        target.contentViewpager = Utils.findRequiredViewAsType(source, R.id.contentViewpager, "field 'contentViewpager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'title_right_tv' and method 'onViewClicked'");
        target.title_right_tv = Utils.castView(view, R.id.title_right_tv, "field 'title_right_tv'", TextView.class);
        titleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MessageFragment target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabMessageTv = null;
        target.tabCallRecordTv = null;
        target.tabView = null;
        target.contentViewpager = null;
        target.title_right_tv = null;

        // Listeners are removed so the views no longer reach the fragment through them.
        tabMessageView.setOnClickListener(null);
        tabMessageView = null;
        tabCallRecordView.setOnClickListener(null);
        tabCallRecordView = null;
        titleRightView.setOnClickListener(null);
        titleRightView = null;
    }
}
