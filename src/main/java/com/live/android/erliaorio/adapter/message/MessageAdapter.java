/*
 * Drives the RecyclerView of conversations. When the list is empty it reports one placeholder item
 * that hosts the supplied EmptyView; otherwise it shows one row per MessageInfo. onBindViewHolder
 * picks the avatar and title by message type, builds the preview through getContentText, formats
 * the time and unread count, and attaches click handlers. These forward to the listeners held in
 * MyBaseAdapter fields or to OnTopMessageListener. setMessages and updateLastMessage change the
 * data and then redraw the whole list.
 */
package com.live.android.erliaorio.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.adapter.MyBaseAdapter;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.utils.FaceUtil;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.TimeUtils;
import com.live.android.erliaorio.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页的会话列表：私聊会话、系统消息、小秘书和"没有回复的人"。列表为空时只显示 emptyView。
 * 行点击/头像点击/长按交给 MyBaseAdapter 的三个监听；"置顶"交给 OnTopMessageListener。
 */
public class MessageAdapter extends MyBaseAdapter {

    /**
     * sortIndex 不小于这个值的会话算作置顶（RemoteMessageDao 给置顶的会话这样的排序值）
     */
    public static final int TOP_SORT_INDEX = 3;

    /**
     * TYPE_EMPTY is used only for the single placeholder item when messages is empty, and
     * TYPE_MESSAGE for every row otherwise.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_MESSAGE = 1;

    public interface OnTopMessageListener {
        /**
         * @param fid          会话的 f_id
         * @param isTopMessage 点击前是否已置顶
         */
        void onTopMessage(String fid, boolean isTopMessage);
    }

    private Context context;
    private EmptyView emptyView;
    /**
     * Never null, because the constructor and setMessages both turn null into an empty list; the
     * caller's list is kept by reference.
     */
    private List<MessageInfo> messages;
    /**
     * Used by getContentText to add smiley spans to 8001 previews; it is created once per adapter
     * from the context.
     */
    private FaceUtil faceUtil;
    private OnTopMessageListener onTopMessageListener;

    public MessageAdapter(Context context, EmptyView emptyView, List<MessageInfo> messages,
                          OnHeadClickListener headClickListener,
                          OnItemLongClickListener itemLongClickListener,
                          OnItemClickListener itemClickListener) {
        this.context = context;
        this.emptyView = emptyView;
        this.messages = messages == null ? new ArrayList<MessageInfo>() : messages;
        this.headClickListener = headClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.itemClickListener = itemClickListener;
        this.faceUtil = new FaceUtil(context);
    }

    public void setOnTopMessageListener(OnTopMessageListener listener) {
        this.onTopMessageListener = listener;
    }

    public void setMessages(List<MessageInfo> messages) {
        this.messages = messages == null ? new ArrayList<MessageInfo>() : messages;
        notifyDataSetChanged();
    }

    /**
     * 把 f_id 为 fid 的会话的最后一条内容改成 body（撤回、删除后置空）
     */
    public void updateLastMessage(String fid, String body) {
        // Every matching conversation is updated, not just the first; a null fid matches nothing
        // and only triggers the redraw.
        for (MessageInfo info : messages) {
            if (fid != null && fid.equals(info.getF_id())) {
                info.setBody(body);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder can be shown: 0 messages gives a
        // count of 1, and 5 messages gives 5.
        return messages.isEmpty() ? 1 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.isEmpty() ? TYPE_EMPTY : TYPE_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // The same EmptyView instance is reused, so it is detached from any previous parent
            // first, since adding a view that still has a parent throws.
            if (emptyView.getParent() != null)
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            return new EmptyHolder(emptyView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only the placeholder takes this path; it sets the EmptyView to visible and binds no
        // message data.
        if (!(viewHolder instanceof MessageHolder)) {
            emptyView.setEmptyState(View.VISIBLE);
            return;
        }
        final MessageHolder holder = (MessageHolder) viewHolder;
        final MessageInfo info = messages.get(position);
        int msgType = info.getMsgType();

        // The 3002, 3003 and 12313 branches use fixed drawables and titles, and the first two
        // prefer getSystemName when it is not blank. All other types load getHead into a circle
        // image and take fromUsername when direction is 0, otherwise toUsername.
        if (msgType == 3002) {
            holder.headImg.setImageResource(R.drawable.ic_message_head_system);
            holder.nameTv.setText(StringUtils.isBlank(info.getSystemName()) ? "系统消息" : info.getSystemName());
        } else if (msgType == 3003) {
            holder.headImg.setImageResource(R.drawable.img_xiaomishu_nor_new);
            holder.nameTv.setText(StringUtils.isBlank(info.getSystemName()) ? "小秘书" : info.getSystemName());
        } else if (msgType == 12313) {
            holder.headImg.setImageResource(R.drawable.comm_head_round);
            holder.nameTv.setText("没有回复的人");
        } else {
            ImageUtil.setCircleImage(info.getHead(), holder.headImg);
            String name = info.getDirection() == 0 ? info.getFromUsername() : info.getToUsername();
            holder.nameTv.setText(name == null ? "" : name);
        }
        holder.contentTv.setText(getContentText(info));
        // A send time of 0 or less leaves the time text empty instead of formatting it.
        holder.timeTv.setText(info.getSendTime() > 0 ? TimeUtils.getDaysBetweenMessage(info.getSendTime()) : "");

        int unread = info.getUnreadCount();
        holder.unreadTv.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped: 150 shows 99+ and 7 shows 7, while 0 hides the badge even
        // though its text is still set to 0.
        holder.unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));

        // isTop is captured when the row is bound, so the handler reports the state at bind time,
        // and the label changes only when the row is bound again.
        final boolean isTop = info.getSortIndex() >= TOP_SORT_INDEX;
        // 私聊会话才能置顶
        boolean canTop = msgType == 8001 || msgType == 8002 || msgType == 8003 || msgType == 3005 || msgType == 3012;
        holder.topTv.setVisibility(canTop ? View.VISIBLE : View.GONE);
        holder.topTv.setText(isTop ? "取消置顶" : "置顶");
        holder.topTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopMessageListener != null)
                    onTopMessageListener.onTopMessage(info.getF_id(), isTop);
            }
        });

        // Listeners are read at click time, not bind time, and getAdapterPosition gives the
        // holder's current position, or RecyclerView.NO_POSITION once the holder has been removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.itemClick(holder.getAdapterPosition(), info);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null)
                    itemLongClickListener.longItemClick(holder.getAdapterPosition(), info);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 系统会话的头像按整行点击处理
                if (canOpenUser(info)) {
                    if (headClickListener != null)
                        headClickListener.headClick(holder.getAdapterPosition(), info);
                } else if (itemClickListener != null) {
                    itemClickListener.itemClick(holder.getAdapterPosition(), info);
                }
            }
        });
    }

    /**
     * Accepts the same five types that make the top button visible, so a type added to one list
     * needs adding to the other.
     */
    private static boolean canOpenUser(MessageInfo info) {
        int type = info.getMsgType();
        return type == 8001 || type == 8002 || type == 8003 || type == 3005 || type == 3012;
    }

    /**
     * Builds the preview line for each type; a null body becomes an empty string first, so every
     * branch gets a non-null string.
     */
    private CharSequence getContentText(MessageInfo info) {
        String body = info.getBody() == null ? "" : info.getBody();
        switch (info.getMsgType()) {
            case 8001:
                return faceUtil.addSmileySpans(body);
            case 8002:
                return "[图片]";
            case 8003:
                return "[语音]";
            case 3005:
                return "[礼物]" + body;
            case 3012:
                // The call body is parsed as HTML and reduced to plain text, so its tags do not
                // appear in the preview.
                return "[通话]" + android.text.Html.fromHtml(body).toString();
            case 3002:
            case 3003:
                // For these two types, a blank body with a non-null system content shows the
                // system content instead.
                return StringUtils.isBlank(body) && info.getSystemContent() != null ? info.getSystemContent() : body;
            default:
                return body;
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds the six row views once at creation, so onBindViewHolder does not search the row again
     * on every bind.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTv;
        TextView contentTv;
        TextView timeTv;
        TextView unreadTv;
        TextView topTv;

        MessageHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.head_img);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            unreadTv = (TextView) itemView.findViewById(R.id.unread_tv);
            topTv = (TextView) itemView.findViewById(R.id.top_tv);
        }
    }
}
