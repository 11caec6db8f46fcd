/*
 * Shows a one-to-one chat conversation in a RecyclerView, splitting rows into outgoing and
 * incoming bubbles by each MessageInfo's direction. getItemViewType maps direction 1 to type 3 and
 * direction 0 to type 4. buildViewHolder inflates the right or left layout for those types, and
 * bindItemView fills the holder according to the message type code: text, gift, voice, call or
 * image. Binding a send or receive row hides repeated timestamps, loads the avatar and attaches
 * click handlers that forward to the single MessageActionListener given through setListener. The
 * avatar URLs, the emoji span helper and the image width bound are fixed at construction and
 * shared by all rows.
 */
package com.live.android.erliaorio.adapter.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.lib.widget.recyclerview.ABaseViewHolder;
import com.ab.lib.widget.recyclerview.adapter.BaseRecyAdapter;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.adapter.chat.holder.ReceiveViewHolder;
import com.live.android.erliaorio.adapter.chat.holder.SendViewHolder;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.cache.MessageActionListener;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.FaceUtil;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.TimeUtils;

import java.io.File;

public class ChatRecyAdapter extends BaseRecyAdapter {
    /**
     * Both are read once in the constructor, so a later change to either avatar is only picked up
     * by a new adapter.
     */
    private String myHeadUrl, friendHeadUrl; // 两个人的头像url
    private FaceUtil faceUtil;
    /**
     * Size bound, in pixels, passed with corner radius 6 to every chat image load in both send and
     * receive rows.
     */
    private int maxImageWidth;

    /**
     * The caller supplies the friend's avatar URL; the user's own avatar comes from the "head" key
     * in UserInfoSharedPreference.
     */
    public ChatRecyAdapter(Context context, String friendHeadUrl) {
        maxImageWidth = DisplayUtils.dip2px(context, 140.0F);
        faceUtil = new FaceUtil(context);
        this.friendHeadUrl = friendHeadUrl;
        myHeadUrl = UserInfoSharedPreference.getUserInfoString(context, "head", "");
    }

