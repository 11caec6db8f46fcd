package com.live.android.erliaorio.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.bean.ChannelMsgEntity;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.JumpActivityUtils;
import com.live.android.erliaorio.utils.StickerSpan;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.URLImageParser;

import java.util.List;

public class ChannelChatAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private BaseActivity activity;
    private List<ChannelMsgEntity> messages;


    public ChannelChatAdapter(BaseActivity activity, List<ChannelMsgEntity> messages) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the message's own type from getItemViewType, so 0 or any unknown value falls
        // through to the text layout.
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_channel_sys_normal, parent, false);
            NormalViewHolder normalViewHolder = new NormalViewHolder(view);
            return normalViewHolder;
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.item_channel_sys_gift, parent, false);
            GiftViewHolder giftViewHolder = new GiftViewHolder(view);
            return giftViewHolder;
        } else {
            view = inflater.inflate(R.layout.item_channel_sys_text, parent, false);
            TextViewHolder textViewHolder = new TextViewHolder(view);
            return textViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ChannelMsgEntity message = messages.get(position);
        message.getUser();
        // Dispatches on the holder class, which matches the layout onCreateViewHolder inflated for
        // this type.
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            setHtmlText(message.getContent(), normalViewHolder.tvSysNormal);
        } else if (holder instanceof GiftViewHolder) {
            GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
            setHtmlText(message.getContent(), giftViewHolder.tvSysGift);
        } else if (holder instanceof TextViewHolder) {
            // Captured as a final local so the click listener can test it later.
            final String jumpUrl = message.getJumpUrl();
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            message.getTitle();
            // The title view is hidden on every bind, even though its colour is still set below.
            textViewHolder.tvSysMsgTitle.setVisibility(View.GONE);
            setHtmlText(message.getContent(), textViewHolder.tvSysMsgContent);
            // A colour of 0 is read as "not given"; any other value goes to CommTool.setTextColor.
            long bodyColor = message.getBodyColor();
            if (bodyColor != 0) {
                CommTool.setTextColor(bodyColor, textViewHolder.tvSysMsgContent);
            } else {
                textViewHolder.tvSysMsgContent.setTextColor(activity.getResources().getColor(R.color.white));
            }
            long titleColor = message.getTitleColor();
            if (titleColor != 0) {
                CommTool.setTextColor(titleColor, textViewHolder.tvSysMsgTitle);
            } else {
                textViewHolder.tvSysMsgTitle.setTextColor(activity.getResources().getColor(R.color.white));
            }
            // Each bind replaces the listener, so a recycled row never keeps the previous
            // message's jump.
            textViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty URLs and URLs with any other scheme are ignored. Note that the check
                    // uses the captured jumpUrl but the jump re-reads message.getJumpUrl().
                    if (StringUtils.isNoEmpty(jumpUrl) && jumpUrl.startsWith("hualove://")) {
                        JumpActivityUtils jumpActivityUtils = new JumpActivityUtils(activity);
                        jumpActivityUtils.jumpToOtherActivity(message.getJumpUrl());
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChannelMsgEntity channelMsgEntity = messages.get(position);
        // The raw message type becomes the view type, so all messages sharing a type share one
        // holder pool.
        int type = channelMsgEntity.getType();
        return type;
    }


    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return null == messages ? 0 : messages.size();
    }

    public void addMessage(ChannelMsgEntity message) {
        // notifyDataSetChanged rebinds every visible row, so each row's HTML is parsed again.
        messages.add(message);
        notifyDataSetChanged();
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so the text item can attach its click listener to the whole row.
         */
        private View rootView;
        @BindView(R.id.tv_sys_normal)
        TextView tvSysNormal;


        NormalViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_sys_gift)
        TextView tvSysGift;


        GiftViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        @BindView(R.id.tv_sys_msg_title)
        TextView tvSysMsgTitle;
        @BindView(R.id.tv_sys_msg_content)
        TextView tvSysMsgContent;


        TextViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Shows HTML text in the view, replacing image spans with sticker spans.
     */
    private void setHtmlText(String source, TextView tv) {
        // Any exception thrown while parsing or setting the text is caught, leaving the view with
        // whatever it showed before.
        try {
            String str = source == null ? "" : source;
            // The null third argument means no custom tag handler. Every image that finishes
            // loading triggers notifyDataSetChanged, which rebinds the rows and parses their HTML
            // again.
            Spanned text = Html.fromHtml(str, new URLImageParser(tv, activity, new URLImageParser.LoadSuccessListener() {
                @Override
                public void loadSuccess() {
                    notifyDataSetChanged();
                }
            }), null);
            // The spans can only be replaced in place when the result is a mutable
            // SpannableStringBuilder; otherwise the text is shown with its original ImageSpans.
            if (text instanceof SpannableStringBuilder) {
                final int length = text.length();
                // Get the span that needs to change
                ImageSpan[] imageSpans = text.getSpans(0, length, ImageSpan.class);
                for (ImageSpan oldSpan : imageSpans) {
                    // The StickerSpan takes the exact range of the ImageSpan it replaces, reusing
                    // the same drawable aligned to the baseline.
                    int start = text.getSpanStart(oldSpan);
                    int end = text.getSpanEnd(oldSpan);
                    Drawable drawable = oldSpan.getDrawable();
                    // SPAN_EXCLUSIVE_INCLUSIVE below makes the new span grow over text later
                    // inserted at its end, but not at its start.
                    StickerSpan stickerSpan = new StickerSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    ((SpannableStringBuilder) text).setSpan(stickerSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ((SpannableStringBuilder) text).removeSpan(oldSpan);
                }
            }
            tv.setText(text);
            // Centres the text vertically within the view's height.
            tv.setGravity(Gravity.CENTER_VERTICAL);
        } catch (Exception e) {
        }
    }
}
