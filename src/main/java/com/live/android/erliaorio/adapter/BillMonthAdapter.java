/*
 * Shows one month's bill records in a RecyclerView, or a single empty-state row when there are
 * none. View type 0 means a record row and type 1 means the empty row. getItemCount reports 1 for
 * an empty list so that the empty row is actually laid out. billType is fixed at construction and
 * decides how each row shows its icon and signs its amount. setBills supplies the records,
 * replacing the list and redrawing every row.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.BillInfo;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.TimeUtils;
import com.live.android.erliaorio.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class BillMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<BillInfo> bills = new ArrayList<>();
    private EmptyView emptyView;
    /**
     * Selects the row style in onBindViewHolder: 0 and 3 prefix the cost with "+", 1 with "-", 2
     * with a yuan sign and 4 shows the red packet amount with "+".
     */
    private int billType;
    private int redColor;
    private int greenColor;
    private int textColor;

    public BillMonthAdapter(List<BillInfo> bills, Context context, int billType, EmptyView emptyView) {
        this.inflater = LayoutInflater.from(context);
        this.billType = billType;
        this.emptyView = emptyView;
        // The colours are resolved once here, so binding a row needs no resource lookups.
        Resources resources = context.getResources();
        redColor = resources.getColor(R.color.red);
        greenColor = resources.getColor(R.color.safe_green);
        textColor = resources.getColor(R.color.main_text_color);
    }

    public void setBills(List<BillInfo> bills) {
        this.bills = bills;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 0 bills the count is 1 and getItemViewType returns 1 for that row, so
        // onCreateViewHolder wraps emptyView. With 5 bills the count is 5 and every row is type 0.
        return bills.size() == 0 ? 1 : bills.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (bills.size() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View inflate = inflater.inflate(R.layout.list_item_bill, parent, false);
            return new BillViewHolder(inflate);
        } else {
            // Wraps the EmptyView instance handed to the constructor rather than inflating a new
            // view.
            return new BillMonthEmptyHolder(emptyView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty holder has nothing to bind, so only record rows go past this check.
        if (holder instanceof BillViewHolder) {
            BillViewHolder billViewHolder = (BillViewHolder) holder;
            BillInfo billInfo = bills.get(position);
            billViewHolder.nameTv.setText(billInfo.getRemark() == null ? "" : billInfo.getRemark());
            billViewHolder.decTv.setText(billInfo.getDesc() == null ? "" : billInfo.getDesc());
            // tradeTime is a long that TimeUtils turns into text such as year-month-day
            // hour:minute.
            billViewHolder.timeTv.setText(TimeUtils.dateLongToStringFormat(billInfo.getTradeTime(), "yyyy-MM-dd HH:mm"));
            if (billType == 0) {
                billViewHolder.iconImg.setVisibility(View.GONE);
                billViewHolder.numberTv.setText("+" + billInfo.getCost());
            } else if (billType == 1) {
                billViewHolder.iconImg.setVisibility(View.VISIBLE);
                ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), billInfo.getIcon(), billViewHolder.iconImg, 6);
                billViewHolder.numberTv.setText("-" + billInfo.getCost());
            } else if (billType == 2) {
                billViewHolder.iconImg.setVisibility(View.GONE);
                billViewHolder.nameTv.setText(billInfo.getRemark() == null ? "" : billInfo.getRemark());
                // An auditFlag of 3 colours the name red and 2 colours it green; any other value
                // uses the normal text colour.
                billViewHolder.nameTv.setTextColor((billInfo.getAuditFlag() == 3 ? redColor : (billInfo.getAuditFlag() == 2 ? greenColor : textColor)));
                billViewHolder.numberTv.setText("￥" + billInfo.getCost());
            } else if (billType == 3) {
                billViewHolder.iconImg.setVisibility(View.VISIBLE);
                ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), billInfo.getIcon(), billViewHolder.iconImg, 6);
                billViewHolder.numberTv.setText("+" + billInfo.getCost());
            }else if (billType == 4) {
                // 收到红包
                billViewHolder.iconImg.setVisibility(View.VISIBLE);
                // The icon is first set as a circle image with the default head drawable, then as
                // a rounded-corner image with radius 6 into the same view.
                ImageUtil.setCircleImage(billInfo.getIcon(),
                        billViewHolder.iconImg, R.drawable.comm_head_round);
                ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), billInfo.getIcon(), billViewHolder.iconImg, 6);
                // Type 4 shows getRedpacketAmt instead of getCost.
                billViewHolder.numberTv.setText("+" + billInfo.getRedpacketAmt());
            }
        }
    }

    /**
     * ButterKnife fills these fields by id from list_item_bill when the holder is built.
     */
    static class BillViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconImg)
        ImageView iconImg;
        @BindView(R.id.nameTv)
        TextView nameTv;
        @BindView(R.id.decTv)
        TextView decTv;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.numberTv)
        TextView numberTv;

        BillViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class BillMonthEmptyHolder extends RecyclerView.ViewHolder {
        BillMonthEmptyHolder(View v) {
            super(v);
        }
    }
}
