/*
 * Shows the certified work-station page: it inflates its layout into itself in init, reloads
 * station info on pull-down, and opens a price picker when the price is tapped. init must be
 * called first, with an activity that is a WorkStationActivity, because both callbacks cast to it.
 * setContent, setUnRefresh and updatePriceText do nothing to views before init, thanks to their
 * null checks.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.me.work.WorkStationActivity;
import com.live.android.erliaorio.bean.WorkStationInfo;
import com.live.android.erliaorio.widget.dialog.CommSelectDialog;

/**
 * 工作台(已认证): the anchor's video price; pulling down reloads the station info.
 */
public class WorkStationMainCheck extends FrameLayout {

    /**
     * Set in init so callers can check with isInit whether the layout is built yet.
     */
    private boolean isInit;
    private SwipeRefreshLayout swipeRefresh;
    private TextView priceTv;

    public WorkStationMainCheck(Context context) {
        super(context);
    }

    public WorkStationMainCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final BaseActivity activity, int screenWidth) {
        isInit = true;
        // Passing this as the root adds the inflated views as children of this layout.
        LayoutInflater.from(activity).inflate(R.layout.include_work_station_check, this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        priceTv = (TextView) findViewById(R.id.price_tv);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((WorkStationActivity) activity).loadStationInfo();
            }
        });
        // Tapping the price picks a new video price from the charge list ("免费", "30钻"…).
        priceTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog object is final so the inner listener can dismiss it and read its
                // result.
                final CommSelectDialog dialog = new CommSelectDialog(activity, 2);
                dialog.showChargeFeeDialog(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Non-digits are stripped from the chosen label, so "30钻" gives 30; a
                        // label with no digits gives an empty string, which is sent as 0.
                        String digits = dialog.getResult().replaceAll("[^0-9]", "");
                        ((WorkStationActivity) activity).updateVideoPrice(digits.isEmpty() ? 0 : Integer.parseInt(digits));
                    }
                }, priceTv.length() == 0 ? "50钻" : priceTv.getText().toString().replace("/分钟", ""));
            }
        });
    }

    public boolean isInit() {
        return isInit;
    }

    public void setContent(WorkStationInfo info) {
        // The refresh spinner is stopped before the price is written, so it also stops when the
        // reload finishes.
        setUnRefresh();
        updatePriceText(info.getVideoPrice());
    }

    public void setUnRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void updatePriceText(int price) {
        if (priceTv != null) {
            // For example, 0 shows "免费/分钟" and 30 shows "30钻/分钟". The price dialog strips the
            // "/分钟" part again to preselect the current choice.
            priceTv.setText((price == 0 ? "免费" : price + "钻") + "/分钟");
        }
    }
}
