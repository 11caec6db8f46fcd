/*
 * Lists the days of one month so the user can open the records of a single day. onCreate reads the
 * month as JSON from the "record" extra and billType from the "billType" extra, which defaults to
 * 1. It builds the day list with daysOf and hands it to DayAdapter through the shared days field.
 * Tapping a row starts WithdrawRecordMonthActivity with that day as JSON and the same billType.
 * The list is built only once and pull-to-refresh is switched off. If the record extra is missing,
 * the screen shows a toast and ends before any view is set up.
 */
package com.live.android.erliaorio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.BillInfoTotal;
import com.live.android.erliaorio.utils.GsonTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 某月的每一天（monthInt 为 yyyyMM，dayInt 为 yyyyMMdd，到今天为止，新的在前）；点一天打开
 * WithdrawRecordMonthActivity 看当天的记录。
 */
public class WithdrawMonthlyActivity extends BaseActivity {
    private BillInfoTotal record;
    private int billType;
    /**
     * Starts as an empty list and is replaced in onCreate before the adapter is attached;
     * DayAdapter reads it for both the item count and the rows.
     */
    private List<BillInfoTotal.DayBillRes> days = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_fresh_rv);
        if (TextUtils.isEmpty(getIntent().getStringExtra("record"))) {
            ErliaoApplication.getInstance().showToast("数据获取异常，请重新进入");
            finish();
            // The return is required: without it record stays null and the title and daysOf calls
            // below would fail.
            return;
        }
        record = GsonTools.fromJson(getIntent().getStringExtra("record"), BillInfoTotal.class);
        billType = getIntent().getIntExtra("billType", 1);
        applyStatusBarCompat(true);

        ((TextView) findViewById(R.id.title_tv)).setText(record.getMonthStr());
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Refresh is disabled because the day list is computed locally and is never reloaded.
        swipeRefreshLayout.setEnabled(false);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        days = daysOf(record.getMonthInt());
        rv.setAdapter(new DayAdapter());
    }

    /**
     * Builds the rows newest first. monthInt / 100 is the year and monthInt % 100 is the 1-based
     * month, so the month is reduced by one for Calendar, and getActualMaximum then gives 28 to
     * 31. Days later than now are skipped, so the current month stops at today and a future month
     * yields an empty list.
     */
    private static List<BillInfoTotal.DayBillRes> daysOf(int monthInt) {
        List<BillInfoTotal.DayBillRes> list = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so each day is compared at midnight; today therefore
        // stays in the list, while tomorrow is later than now and is dropped.
        c.clear();
        c.set(monthInt / 100, monthInt % 100 - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = last; d >= 1; d--) {
            c.set(Calendar.DAY_OF_MONTH, d);
            if (c.after(today)) {
                continue;
            }
            BillInfoTotal.DayBillRes day = new BillInfoTotal.DayBillRes();
            // Appends the two-digit day to the month in yyyyMMdd form; for example, day 5 gives
            // monthInt * 100 + 5, which ends in 05.
            day.dayInt = monthInt * 100 + d;
            day.dayStr = String.format(Locale.CHINA, "%d年%02d月%02d日", monthInt / 100, monthInt % 100, d);
            list.add(day);
        }
        return list;
    }

    class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bill_total, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row
            // views are looked up again on every bind.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click listener can capture this row's day.
            final BillInfoTotal.DayBillRes day = days.get(position);
            ((TextView) holder.itemView.findViewById(R.id.timeTv)).setText(day.dayStr);
            ((TextView) holder.itemView.findViewById(R.id.valueTv)).setText("");
            holder.itemView.findViewById(R.id.content_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WithdrawMonthlyActivity.this, WithdrawRecordMonthActivity.class);
                    // The day goes across as JSON under "billInfoTotal", and only its dayInt and
                    // dayStr were filled in by daysOf.
                    intent.putExtra("billInfoTotal", GsonTools.toJson(day));
                    intent.putExtra("billType", billType);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }
}
