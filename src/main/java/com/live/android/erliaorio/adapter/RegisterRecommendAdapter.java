/*
 * Lists recommended users with a tick mark and keeps a list of selected uids that starts with
 * every user's uid. Tapping an avatar toggles that uid in the list and tells the SelectionListener
 * whether any uid is still selected. All rows are then redrawn so each tick image is recomputed
 * from the list.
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
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<UserBaseInfo> users = new ArrayList<>();
    private List<Long> selectedUids = new ArrayList<>();
    private SelectionListener listener;


    /**
     * users must be non-null, since its size is read here; the list itself is stored, not copied.
     */
    public RegisterRecommendAdapter(Context context, List<UserBaseInfo> users, SelectionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.users = users;
        this.listener = listener;
        // every recommended user starts out selected
        for (int i = 0; i < users.size(); i++) {
            selectedUids.add(users.get(i).getUid());
        }
    }


    /**
     * Returns the live list, so later taps change what a caller already holds.
     */
    public List<Long> getSelectedUids() {
        return selectedUids;
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean hasSelected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_register_recommend, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final UserBaseInfo user = users.get(position);
        holder.nameTv.setText(user.getName() == null ? "" : user.getName());
        ImageUtil.setCircleImage(user.getHead(), holder.headImg, R.drawable.comm_head_round);
        // The tick comes from selectedUids, not from the view, so recycled rows always show the
        // current state.
        holder.tickImg.setImageResource(selectedUids.contains(user.getUid()) ? R.drawable.btn_ticked_20 : R.drawable.btn_untick_20);
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with uids 1 and 2 both selected, tapping 1 leaves [2] and reports
                // true; tapping 2 next leaves [] and reports false.
                if (selectedUids.contains(user.getUid())) {
                    selectedUids.remove(user.getUid());
                } else {
                    selectedUids.add(user.getUid());
                }
                // The listener must be non-null; it is called before the redraw.
                listener.onSelectionChanged(selectedUids.size() > 0);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.tick_img)
        ImageView tickImg;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
