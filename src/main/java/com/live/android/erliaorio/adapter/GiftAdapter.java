/*
 * Fills a grid or list of gift cells from a list of GiftInfo, inflating the cell layout only when
 * no recycled view exists and caching its child views in a GiftViewHolder stored as the view's
 * tag. One int, selectedPosition, is shared between getView and the click handlers. A tap stores
 * the tapped position and asks for a full redraw, so only that cell gets the hover background. It
 * then reports the gift and the adapter's fixed sendType to the GiftClickListener and plays a
 * short scale bounce on the tapped icon.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    /**
     * Receives the tapped position, the GiftInfo object at that position and the sendType given to
     * the constructor.
     */
    public interface GiftClickListener {
        void operation(int position, Object giftInfo, int sendType);
    }

    private LayoutInflater inflater;
    private List<GiftInfo> gifts;
    private GiftClickListener listener;
    /**
     * Index of the highlighted cell; -1 matches no position, so no cell starts highlighted.
     */
    private int selectedPosition = -1;
    private boolean showNum;
    private Resources resources;
    private int sendType;


    public GiftAdapter(Context context, List<GiftInfo> gifts, GiftClickListener listener, int sendType) {
        this.sendType = sendType;
        this.gifts = gifts;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }


    class GiftViewHolder {
        TextView nameTv;
        TextView priceTv;
        ImageView iconImg;
        FrameLayout layout;
        TextView tagTv;
        TextView userNameTv;
        TextView numTv;
    }


    /**
     * Only stores the index; cells change background on the next getView pass, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the GiftInfo; the listener receives the
        // GiftInfo directly instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        final GiftViewHolder itemHolder;
        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its children looked up once; recycled cells reuse the holder saved in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_send_gift, null);
            holder = new GiftViewHolder();
            holder.nameTv = convertView.findViewById(R.id.gift_name_tv);
            holder.priceTv = convertView.findViewById(R.id.gift_price_tv);
            holder.iconImg = convertView.findViewById(R.id.gift_img);
            holder.layout = convertView.findViewById(R.id.gift_ll);
            holder.tagTv = convertView.findViewById(R.id.gift_tag_tv);
            holder.userNameTv = convertView.findViewById(R.id.gift_user_name_tv);
            holder.numTv = convertView.findViewById(R.id.gift_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        // A final copy of the holder so the anonymous click listener can reach this cell's icon.
        itemHolder = holder;
        final GiftInfo gift = gifts.get(position);
        holder.nameTv.setText(gift.getGiftName() == null ? "" : gift.getGiftName());
        holder.priceTv.setText(StringUtils.isBlank(gift.getPriceStr()) ? "" : gift.getPriceStr());
        // Both branches are needed because cells are recycled: without the else, a reused cell
        // could keep the hover background from an earlier position.
        if (position == selectedPosition) {
            holder.layout.setBackgroundResource(R.drawable.bg_gift_hover);
        } else {
            holder.layout.setBackgroundColor(resources.getColor(R.color.transparent));
        }
        ImageUtil.seImageWithoutPlace(gift.getGiftIcon(), holder.iconImg);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Redrawing every cell clears the highlight from the previously selected cell.
                notifyDataSetChanged();
                listener.operation(position, gift, sendType);

                // short bounce of the gift icon: grow, shrink slightly, settle
                ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(itemHolder.iconImg, "scaleX", 0.9f, 1.1f);
                scaleX1.setDuration(30L);
                ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(itemHolder.iconImg, "scaleY", 0.9f, 1.1f);
                scaleY1.setDuration(30L);

                ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(itemHolder.iconImg, "scaleX", 1.1f, 0.95f);
                scaleX2.setDuration(30L);
                ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(itemHolder.iconImg, "scaleY", 1.1f, 0.95f);
                scaleY2.setDuration(30L);

                ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(itemHolder.iconImg, "scaleX", 0.95f, 1.0f);
                scaleX3.setDuration(30L);
                ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(itemHolder.iconImg, "scaleY", 0.95f, 1.0f);
                scaleY3.setDuration(30L);

                AnimatorSet chain = new AnimatorSet();
                chain.play(scaleX1).with(scaleY1);
                chain.play(scaleX2).with(scaleY2).after(scaleY1);
                chain.play(scaleX3).with(scaleY3).after(scaleY2);
                // The set's duration is applied to each child animator, replacing the 30 ms set on
                // each, so the three chained steps take about 270 ms in all.
                chain.setDuration(90L);
                chain.start();
            }
        });
        CommTool.setGiftTag(gift.getGiftTag(), gift.getGiftTagColor(), holder.tagTv);
        CommTool.setGiftUserName(gift.getStarUserName(), holder.userNameTv);

        if (showNum) {
            holder.numTv.setVisibility(View.VISIBLE);
            // Concatenating with "" passes a String, so setText does not treat the number as a
            // string resource id.
            holder.numTv.setText("" + gift.getNum());
        } else {
            holder.numTv.setVisibility(View.GONE);
        }

        return convertView;
    }
}
