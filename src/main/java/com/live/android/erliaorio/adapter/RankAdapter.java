/*
 * Shows a ranking list from the fourth entry onward. getItemCount hides the first three items held
 * by the base adapter, and onBindHolder reads each row from three places further along and labels
 * it with its rank number. The first visible row gets a background with rounded top corners, and
 * the rank number uses a bundled font.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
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
import com.live.android.erliaorio.bean.Rank;
import com.live.android.erliaorio.utils.ImageUtil;

import java.util.Locale;

public class RankAdapter extends BaseRecyAdapter {
    private Context context;


    public RankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolder((RankViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public RankViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
        return new RankViewHolder(view, context);
    }

    public void onBindHolder(RankViewHolder holder, int position) {
        // the first three entries are shown elsewhere, so this list starts at the fourth
        final Rank rank = (Rank)getItem(position + 3);
        int adapterPosition = holder.getAdapterPosition();
        // Only row 0 gets the rounded-top background drawable.
        if (position==0){
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.sp_top_left_right_corner_white);
            holder.itemView.setBackground(drawable);
        }

        // The rank label is position plus 4: row 0 shows item 3 as rank 4, and row 1 shows item 4
        // as rank 5.
        holder.tvRank.setText(String.valueOf(position+4));
        // Income is formatted as a locale-aware integer followed by a fixed suffix.
        holder.tvIncome.setText(String.format(Locale.getDefault(),"%d魅力",rank.income));
        holder.tvName.setText(rank.name);
        holder.tvAge.setText(String.valueOf(rank.age));
        ImageUtil.setCircleImage(rank.head,holder.cirAvatar);



    }

    @Override
    public int getItemCount() {
        // For example, 10 items give 7 rows and 3 or fewer give 0, so getItem(position + 3) stays
        // within the list.
        return super.getItemCount()>3?super.getItemCount()-3:0;
    }


    public static class RankViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.cir_avatar)
        ImageView cirAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_age)
        TextView tvAge;
        @BindView(R.id.tv_income)
        TextView tvIncome;
        public RankViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The font is loaded from assets each time a holder is created.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN_Alternate_Bold.ttf");
            tvRank.setTypeface(typeface);
        }
    }



}
