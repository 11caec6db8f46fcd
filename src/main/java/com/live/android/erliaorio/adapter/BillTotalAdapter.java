/*
 * Lists per-month bill totals and opens a detail screen for a month when its row is tapped. It
 * uses the same single empty-row scheme as the month list: view type 1 with a count of 1 when
 * there are no totals. billType decides both the value text and the target screen. Types 1 and 3
 * open WithdrawMonthlyActivity with the total serialized to JSON, and all other types open
 * WithdrawRecordMonthActivity2 with the total object as an extra.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.WithdrawMonthlyActivity;
import com.live.android.erliaorio.activity.me.WithdrawRecordMonthActivity2;
import com.live.android.erliaorio.bean.BillInfoTotal;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.widget.EmptyView;

import java.util.List;

public class BillTotalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BillInfoTotal> totals;
    private LayoutInflater inflater;
    private int billType;
    private EmptyView emptyView;

    public BillTotalAdapter(Context context, List<BillInfoTotal> totals, int billType, EmptyView emptyView) {
        this.inflater = LayoutInflater.from(context);
        this.totals = totals;
        this.context = context;
        this.billType = billType;
        this.emptyView = emptyView;
    }

    /**
     * Only swaps the list reference; no change notification is sent here.
     */
    public void setTotals(List<BillInfoTotal> totals) {
        this.totals = totals;
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row, which is bound to the empty holder.
        return totals.size() == 0 ? 1 : totals.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (totals.size() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View inflate = inflater.inflate(R.layout.list_item_bill_total, parent, false);
            return new BillViewHolder(inflate);
        } else {
            return new BillTotalEmptyHolder(emptyView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BillViewHolder) {
            BillViewHolder billViewHolder = (BillViewHolder) holder;
            final BillInfoTotal info = totals.get(position);
            billViewHolder.timeTv.setText(info.getMonthStr());
            // Types 4 and 5 show "￥" plus the red packet total. Types 0 and 2 show "￥" plus
            // getTotalValue, and types 1 and 3 show the bare value. For example, type 3 with a
            // total of 20 displays "20".
            if (billType == 5 || billType == 4){
                billViewHolder.valueTv.setText("￥"+info.getTotalRedpacketAmt());
            }else {
                billViewHolder.valueTv.setText((billType == 0 ||  billType == 2 ? "￥" : "") + info.getTotalValue());
            }
            // Each bind sets a fresh listener, replacing the one left from the row's previous
            // position.
            billViewHolder.content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (billType==1||billType==3) {
                        Intent intent = new Intent(context, WithdrawMonthlyActivity.class);
                        // This branch reads the item again at click time through
                        // getAdapterPosition, while the other branch uses the info captured when
                        // the row was bound.
                        intent.putExtra("record", GsonTools.toJson(totals.get(holder.getAdapterPosition())));
                        intent.putExtra("billType", billType);
                        context.startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(context, WithdrawRecordMonthActivity2.class);
                    // This putExtra overload takes a Serializable or Parcelable, so BillInfoTotal
                    // must be one of them for this to compile.
                    intent.putExtra("billInfoTotal", info);
                    intent.putExtra("billType", billType);
                    context.startActivity(intent);
                }
            });

        }
    }

    static class BillTotalEmptyHolder extends RecyclerView.ViewHolder {
        BillTotalEmptyHolder(View v) {
            super(v);
        }
    }

    static class BillViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_ll)
        LinearLayout content_ll;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.valueTv)
        TextView valueTv;

        BillViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
