/*
 * Shows every gift in a list of UserGiftInfo with its icon, "x" count and name. The list starts
 * empty and is replaced whole by setGifts, which redraws all rows.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class UserGiftDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Empty until setGifts is called, so the adapter shows no rows at first.
     */
    private List<UserGiftInfo> gifts = new ArrayList<>();


    public UserGiftDetailAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * The given list is stored, not copied, so later changes to it show only after another notify.
     */
    public void setGifts(List<UserGiftInfo> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.list_item_user_gift_detail, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        UserGiftInfo info = gifts.get(position);
        // For example, a gift number of 2 shows as "x2".
        holder.giftCountTv.setText("x" + info.getGiftNum());
        ImageUtil.setCommonImage(info.getGiftIcon(), holder.giftImg, R.drawable.comm_head);
        // A null name is replaced by an empty string before it is set.
        holder.giftNameTv.setText(info.getGiftName() == null ? "" : info.getGiftName());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gift_img)
        ImageView giftImg;
        @BindView(R.id.gift_count_tv)
        TextView giftCountTv;
        @BindView(R.id.gift_name_tv)
        TextView giftNameTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