    /**
     * Must agree with getItemViewType: 3 gives a SendViewHolder, 4 gives a ReceiveViewHolder, and
     * any other non-fixed type gets an empty View that bindItemView never fills.
     */
    public ABaseViewHolder buildViewHolder(ViewGroup parent, int itemViewType) {
        // Fixed types such as headers are served by the base class's own views, so they are
        // checked before the message types.
        if (isFixedViewType(itemViewType))
            return new ABaseViewHolder(getFixedView(itemViewType));

        if (itemViewType == 3) { // 发送消息
            // Inflating with attachToRoot false lets the parent's layout params apply while
            // RecyclerView does the attaching itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_chat_right, parent, false);
            return new SendViewHolder(view);
        } else if (itemViewType == 4) { // 收到消息
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_chat_left, parent, false);
            return new ReceiveViewHolder(view);
        } else
            return new ABaseViewHolder(new View(parent.getContext()));
    }

    /**
     * Chooses the branch by the holder's class, not by re-reading the direction. Views are
     * recycled, so each branch has to set every view's visibility and listener again rather than
     * rely on their defaults.
     */
    public void bindItemView(ABaseViewHolder itemViewHolder, final int position) {

        // Header rows hold no MessageInfo, so casting getItem here would fail.
        if (isHeaderPosition(position)) return;

        // Final so the anonymous listeners below can capture it, together with the bind-time
        // position.
        final MessageInfo message = (MessageInfo) getItem(position);

        // 发送消息
        if (itemViewHolder instanceof SendViewHolder) {
            // Outgoing row: only messages with direction 1 reach this holder, through type 3.
            final SendViewHolder sendViewHolder = (SendViewHolder) itemViewHolder;

            // 5分钟内 时间假装不存在
            if (position != 0 && !TimeUtils.checkTimeSecond(message.getSendTime(), ((MessageInfo) getItem(position - 1)).getSendTime(), 60 * 5)) {
                // Time label rule: the first row always shows it; any later row shows it only when
                // TimeUtils.checkTimeSecond returns true for this and the previous message's send
                // times with a 60 * 5 = 300-second window.
                sendViewHolder.time_tv.setVisibility(View.GONE);
            } else {
                sendViewHolder.time_tv.setVisibility(View.VISIBLE);
                sendViewHolder.time_tv.setText(TimeUtils.dateLongToStringFormat(message.getSendTime(),
                        "MM-dd HH:mm"));
            }

            // The own avatar goes on every outgoing row, and the shared sendHeadClickListener is
            // reused instead of a new object per row.
            ImageUtil.setCircleImage(myHeadUrl, sendViewHolder.head_image);
            sendViewHolder.head_image.setOnClickListener(sendHeadClickListener);
            // These new listeners replace the ones left by the holder's previous message, so a
            // click reports the message bound now.
            sendViewHolder.call_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemLongClick(position, message);
                }
            });
            sendViewHolder.voice_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemReport(position, message);
                }
            });
            // Returning false leaves the long press unconsumed, so other long-press handling on
            // the view can still run.
            sendViewHolder.msg_text_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null)
                        listener.onItemChildClick(v, position, message);
                    return false;
                }
            });

            sendViewHolder.chat_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemDelete(position, message);
                }
            });

            // Reset before the type switch because a recycled holder may still show the progress
            // bar, failure icon or voice bubble of its last message; the branches below only turn
            // on what they need.
            sendViewHolder.state_img.setVisibility(View.GONE);
            sendViewHolder.progressbar.setVisibility(View.GONE);
            sendViewHolder.voice_ll.setVisibility(View.GONE);
            // 8001 is the text type: only the text view stays visible, and the gift, image and
            // call views are hidden.
            if (message.getMsgType() == 8001) { // 文字
                sendViewHolder.msg_text_tv.setVisibility(View.VISIBLE);
                sendViewHolder.gift_ll.setVisibility(View.GONE);
                sendViewHolder.chat_img.setVisibility(View.GONE);
                sendViewHolder.call_ll.setVisibility(View.GONE);
                // A null body becomes an empty string; otherwise FaceUtil turns emoji codes in the
                // body into image spans.
                sendViewHolder.msg_text_tv.setText(message.getBody() == null ? "" : faceUtil.addSmileySpans(message.getBody()));

                // State 0 shows the spinner and state 3 shows the failure icon. The failure icon's
                // tap goes to onItemClick2, and that tap handler has no null check on the
                // listener.
                if (message.getDirection() == 1) {
                    if (message.getState() == 0) {
                        sendViewHolder.progressbar.setVisibility(View.VISIBLE);
                    } else if (message.getState() == 3) {
                        sendViewHolder.state_img.setVisibility(View.VISIBLE);
                        sendViewHolder.state_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemClick2(position, message);
                            }
                        });
                    }
                }
            } else if (message.getMsgType() == 3005) { // 礼物
                // Gift row: the body is shown as the gift name, and the icon is loaded without a
                // placeholder.
                sendViewHolder.msg_text_tv.setVisibility(View.GONE);
                sendViewHolder.chat_img.setVisibility(View.GONE);
                sendViewHolder.gift_ll.setVisibility(View.VISIBLE);
                sendViewHolder.call_ll.setVisibility(View.GONE);

                sendViewHolder.gift_name_tv.setText(message.getBody());
                ImageUtil.seImageWithoutPlace(message.getGiftIcon(), sendViewHolder.gift_img);
            } else if (message.getMsgType() == 8003) { // 语音
                sendViewHolder.msg_text_tv.setVisibility(View.GONE);
                sendViewHolder.chat_img.setVisibility(View.GONE);
                sendViewHolder.gift_ll.setVisibility(View.GONE);
                sendViewHolder.call_ll.setVisibility(View.GONE);

                // Voice row: only the voice bubble is shown. The red dot needs both direction 0
                // and red point 1, and the duration is shown with a ″ suffix.
                sendViewHolder.voice_ll.setVisibility(View.VISIBLE);

                sendViewHolder.voice_red_view.setVisibility(message.getDirection() == 0 && message.getRedPoint() == 1 ? View.VISIBLE : View.GONE);
                sendViewHolder.voice_time_tv.setText(message.getVoiceTime() + "″");
                if (message.getDirection() == 1) {
                    if (message.getState() == 0) {
                        sendViewHolder.progressbar.setVisibility(View.VISIBLE);
                    } else if (message.getState() == 3) {
                        sendViewHolder.state_img.setVisibility(View.VISIBLE);
                        sendViewHolder.state_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemClick2(position, message);
                            }
                        });
                    }
                }
                // 正在播放的语音显示播放进度
                if (ErliaoApplication.getInstance().playingVoiceId != null
                        && ErliaoApplication.getInstance().playingVoiceId.equals(message.getM_id())) {
                    // Compares the app-wide playingVoiceId with this message's id, so only the
                    // clip now playing swaps its icon for the progress view. A rebind is needed
                    // for the change to appear.
                    sendViewHolder.voice_img.setVisibility(View.GONE);
                    sendViewHolder.playing_progress.setVisibility(View.VISIBLE);
                } else {
                    sendViewHolder.voice_img.setVisibility(View.VISIBLE);
                    sendViewHolder.playing_progress.setVisibility(View.GONE);
                }
            } else if (message.getMsgType() == 3012) { // 音视频
                // Call row: the body is parsed as HTML, so markup in the call text is rendered as
                // formatting rather than shown as plain text.
                sendViewHolder.msg_text_tv.setVisibility(View.GONE);
                sendViewHolder.chat_img.setVisibility(View.GONE);
                sendViewHolder.gift_ll.setVisibility(View.GONE);
                sendViewHolder.call_ll.setVisibility(View.VISIBLE);

                sendViewHolder.call_text_tv.setText(Html.fromHtml(message.getBody() == null ? "" : message.getBody()));
                sendViewHolder.call_red_view.setVisibility(message.getDirection() == 0 && message.getRedPoint() == 1 ? View.VISIBLE : View.GONE);
            } else if (message.getMsgType() == 8002) { // 图片
                // Image row: the send state handling matches the text row, and then the image
                // source is chosen.
                sendViewHolder.msg_text_tv.setVisibility(View.GONE);
                sendViewHolder.chat_img.setVisibility(View.VISIBLE);
                sendViewHolder.gift_ll.setVisibility(View.GONE);
                sendViewHolder.call_ll.setVisibility(View.GONE);

                if (message.getDirection() == 1) {
                    if (message.getState() == 0) {
                        sendViewHolder.progressbar.setVisibility(View.VISIBLE);
                    } else if (message.getState() == 3) {
                        sendViewHolder.state_img.setVisibility(View.VISIBLE);
                        sendViewHolder.state_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemClick2(position, message);
                            }
                        });
                    }
                    // A network URL is loaded remotely. A null path gets the comm_head drawable.
                    // Any other value is treated as a local file path, which covers an image still
                    // on the device.
                    if (StringUtils.isNetPicUrl(message.getImageLarge())) {
                        ImageUtil.setImageWithWithRadiusReSize(ErliaoApplication
                                        .getInstance(), message.getImageLarge(), // 图片地址
                                sendViewHolder.chat_img, 6, maxImageWidth);
                    } else {
                        if (message.getImageLarge() == null) {
                            sendViewHolder.chat_img.setImageResource(R.drawable.comm_head);
                        } else {
                            File file = new File(message.getImageLarge());
                            ImageUtil.setFileImageWithWithRadius(ErliaoApplication
                                            .getInstance(), file,
                                    sendViewHolder.chat_img, 6, maxImageWidth);
                        }
                    }
                } else {
                    // For any other direction, the stored value is passed straight to the URL
                    // loader.
                    ImageUtil.setImageWithWithRadiusReSize(ErliaoApplication.getInstance(),
                            message.getImageLarge(), // 图片地址
                            sendViewHolder.chat_img, 6, maxImageWidth);
                }
            }
        }
        // 收到消息
        else if (itemViewHolder instanceof ReceiveViewHolder) {
            // Incoming row: only messages with direction 0 reach this holder, through type 4. The
            // time label rule and the click wiring match the outgoing branch, but use the friend's
            // avatar and receiveHeadClickListener.
            final ReceiveViewHolder receiveViewHolder = (ReceiveViewHolder) itemViewHolder;
            // 5分钟内 时间假装不存在
            if (position != 0 && !TimeUtils.checkTimeSecond(message.getSendTime(), ((MessageInfo) getItem(position - 1)).getSendTime(), 60 * 5)) {
                receiveViewHolder.time_tv.setVisibility(View.GONE);
            } else {
                receiveViewHolder.time_tv.setVisibility(View.VISIBLE);
                receiveViewHolder.time_tv.setText(TimeUtils.dateLongToStringFormat(message.getSendTime(),
                        "MM-dd HH:mm"));
            }

            // friendHeadUrl is the value passed to the constructor, so every incoming row shows
            // the same avatar.
            ImageUtil.setCircleImage(friendHeadUrl, receiveViewHolder.head_image);
            receiveViewHolder.head_image.setOnClickListener(receiveHeadClickListener);
            receiveViewHolder.call_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemLongClick(position, message);
                }
            });
            receiveViewHolder.voice_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemReport(position, message);
                }
            });
            receiveViewHolder.msg_text_tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null)
                        listener.onItemChildClick(v, position, message);
                    return false;
                }
            });
            receiveViewHolder.chat_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemDelete(position, message);
                }
            });
            // Unlike the send branch, only the voice bubble is reset here, since the incoming
            // layout is not given a progress bar or failure icon by this code.
            receiveViewHolder.voice_ll.setVisibility(View.GONE);
            // Text row: a null body becomes an empty string, and otherwise emoji codes become
            // spans just as on the send side.
            if (message.getMsgType() == 8001) {
                receiveViewHolder.msg_text_tv.setVisibility(View.VISIBLE);
                receiveViewHolder.gift_ll.setVisibility(View.GONE);
                receiveViewHolder.chat_img.setVisibility(View.GONE);
                receiveViewHolder.call_ll.setVisibility(View.GONE);

                receiveViewHolder.msg_text_tv.setText(message
                        .getBody() == null ? "" : faceUtil.addSmileySpans(message
                        .getBody()));
            } else if (message.getMsgType() == 3005) { // 礼物
                receiveViewHolder.msg_text_tv.setVisibility(View.GONE);
                receiveViewHolder.chat_img.setVisibility(View.GONE);
                receiveViewHolder.gift_ll.setVisibility(View.VISIBLE);
                receiveViewHolder.call_ll.setVisibility(View.GONE);

                // Same gift rendering as the outgoing row: the body is the name and the icon is
                // loaded without a placeholder.
                receiveViewHolder.gift_name_tv.setText(message.getBody());
                ImageUtil.seImageWithoutPlace(message.getGiftIcon(), receiveViewHolder.gift_img);
            } else if (message.getMsgType() == 8003) { // 语音
                receiveViewHolder.msg_text_tv.setVisibility(View.GONE);
                receiveViewHolder.chat_img.setVisibility(View.GONE);
                receiveViewHolder.gift_ll.setVisibility(View.GONE);
                receiveViewHolder.call_ll.setVisibility(View.GONE);

                receiveViewHolder.voice_ll.setVisibility(View.VISIBLE);

                receiveViewHolder.voice_red_view.setVisibility(message.getDirection() == 0 && message.getRedPoint() == 1 ? View.VISIBLE : View.GONE);
                receiveViewHolder.voice_time_tv.setText(message.getVoiceTime() + "″"); // 设置语音时间
                // Only the voice icon is hidden while this clip plays; this branch does not touch
                // a progress view.
                if (ErliaoApplication.getInstance().playingVoiceId != null
                        && ErliaoApplication.getInstance().playingVoiceId.equals(message.getM_id())) {
                    receiveViewHolder.voice_img.setVisibility(View.GONE);
                } else {
                    receiveViewHolder.voice_img.setVisibility(View.VISIBLE);
                }
            } else if (message.getMsgType() == 3012) { // 音视频
                receiveViewHolder.msg_text_tv.setVisibility(View.GONE);
                receiveViewHolder.chat_img.setVisibility(View.GONE);
                receiveViewHolder.gift_ll.setVisibility(View.GONE);
                receiveViewHolder.call_ll.setVisibility(View.VISIBLE);

                // Same HTML rendering of the call text as the send side, with the red dot for
                // direction 0 and red point 1.
                receiveViewHolder.call_text_tv.setText(Html.fromHtml(message.getBody() == null ? "" : message.getBody()));
                receiveViewHolder.call_red_view.setVisibility(message.getDirection() == 0 && message.getRedPoint() == 1 ? View.VISIBLE : View.GONE);
            } else if (message.getMsgType() == 8002) { // 图片
                receiveViewHolder.msg_text_tv.setVisibility(View.GONE);
                receiveViewHolder.chat_img.setVisibility(View.VISIBLE);
                receiveViewHolder.gift_ll.setVisibility(View.GONE);
                receiveViewHolder.call_ll.setVisibility(View.GONE);

                // Incoming images are always loaded through the URL loader with no local-file
                // fallback.
                ImageUtil.setImageWithWithRadiusReSize(ErliaoApplication.getInstance(), message
                                .getImageLarge(), // 图片地址
                        receiveViewHolder.chat_img, 6, maxImageWidth);

            }
        }
    }

    /**
     * Created once per adapter and shared by all outgoing avatars. It reads listener at click
     * time, so a listener set after binding still gets the callback.
     */
    private View.OnClickListener sendHeadClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmpty();
                    }
                }
            };

    /**
     * The incoming-avatar counterpart; tapping the friend's avatar calls onRefresh.
     */
    private View.OnClickListener receiveHeadClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            };

    /**
     * Its results must match the cases in buildViewHolder. Header positions return 1 before any
     * MessageInfo cast.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) return 1;
        MessageInfo message = (MessageInfo) getItem(position);
        int type;
        // Direction 1 becomes 3 (send layout) and 0 becomes 4 (receive layout). For example, a
        // message with direction 2 gets -1, which produces an empty View, and both holder checks
        // in bindItemView then skip it.
        if (message.getDirection() == 1) { // 发送消息
            type = 3;
        } else if (message.getDirection() == 0) { // 收到消息
            type = 4;
        } else {
            type = -1;
        }

        return type;
    }

    /**
     * Single receiver for all row and avatar callbacks. It is null until setListener is called.
     */
    private MessageActionListener listener;

    /**
     * Routes RecyclerView's bind call to bindItemView. The cast holds because buildViewHolder only
     * returns ABaseViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ABaseViewHolder) holder, position);
    }

    /**
     * Routes creation through buildViewHolder so fixed views and both bubble layouts come from one
     * place.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * May be given null; the callbacks guarded with a null check then do nothing.
     */
    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }
}
