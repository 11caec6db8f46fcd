/*
 * Lists daily tasks in a BaseNiceDialog backed by a RecyclerView, and reports taps and closing to
 * one optional listener. Callers fill the shared mDatas list with addTasks, and the adapter
 * created in convertView reads that same list on every bind. updateTask sets matching tasks to
 * finishState 2 in place and refreshes the adapter, so convertView must have run first. Tapping a
 * task's progress image passes the task and its current position to the listener.
 */
package com.live.android.erliaorio.widget.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.bean.DailyTask;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskDialog extends BaseNiceDialog {

    private RecyclerView recyclerView;
    private DailyTaskAdapter mAdapter;
    private List<DailyTask> mDatas = new ArrayList<>();
    /**
     * Optional: every use checks for null, so without a listener, clicks and closing simply report
     * nothing.
     */
    private onItemClickListener listener;

    public static DailyTaskDialog get(){
       return new DailyTaskDialog();
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        recyclerView = holder.getView(R.id.recycler);
        // The close button is debounced, and it notifies the listener before dismissing.
        holder.getView(R.id.iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null){
                    listener.onDismiss();
                }
                DailyTaskDialog.this.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new DailyTaskAdapter());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every task with a matching id becomes state 2, so duplicate ids are all marked; null entries
     * are skipped.
     */
    public void updateTask(int taskId){
        for (DailyTask myDailyTask : mDatas){
            if (myDailyTask != null){
                if (myDailyTask.id == taskId){
                    myDailyTask.finishState = 2;
                }
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list contents in place without notifying the adapter, so data added after
     * convertView appears only once something triggers a refresh, such as updateTask.
     */
    public void addTasks(List<DailyTask> myDailyTasks){
        mDatas.clear();
        mDatas.addAll(myDailyTasks);
    }

    public class DailyTaskAdapter extends RecyclerView.Adapter<DailyTaskViewHolder>{
        @Override
        public DailyTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_daily_task, parent,false);
            return new DailyTaskViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final DailyTaskViewHolder holder, int position) {
            DailyTask myDailyTask = mDatas.get(position);
            holder.tvname.setText(TextUtils.isEmpty(myDailyTask.name) ? "" : myDailyTask.name);
            holder.tvdesc.setText(myDailyTask.getDesc());
            GlideHelper.requestManagerFor(holder.itemView.getContext()).load(myDailyTask.image).into(holder.ivPic);
            // The image level follows finishState, which lets the drawable show a different
            // picture for each state.
            holder.ivProgess.setImageLevel(myDailyTask.finishState);
            // States 0 and 1 show the claimable amount and state 2 the claimed one; for example, a
            // balance of 50 gives "可领取50钻" or "已领取50钻". Any other state leaves both views as a
            // recycled holder last had them.
            switch (myDailyTask.finishState){
                case 0:
                case 1:
                    holder.tvProfitStatus.setVisibility(View.GONE);
                    holder.tvProfit.setVisibility(View.VISIBLE);
                    String diamond = "可领取" + myDailyTask.balance + "钻";
                    holder.tvProfit.setText(diamond);
                    break;
                case 2:
                    holder.tvProfitStatus.setVisibility(View.VISIBLE);
                    holder.tvProfit.setVisibility(View.GONE);
                    String diamond2 = "已领取" + myDailyTask.balance + "钻";
                    holder.tvProfitStatus.setText(diamond2);
                    break;
            }
            holder.ivProgess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        // The position is read at click time rather than bind time, so the task
                        // reported matches the row's current place in the list.
                        listener.onItemClick(mDatas.get(holder.getAdapterPosition()),holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    public static class DailyTaskViewHolder extends RecyclerView.ViewHolder {

        /**
         * ButterKnife fills these fields from the item view in the constructor.
         */
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
         TextView tvname;
        @BindView(R.id.tv_desc)
        TextView tvdesc;
        @BindView(R.id.tv_profit)
        TextView tvProfit;
        @BindView(R.id.iv_progess)
        ImageView ivProgess;
        @BindView(R.id.tv_profit_status)
        TextView tvProfitStatus;

        public DailyTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    @Override
    public int intLayoutId() {
        return R.layout.dialog_daily_task;
    }

    public interface onItemClickListener{
        void onItemClick(DailyTask myDaily, int position);
        void onDismiss();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }
}
