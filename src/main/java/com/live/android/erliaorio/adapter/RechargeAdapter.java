/*
 * Backs a list of recharge options. setItems replaces the list and setSelected records one option;
 * both call notifyDataSetChanged so getView redraws every row. Each row shows the option's name, a
 * price with a currency sign and, only when the extra award is positive, a bonus line. The row
 * whose code equals the selected option's code gets the pressed background, and rows are recycled
 * through convertView, so each call sets every visual property.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.RechargeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值档位（钻石数、价格、赠送），选中的档位高亮。
 */
public class RechargeAdapter extends BaseAdapter {

    /**
     * setItems turns null into an empty list, so getCount never calls size on null.
     */
    private List<? extends RechargeInfo> items = new ArrayList<>();
    private LayoutInflater inflater;
    private RechargeInfo selected;

    public RechargeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<? extends RechargeInfo> items) {
        this.items = items == null ? new ArrayList<RechargeInfo>() : items;
        notifyDataSetChanged();
    }

    public void setSelected(RechargeInfo selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RechargeInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_recharge, parent, false);
        }
        RechargeInfo info = items.get(position);
        ((TextView) convertView.findViewById(R.id.diamond_tv)).setText(info.getName() == null ? "" : info.getName());
        ((TextView) convertView.findViewById(R.id.price_tv)).setText("￥" + info.getPrice());
        TextView giveTv = (TextView) convertView.findViewById(R.id.give_tv);
        // Both branches set visibility because a recycled row may still show the bonus of an
        // earlier option; for example, an award of 5 shows the bonus line with 5, and an award of
        // 0 hides it.
        if (info.getAwardExtra() > 0) {
            giveTv.setVisibility(View.VISIBLE);
            giveTv.setText("赠送" + info.getAwardExtra());
        } else {
            giveTv.setVisibility(View.GONE);
        }
        convertView.findViewById(R.id.content_fm).setBackgroundResource(
                selected != null && selected.getCode() == info.getCode()
                        ? R.drawable.bg_recharge_item_press : R.drawable.bg_recharge_item_normal);
        return convertView;
    }
}
