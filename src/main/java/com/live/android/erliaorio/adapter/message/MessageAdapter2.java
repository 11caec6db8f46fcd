/*
 * Binds a list of chat messages to rows of three kinds: a fixed auth-tip row, and left or right
 * bubbles chosen by direction. getItemViewType picks the kind. getView then inflates or reuses a
 * row, hides every content view, and shows and fills only the one that matches msgType. Each row's
 * views are looked up once into a ViewHolder stored in the row's tag. Clicks and long-clicks go to
 * the OnMessageActionListener with the row's position and message; the adapter itself never
 * changes the list.
 */
package com.live.android.erliaorio.adapter.message;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.FaceUtil;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.TimeUtils;

import java.util.List;

/**
 * 私聊页的消息列表（ChatListView 用）：对方的消息在左，自己的在右；文字、图片、语音、礼物、通话记录和认证提示行。
 * 回调里的 position 是 messages 里的下标（不含列表头）。
 */
public class MessageAdapter2 extends BaseAdapter {

    /**
     * Every method is called from a click handler that getView attaches to a row. The avatar
     * callbacks carry no position, because the adapter only knows which side was tapped.
     */
    public interface OnMessageActionListener {
        void onImageClick(int position, MessageInfo msg);

        void onRightAvatarClick();

        void onLeftAvatarClick();

        void onResendClick(int position, MessageInfo msg);

        void onMessageLongClick(View view, int position, MessageInfo msg);

        void onCallClick(int position, MessageInfo msg);

        void onVoiceClick(int position, MessageInfo msg);
    }

    /**
     * The three view types must stay in the range 0 to getViewTypeCount() - 1, because the
     * ListView uses each value as a recycle-pool index.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    private static final int TYPE_AUTH_TIP = 2;

    private Context context;
    /**
     * The adapter keeps the caller's own list, not a copy. Changes the caller makes show up once
     * notifyDataSetChanged is called.
     */
    private List<MessageInfo> messages;
    /**
     * This is the other side's avatar address, drawn on every left-hand row.
     */
    private String peerHead;
    /**
     * Every click handler calls this directly, so it must be set before any row can be tapped.
     */
    private OnMessageActionListener listener;
    /**
     * Created once in the constructor and reused for every text row.
     */
    private FaceUtil faceUtil;

