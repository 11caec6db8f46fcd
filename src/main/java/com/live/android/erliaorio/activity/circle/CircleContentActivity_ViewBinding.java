/*
 * ButterKnife binding for CircleContentActivity. The constructor looks up each required view in
 * source by id, assigns it to the matching activity field, and routes clicks on tv_tag and
 * left_img to onViewClick through debouncing listeners. unbind reverses this by clearing the
 * fields and detaching both listeners.
 */
package com.live.android.erliaorio.activity.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.live.android.erliaorio.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 动态详情
 */

public class CircleContentActivity_ViewBinding implements Unbinder {
    private CircleContentActivity target;

    private View tvTagView;
    private View leftImgView;

    public CircleContentActivity_ViewBinding(final CircleContentActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);

        // The tag view is both a bound field and a click target, so it is found once, cast, and
        // also kept in tvTagView so unbind can detach its listener.
        View view = Utils.findRequiredView(source, R.id.tv_tag, "field 'tvTag' and method 'onViewClick'");
        target.tvTag = Utils.castView(view, R.id.tv_tag, "field 'tvTag'", TextView.class);
        tvTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View views) {
                target.onViewClick(views);
            }
        });

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.nineGridImageView = Utils.findRequiredViewAsType(source, R.id.ngl_images, "field 'nineGridImageView'", NineGridImageView.class);

        // left_img has no field in the activity; it is kept only here so its listener can be
        // removed on unbind.
        leftImgView = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClick'");
        leftImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View views) {
                target.onViewClick(views);
            }
        });
    }

    @Override
    public void unbind() {
        CircleContentActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.civAvatar = null;
        target.tvUserName = null;
        target.tvTime = null;
        target.tvTag = null;
        target.tvContent = null;
        target.nineGridImageView = null;

        tvTagView.setOnClickListener(null);
        tvTagView = null;
        leftImgView.setOnClickListener(null);
        leftImgView = null;
    }
}
