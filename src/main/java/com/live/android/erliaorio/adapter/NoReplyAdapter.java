/*
 * Binds MessageInfo items, read through the base adapter's getItem, to rows that show the sender's
 * avatar, name and message body. The framework's create and bind calls are routed to typed
 * onCreateHolder and onBindHolder methods. Tapping a row opens the sender's profile, and tapping
 * the greet icon opens a personal chat with that sender.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.lib.widget.recyclerview.adapter.BaseRecyAdapter;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.bean.MessageInfo;

import de.hdodenhof.circleimageview.CircleImageView;

public class NoReplyAdapter extends BaseRecyAdapter {

    private Context context;

    public NoReplyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from onCreateHolder, which only builds
        // NoReplyViewHolder.
        onBindHolder((NoReplyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public NoReplyViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_no_reply, null);
        return new NoReplyViewHolder(view);
    }

    public void onBindHolder(NoReplyViewHolder holder, int position) {
        // Declared final so both click listeners keep the message bound to this row; the listeners
        // are set again on every bind, so a recycled row never opens the previous sender.
        final MessageInfo message = (MessageInfo)getItem(position);
        GlideHelper.requestManagerFor(context).load(message.getHead()).into(holder.circleAvatar);
        holder.tvContent.setText(message.getBody());
        holder.tvUserName.setText(message.getFromUsername());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,UserInfoActivity.class);
                // The profile screen receives the sender's uid under the key "uid".
                intent.putExtra("uid",message.getFromUid());
                context.startActivity(intent);
            }
        });

        holder.ivGreet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatPersonalActivity.openChat(context,message.getFromUid(),message.getFromUsername(),message.getHead(),1);
            }
        });
    }


    public static class NoReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.circle_avatar)
        CircleImageView circleAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_greet)
        ImageView ivGreet;

        public NoReplyViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields from itemView; they stay null until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
