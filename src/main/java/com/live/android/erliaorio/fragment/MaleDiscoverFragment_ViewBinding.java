/*
 * Binds the fragment's four annotated fields to views found by id in source. Clicks on four more
 * views are routed to onViewClick through ButterKnife's DebouncingOnClickListener, which ignores
 * rapid repeat clicks. unbind clears the fields and detaches the listeners, and it may run only
 * once.
 */
package com.live.android.erliaorio.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ab.lib.widget.recyclerview.LoadMoreRecyclerView;
import com.live.android.erliaorio.R;

public class MaleDiscoverFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind. A null value means the bindings are already
     * cleared.
     */
    private MaleDiscoverFragment target;
    /**
     * The four click views are kept so that unbind can detach their listeners.
     */
    private View editImgView;
    private View flMatchView;
    private View voiceMatchView;
    private View videoMatchView;

    public MaleDiscoverFragment_ViewBinding(final MaleDiscoverFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rvUser = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'rvUser'", LoadMoreRecyclerView.class);
        target.tvRandomNumVideo = Utils.findRequiredViewAsType(source, R.id.tv_random_num_video, "field 'tvRandomNumVideo'", TextView.class);
        target.tvRandomNumVoice = Utils.findRequiredViewAsType(source, R.id.tv_random_num_voice, "field 'tvRandomNumVoice'", TextView.class);
        // Each click view is looked up once and stored in its field before its listener is set.
        // All four call the same onViewClick, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.edit_img, "method 'onViewClick'");
        editImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_match, "method 'onViewClick'");
        flMatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_match, "method 'onViewClick'");
        voiceMatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_match, "method 'onViewClick'");
        videoMatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MaleDiscoverFragment target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.rvUser = null;
        target.tvRandomNumVideo = null;
        target.tvRandomNumVoice = null;

        // Removing the listeners stops these views from holding a reference to the fragment.
        editImgView.setOnClickListener(null);
        editImgView = null;
        flMatchView.setOnClickListener(null);
        flMatchView = null;
        voiceMatchView.setOnClickListener(null);
        voiceMatchView = null;
        videoMatchView.setOnClickListener(null);
        videoMatchView = null;
    }
}