    public MessageAdapter2(Context context, List<MessageInfo> messages, String peerHead, OnMessageActionListener listener) {
        this.context = context;
        this.messages = messages;
        this.peerHead = peerHead;
        this.listener = listener;
        this.faceUtil = new FaceUtil(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when messages are inserted or removed above a
        // row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Because the ListView keeps a separate recycle pool for each type, a convertView always
        // comes from a row of the same type. That is why getView can cast the tag to ViewHolder
        // without checking.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo message = messages.get(position);
        // The auth-tip check comes before direction, so a tip row is centered whatever its
        // direction says.
        if (message.getMsgType() == MessageInfo.TYPE_AUTH_TIP)
            return TYPE_AUTH_TIP;
        // Only direction 1 goes right; 0 or any other value goes left.
        return message.getDirection() == 1 ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Auth-tip rows bind no data: the layout is inflated once and returned as is, with no
        // holder or tag.
        if (type == TYPE_AUTH_TIP) {
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_auth_tip, parent, false);
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            // Both row layouts must contain every id that ViewHolder looks up, since each branch
            // below calls setVisibility on those views.
            convertView = LayoutInflater.from(context).inflate(type == TYPE_RIGHT ? R.layout.item_chat_right : R.layout.item_chat_left, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageInfo message = messages.get(position);
        final boolean isRight = type == TYPE_RIGHT;

        // 与上一条相隔 5 分钟以上才显示时间
        if (position == 0 || TimeUtils.checkTimeSecond(message.getSendTime(), messages.get(position - 1).getSendTime(), 5 * 60)) {
            holder.timeTv.setVisibility(View.VISIBLE);
            holder.timeTv.setText(TimeUtils.dateLongToStringFormat(message.getSendTime(), "MM-dd HH:mm"));
        } else {
            holder.timeTv.setVisibility(View.GONE);
        }

        ImageUtil.setCircleImage(isRight ? UserInfoSharedPreference.getUserInfoString(context, "head", "") : peerHead, holder.headImage);
        // The listener is set on every bind because recycled rows keep the previous row's handler;
        // isRight is captured for this row.
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRight)
                    listener.onRightAvatarClick();
                else
                    listener.onLeftAvatarClick();
            }
        });

        // All five content views are hidden first, so a recycled row never keeps showing the
        // previous message's content.
        holder.msgTextTv.setVisibility(View.GONE);
        holder.chatImg.setVisibility(View.GONE);
        holder.voiceLl.setVisibility(View.GONE);
        holder.callLl.setVisibility(View.GONE);
        holder.giftLl.setVisibility(View.GONE);

        View contentView;
        // Any msgType not listed, including 8001, falls to the text branch.
        switch (message.getMsgType()) {
            case 8002: // 图片
                contentView = holder.chatImg;
                ImageUtil.seImageWithoutPlace(message.getImageLarge(), holder.chatImg);
                holder.chatImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onImageClick(position, message);
                    }
                });
                break;
            case 8003: // 语音
                contentView = holder.voiceLl;
                // The voice length gets a ″ mark, e.g. 12 shows as 12″.
                holder.voiceTimeTv.setText(message.getVoiceTime() + "″");
                // The red dot shows only on the other side's voice rows whose redPoint is above 0.
                holder.voiceRedView.setVisibility(!isRight && message.getRedPoint() > 0 ? View.VISIBLE : View.GONE);
                // A null m_id never counts as playing. The icon changes only when the row is
                // rebound, so the list must be refreshed whenever playingVoiceId changes.
                boolean playing = message.getM_id() != null
                        && message.getM_id().equals(ErliaoApplication.getInstance().playingVoiceId);
                holder.voiceImg.setImageResource(playing ? R.drawable.icon_left_voice_white_animation : R.drawable.icon_left_voice_white_3);
                holder.voiceLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onVoiceClick(position, message);
                    }
                });
                break;
            case 3005: // 礼物
                contentView = holder.giftLl;
                ImageUtil.seImageWithoutPlace(message.getGiftIcon(), holder.giftImg);
                // Gift rows get no click listener, only the long-click attached below.
                holder.giftNameTv.setText(message.getBody() == null ? "" : message.getBody());
                break;
            case 3012: // 通话记录
                contentView = holder.callLl;
                // The body is read as HTML markup, and a null body becomes an empty line.
                holder.callTextTv.setText(Html.fromHtml(message.getBody() == null ? "" : message.getBody()));
                holder.callRedView.setVisibility(!isRight && message.getRedPoint() > 0 ? View.VISIBLE : View.GONE);
                holder.callLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCallClick(position, message);
                    }
                });
                break;
            default: // 8001 文字
                contentView = holder.msgTextTv;
                holder.msgTextTv.setText(message.getBody() == null ? "" : faceUtil.addSmileySpans(message.getBody()));
                break;
        }
        // Returning true from onLongClick consumes the press, so no click fires after a long
        // press.
        contentView.setVisibility(View.VISIBLE);
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onMessageLongClick(v, position, message);
                return true;
            }
        });

        // 自己发的消息：0 发送中，3 发送失败（点击重发）
        holder.progressbar.setVisibility(isRight && message.getState() == 0 ? View.VISIBLE : View.GONE);
        // On left rows both status views are always GONE. The resend listener is attached on every
        // row, but a hidden view receives no taps.
        holder.stateImg.setVisibility(isRight && message.getState() == 3 ? View.VISIBLE : View.GONE);
        holder.stateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResendClick(position, message);
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs once per inflated row, not on every
     * bind.
     */
    static class ViewHolder {
        TextView timeTv;
        ImageView headImage;
        TextView msgTextTv;
        ImageView chatImg;
        LinearLayout voiceLl;
        ImageView voiceImg;
        TextView voiceTimeTv;
        View voiceRedView;
        LinearLayout callLl;
        TextView callTextTv;
        View callRedView;
        LinearLayout giftLl;
        ImageView giftImg;
        TextView giftNameTv;
        ProgressBar progressbar;
        ImageView stateImg;

        ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            msgTextTv = (TextView) view.findViewById(R.id.msg_text_tv);
            chatImg = (ImageView) view.findViewById(R.id.chat_img);
            voiceLl = (LinearLayout) view.findViewById(R.id.voice_ll);
            voiceImg = (ImageView) view.findViewById(R.id.voice_img);
            voiceTimeTv = (TextView) view.findViewById(R.id.voice_time_tv);
            // The red dots are plain Views because only their visibility is ever set.
            voiceRedView = view.findViewById(R.id.voice_red_view);
            callLl = (LinearLayout) view.findViewById(R.id.call_ll);
            callTextTv = (TextView) view.findViewById(R.id.call_text_tv);
            callRedView = view.findViewById(R.id.call_red_view);
            giftLl = (LinearLayout) view.findViewById(R.id.gift_ll);
            giftImg = (ImageView) view.findViewById(R.id.gift_img);
            giftNameTv = (TextView) view.findViewById(R.id.gift_name_tv);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            stateImg = (ImageView) view.findViewById(R.id.state_img);
        }
    }
}
