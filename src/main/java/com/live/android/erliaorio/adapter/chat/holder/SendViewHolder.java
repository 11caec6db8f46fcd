/*
 * Holds the views of one sent chat row for an adapter to fill. It has the same timestamp, avatar,
 * text, picture, voice, call and gift fields as the received-row holder, plus a state image and a
 * second progress bar that only this holder binds.
 */
package com.live.android.erliaorio.adapter.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.lib.widget.recyclerview.ABaseViewHolder;
import com.live.android.erliaorio.R;

public class SendViewHolder extends ABaseViewHolder {


    @BindView(R.id.top_view)
    public View top_view;
    @BindView(R.id.time_tv)
    public TextView time_tv;
    @BindView(R.id.msg_text_tv)
    public TextView msg_text_tv;
    @BindView(R.id.chat_img)
    public ImageView chat_img;
    @BindView(R.id.head_image)
    public ImageView head_image;
    @BindView(R.id.voice_img)
    public ImageView voice_img;
    @BindView(R.id.voice_time_tv)
    public TextView voice_time_tv;
    @BindView(R.id.voice_red_view)
    public View voice_red_view;
    @BindView(R.id.voice_ll)
    public LinearLayout voice_ll;
    @BindView(R.id.call_text_tv)
    public TextView call_text_tv;
    @BindView(R.id.call_red_view)
    public View call_red_view;
    @BindView(R.id.call_ll)
    public LinearLayout call_ll;
    @BindView(R.id.gift_name_tv)
    public TextView gift_name_tv;
    @BindView(R.id.gift_img)
    public ImageView gift_img;
    @BindView(R.id.gift_ll)
    public LinearLayout gift_ll;
    @BindView(R.id.playing_progress)
    public ProgressBar playing_progress;
    @BindView(R.id.state_img)
    public ImageView state_img;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;


    public SendViewHolder(View itemView) {
        super(itemView);
        // Every annotated id is resolved against itemView here, so the sent layout has to contain
        // each one, including state_img and progressbar. The adapter writes the public fields
        // after this returns.
        ButterKnife.bind(this, itemView);
    }
}
