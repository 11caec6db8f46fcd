/*
 * Binds a list of UserGiftInfo to small cells that show a gift icon and an "x"-prefixed count,
 * using only the first five entries.
 */
package com.live.android.erliaorio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.UserGiftInfo;
import com.live.android.erliaorio.utils.ImageUtil;

import java.util.List;

/**
 * Shows the gifts list it is given.
 */
public class UserGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<UserGiftInfo> gifts;

    public UserGiftAdapter(List<UserGiftInfo> gifts) {
        this.gifts = gifts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The inflater is created from the parent's context on the first call and reused
        // afterwards, since the constructor receives no context.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.list_item_user_gift, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        UserGiftInfo info = gifts.get(position);
        // For example, a gift number of 3 shows as "x3".
        holder.giftCountTv.setText("x" + info.getGiftNum());
        ImageUtil.setCommonImage(info.getGiftIcon(), holder.giftImg, R.drawable.comm_head);
    }

    /**
     * 最多显示5个礼物
     */
    @Override
    public int getItemCount() {
        // For example, 8 gifts give 5 rows at positions 0 to 4, so onBindViewHolder never reads
        // past index 4; 2 gifts give 2 rows.
        return gifts.size() <= 5 ? gifts.size() : 5;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gift_img)
        ImageView giftImg;
        @BindView(R.id.gift_count_tv)
        TextView giftCountTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
