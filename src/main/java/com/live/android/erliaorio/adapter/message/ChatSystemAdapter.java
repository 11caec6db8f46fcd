/*
 * Shows system and notice messages in a RecyclerView, one row per MessageInfo. Each row shows one
 * of two cards: a plain text card when the message has no system image, or a card with title,
 * time, picture and content when it has one. Either card gains an action line when a jump URL is
 * present. A tap forwards messages that have a jump URL to the item click listener. If the body is
 * JSON holding both zoneId and tid, the tap also stores those values in adapter fields and opens a
 * popup whose choices open the user profile or the post. Long presses go to the long-click
 * listener.
 */
package com.live.android.erliaorio.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.circle.CircleContentActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.adapter.MyBaseAdapter;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSystemAdapter extends MyBaseAdapter{

    /**
     * The constructor and updateMessages replace this reference with the caller's list, so the
     * initial empty list is discarded.
     */
    private List<MessageInfo> messages = new ArrayList<>();

    private Context context;

    /**
     * Picks the avatar drawable in onBindViewHolder: 3002 gives the system head icon, and any
     * other value gives the other drawable.
     */
    private int messageType;

    /**
     * Built once in the constructor and applied to every picture view, so all system pictures
     * share one size.
     */
    private LinearLayout.LayoutParams picLayoutParams;

    /**
     * Written by the row click handler from the message body and read later by the popup item
     * handler. They hold the values from the latest tap whose body had both keys.
     */
    private long zoneId, userId;
    /**
     * The order matters: index 0 opens the user profile and index 1 opens the post.
     */
    private final List<String> popupItems = Arrays.asList("查看用户", "查看动态");

    public ChatSystemAdapter(Context context, List<MessageInfo> messages, int screenWidth, int messageType) {
        this.context = context;
        this.messages = messages;
        this.messageType = messageType;
        // Picture width is the screen width minus 48dp, and height is width*10/32 using integer
        // division. For example, with a 1080px screen and 48dp converting to 144px, width is 936
        // and height is 9360/32 = 292.
        int width = screenWidth - DisplayUtils.dip2px(context, 48f);
        picLayoutParams = new LinearLayout.LayoutParams(width, width*10/32);
        picLayoutParams.setMargins(DisplayUtils.dip2px(context, 12f), DisplayUtils.dip2px(context, 12f),
                DisplayUtils.dip2px(context, 12f), DisplayUtils.dip2px(context, 12f));
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every row rebinds from the new
     * list.
     */
    public void updateMessages(List<MessageInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout regardless of viewType. That layout holds both cards,
        // and onBindViewHolder hides one of them.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_chat_system, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MessageInfo message = messages.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        if (messageType == 3002) {
            viewHolder.headImage.setImageResource(R.drawable.ic_message_head_system);
        } else {
            viewHolder.headImage.setImageResource(R.drawable.img_xiaomishu_nor_new);
        }

        // The first row always shows a timestamp. A later row shows one only when checkTimeSecond
        // accepts its send time against the previous row's, with 300 as the limit. The position ==
        // 0 test also keeps position - 1 from being read for the first row.
        if (position == 0 || TimeUtils.checkTimeSecond(message.getSendTime(), messages.get(position - 1).getSendTime(), 300)) {
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText(TimeUtils.dateLongToStringFormat(message.getSendTime(), "MM-dd HH:mm"));
        } else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }
        // One listener serves both cards and can do two things on a single tap. It forwards to
        // itemClickListener when a jump URL exists. It also opens the popup when the body parses
        // as JSON containing both keys. A body that is not valid JSON is printed and otherwise
        // ignored.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isBlank(message.getJumpUrl()) && itemClickListener != null) {
                    // getAdapterPosition is read at tap time, so it follows inserts and removals
                    // made after binding.
                    itemClickListener.itemClick(holder.getAdapterPosition(), message);
                }
                if (StringUtils.isNoEmpty(message.getBody())) {
                    String body = message.getBody();
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.has("zoneId") && bodyJson.has("tid")) {
                            // optLong returns 0 when a value cannot be read as a number, and the
                            // popup treats 0 as missing data.
                            zoneId = bodyJson.optLong("zoneId", 0);
                            userId = bodyJson.optLong("tid", 0);
                            showPopupMenu(viewHolder.msgTextTv);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    // This uses the bound position, which can be stale after items move. The
                    // long-press is consumed so the click listener does not also fire.
                    itemLongClickListener.longItemClick(position, message);
                    return true;
                }
                return false;
            }
        };

        // Reapplied on every bind because a recycled holder may have been used by any row.
        viewHolder.systemPicImg.setLayoutParams(picLayoutParams);
        viewHolder.llCommMessage.setOnClickListener(onClickListener);
        viewHolder.llSystemMessage.setOnClickListener(onClickListener);
        viewHolder.llSystemMessage.setOnLongClickListener(longClickListener);
        viewHolder.llCommMessage.setOnLongClickListener(longClickListener);
        // A blank system image selects the plain card, and any other value selects the picture
        // card. Listeners were set on both cards above, but the card marked GONE receives no
        // touches.
        if (StringUtils.isBlank(message.getSystemImg())) {
            viewHolder.llCommMessage.setVisibility(View.VISIBLE);
            viewHolder.llSystemMessage.setVisibility(View.GONE);
            viewHolder.msgTextTv.setText(message.getSystemContent() == null ? "" : message.getSystemContent());
            // The action line and its divider appear only with a jump URL. The button text falls
            // back to the fixed label when systemButton is blank.
            if (StringUtils.isBlank(message.getJumpUrl())) {
                viewHolder.clickTv.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.clickTv.setVisibility(View.VISIBLE);
                viewHolder.lineView.setVisibility(View.VISIBLE);
                viewHolder.clickTv.setText(StringUtils.isBlank(message.getSystemButton()) ? "查看详情" : message.getSystemButton());
            }
        } else {
            viewHolder.llCommMessage.setVisibility(View.GONE);
            viewHolder.llSystemMessage.setVisibility(View.VISIBLE);
            viewHolder.systemContentTv.setText(message.getSystemContent() == null ? "" : message.getSystemContent());
            viewHolder.systemTitleTv.setText(message.getSystemTitle() == null ? "" : message.getSystemTitle());
            // The picture card shows its own month-and-day time, separate from the timestamp row
            // above it.
            viewHolder.systemTimeTv.setText(TimeUtils.dateLongToStringFormat(message.getSendTime(), "MM月d日 HH:mm"));
            ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), message.getSystemImg(), viewHolder.systemPicImg, 4);
            if (StringUtils.isBlank(message.getJumpUrl())) {
                viewHolder.systemClickTv.setVisibility(View.GONE);
                viewHolder.systemLineView.setVisibility(View.GONE);
            } else {
                viewHolder.systemClickTv.setVisibility(View.VISIBLE);
                viewHolder.systemLineView.setVisibility(View.VISIBLE);
                viewHolder.systemClickTv.setText(StringUtils.isBlank(message.getSystemButton()) ? "查看详情" : message.getSystemButton());
            }
        }
        // Only the last row shows topView. In a one-item list, that is row 0.
        viewHolder.topView.setVisibility(position == messages.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates a new 140dp-wide popup on each call, anchored to the given view and listing
     * popupItems.
     */
    private void showPopupMenu(View anchorView) {
        final ListPopupWindow popupWindow = new ListPopupWindow(context);
        popupWindow.setContentWidth(DisplayUtils.dip2px(context, 140f));
        popupWindow.setDropDownGravity(Gravity.CENTER);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setAdapter(new ArrayAdapter<>(context, R.layout.item_popup, popupItems));
        popupWindow.setAnchorView(anchorView);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before acting. Each choice checks its stored id for 0
                // first and shows an error toast instead of opening the screen.
                popupWindow.dismiss();
                switch (position) {
                    case 0:
                        if (userId == 0) {
                            ErliaoApplication.getInstance().showToast("数据异常，请重新尝试");
                        } else {
                            Intent intent = new Intent(context, UserInfoActivity.class);
                            // The id is stored as a long extra, and the post choice below does the
                            // same under "zoneId".
                            intent.putExtra("uid", userId);
                            context.startActivity(intent);
                        }
                        break;
                    case 1:
                        if (zoneId == 0) {
                            ErliaoApplication.getInstance().showToast("数据异常，请重新尝试");
                        } else {
                            Intent intent = new Intent(context, CircleContentActivity.class);
                            intent.putExtra("zoneId", zoneId);
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        });
        popupWindow.show();
    }

    @Override
    public int getItemCount() {
        // Counts whichever list was last passed to the constructor or updateMessages.
        return messages.size();
    }

    /**
     * The field names match those the binding class assigns. They are package-private, and that
     * class sits in the same package.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.head_image)
        ImageView headImage;
        @BindView(R.id.msg_text_tv)
        TextView msgTextTv;
        @BindView(R.id.line_view)
        View lineView;
        @BindView(R.id.click_tv)
        TextView clickTv;
        @BindView(R.id.ll_comm_message)
        LinearLayout llCommMessage;

        @BindView(R.id.system_title_tv)
        TextView systemTitleTv;
        @BindView(R.id.system_time_tv)
        TextView systemTimeTv;
        @BindView(R.id.system_pic_img)
        ImageView systemPicImg;
        @BindView(R.id.system_content_tv)
        TextView systemContentTv;
        @BindView(R.id.system_line_view)
        View systemLineView;
        @BindView(R.id.system_click_tv)
        TextView systemClickTv;
        @BindView(R.id.ll_system_message)
        LinearLayout llSystemMessage;

        @BindView(R.id.top_view)
        View topView;

        ViewHolder(View view) {
            super(view);
            // Runs the binding constructor for this holder, which fills every field above from the
            // inflated row.
            ButterKnife.bind(this, view);
        }
    }
}
