/*
 * Shows the not-yet-verified state of the work station. init inflates the panel and sends
 * pull-to-refresh to the activity's loadStationInfo and the submit button to its submitAuth.
 * setContent turns the status code into a message, shows or hides the submit button and stops the
 * refresh spinner. init must run before setContent, because setContent uses statusTv and the
 * submit button, which exist only after inflation; isInit lets the caller check this.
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

/**
 * 工作台(未认证): submits the anchor verification; pulling down reloads the station info.
 */
public class WorkStationMainUnCheck extends FrameLayout {

    /**
     * Becomes true on the first init call; nothing here resets it.
     */
    private boolean isInit;
    private SwipeRefreshLayout swipeRefresh;
    private TextView statusTv;

    public WorkStationMainUnCheck(Context context) {
        super(context);
    }

    public WorkStationMainUnCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The activity must be a WorkStationActivity, since both listeners cast it; any other
     * BaseActivity throws a ClassCastException on the first refresh or tap.
     */
    public void init(final BaseActivity activity) {
        isInit = true;
        LayoutInflater.from(activity).inflate(R.layout.include_work_station_uncheck, this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        statusTv = (TextView) findViewById(R.id.status_tv);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((WorkStationActivity) activity).loadStationInfo();
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WorkStationActivity) activity).submitAuth();
            }
        });
    }

    public boolean isInit() {
        return isInit;
    }

    /** Status: 0 not submitted, 1 under review, 2 rejected (3, passed, shows the other panel). */
    public void setContent(WorkStationInfo info) {
        // Status 1 and 2 have their own text; 0 and any other value fall through to the default
        // prompt.
        switch (info.getStatus()) {
            case 1:
                statusTv.setText("认证资料审核中，请耐心等待");
                break;
            case 2:
                statusTv.setText("认证未通过，请修改资料后重新提交");
                break;
            default:
                statusTv.setText("尚未完成主播认证，完善资料后提交认证");
                break;
        }
        // Nothing to submit while a review is running.
        findViewById(R.id.submit_btn).setVisibility(info.getStatus() == 1 ? GONE : VISIBLE);
        // Ends a running pull-to-refresh spinner once the fresh info is on screen.
        setUnRefresh();
    }

    public void setUnRefresh() {
        // swipeRefresh is null before init, so a call then does nothing.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
