/*
 * Shows label and value rows. The names list fixes how many rows there are and their order, and
 * each row's value is looked up in the map by its name.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDetailInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<String> names = new ArrayList<>();
    private Map<String, String> values = new HashMap<>();


    public UserDetailInfoAdapter(List<String> names, Map<String, String> values, Context context) {
        this.names = names;
        this.values = values;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the list without notifying the RecyclerView; call notifyDataSetChanged afterwards
     * for the change to show.
     */
    public void setNames(List<String> names) {
        this.names = names;
    }

    /**
     * Like setNames, this does not notify the RecyclerView.
     */
    public void setValues(Map<String, String> values) {
        this.values = values;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_user_detail_info, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // names.get(position) serves as both the label and the map key.
        holder.infoNameTv.setText(names.get(position));
        String value = values.get(names.get(position));
        if (value != null) {
            holder.infoValueTv.setText(value);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows names alone; map entries whose key is not in names are never
        // shown.
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.info_name_tv)
        TextView infoNameTv;
        @BindView(R.id.info_value_tv)
        TextView infoValueTv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
