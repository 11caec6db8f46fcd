/*
 * Shows label chips from a list of UserLabelInfo and tracks which label ids the user has tapped. A
 * registering flag picks one of two styles. One style uses a background with a colour state list,
 * so the text colour follows the chip's selected state; the other uses a different background with
 * plain white text. setTags replaces the labels and clears the selection, and each tap toggles an
 * id and redraws all chips.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.UserLabelInfo;

import java.util.ArrayList;
import java.util.List;

public class RegisterTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<UserLabelInfo> tags = new ArrayList<>();
    private List<Long> selectedIds = new ArrayList<>();
    /**
     * Starts true, so chips use the register style until setRegistering(false) is called.
     */
    private boolean registering = true;
    private ColorStateList tagTextColors;
    private int finishTextColor;


    public RegisterTagAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        finishTextColor = resources.getColor(R.color.white);
        tagTextColors = resources.getColorStateList(R.color.register_tag_color_state);
    }


    /**
     * Only stores the flag; it takes effect the next time rows are bound.
     */
    public void setRegistering(boolean registering) {
        this.registering = registering;
    }

    public void setTags(List<UserLabelInfo> tags) {
        this.tags = tags;
        // A new empty list, so ids selected from the previous labels do not carry over; lists
        // returned earlier by getSelectedIds keep their old contents.
        this.selectedIds = new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_register_tag, parent, false);
        RecyclerView.ViewHolder holder = new TagViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TagViewHolder holder = (TagViewHolder) viewHolder;
        final UserLabelInfo tag = tags.get(position);
        if (registering) {
            holder.tagTv.setBackgroundResource(R.drawable.bg_register_tag);
            holder.tagTv.setTextColor(tagTextColors);
        } else {
            holder.tagTv.setBackgroundResource(R.drawable.bg_finish_tag);
            holder.tagTv.setTextColor(finishTextColor);
        }
        holder.tagTv.setText(tag.getName() == null ? "" : tag.getName());
        // setSelected drives the colour state list, so a selected chip changes colour in the
        // register style.
        holder.tagTv.setSelected(selectedIds.contains(tag.getId()));
        holder.tagTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIds.contains(tag.getId())) {
                    selectedIds.remove(tag.getId());
                } else {
                    selectedIds.add(tag.getId());
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagTv;

        TagViewHolder(View view) {
            super(view);
            tagTv = view.findViewById(R.id.tag_tv);
        }
    }
}
