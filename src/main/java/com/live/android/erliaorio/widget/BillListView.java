/*
 * Shows one trade type's bill records as a paged list with pull-to-refresh and load-more on
 * reaching the bottom. getData requests a page through ApiResponseHandler and passes the last
 * loaded bill's id as the cursor. The ResultCallback methods wrap results and errors into Messages
 * that MyHandler forwards to handleMessage, which replaces or extends billInfoList and refreshes
 * BillMonthAdapter. loading blocks overlapping requests, and hasMore stops load-more once a short
 * page arrives.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.adapter.BillMonthAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.BillInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillListView extends LinearLayout implements ResultCallback {
    //初始化
    private MyHandler handler;
    private BaseActivity context;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv;

    //网络参数
    private boolean loading;
    private boolean hasMore;
    private int pageIndex;

    //页面数据
    private List<BillInfo> billInfoList = new ArrayList<BillInfo>();

    private EmptyView emptyView;

    private BillMonthAdapter billAdapter;
    // 账单类型
    private int tradeType;

    /**
     * Only calls super, leaving every field unset; only the BaseActivity constructor builds the
     * list and loads data.
     */
    public BillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout, prepares the empty view, and loads the first page with cursor 0.
     */
    public BillListView(BaseActivity context, int type) {
        super(context);
        this.context = context;
        this.tradeType = type;//根据账单类型获取数据
        handler = new MyHandler(this);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(this.getContext().LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.home_fresh_view, this);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
        emptyView = new EmptyView(context);
        emptyView.setContent("您的账单为空", R.drawable.ic_home_empty_4, -1);
        initWidget();
        getData(1, 0);
    }

    private void initWidget() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 from cursor 0, which replaces the whole list.
                getData(1, 0);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: 20 bills loaded, idle at the bottom, hasMore true and no request
                // pending: this requests page 2 with lastId set to the 20th bill's id. With one
                // bill or fewer, no load-more is triggered.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom(rv) && !loading && billInfoList.size() > 1 && hasMore) {
                    getData(pageIndex + 1, billInfoList.get(billInfoList.size() - 1).getId());
                }
            }
        });
        billAdapter = new BillMonthAdapter(billInfoList, context, tradeType, emptyView);
        rv.setAdapter(billAdapter);
    }

    private boolean isBottom(RecyclerView rv) {
        if (rv == null) {
            return false;
        }
        // At the bottom when the visible extent plus the scroll offset reaches the total scroll
        // range.
        return rv.computeVerticalScrollExtent() + rv.computeVerticalScrollOffset() >= rv.computeVerticalScrollRange();
    }


    private void getData(int pageIndex, long id) {
        loading = true;
        // 1133 is the action code that comes back as message.what and selects the success branch
        // in handleMessage.
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this, ApiUrls.billRecordsUrl, 1133);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("lastId", id);
        params.put("tradeType", tradeType);
        params.put("loginKey", context.getLoginKey());
        params.put("uid", context.getLoginUserId());
        apiResponseHandler.sendWithExtra(params, pageIndex, null);
    }

    public void handleMessage(Message message) {
        // Drops the response if the hosting activity is gone.
        if (context == null || context.isFinishing()) {
            return;
        }
        // Any response, success or error, stops the refresh spinner and unblocks load-more.
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        switch (message.what) {
            case 1133:
                List<BillInfo> newBillInfoList = new ArrayList<BillInfo>();
                // A null result counts as an empty page, which also sets hasMore to false.
                if (message.obj != null) {
                    newBillInfoList = (List<BillInfo>) message.obj;
                }
                // More pages are assumed only when this page held at least
                // AppConstants.shortTimeout items.
                hasMore = newBillInfoList.size() >= AppConstants.shortTimeout;
                pageIndex = message.arg1;
                // arg1 equal to 1 replaces the list (first load or refresh); any other value
                // appends to it.
                if (pageIndex == 1) {
                    billInfoList = newBillInfoList;
                } else {
                    billInfoList.addAll(newBillInfoList);
                }
                billAdapter.setBills(billInfoList);
                billAdapter.notifyDataSetChanged();
                break;
            // The what value set by handleErrorInfo; the error text is shown as a toast.
            case 100000:
                ErliaoApplication.getInstance().showToast((String) message.obj);
                break;
        }
    }

    @Override
    public void handleResult(Object information, Object traces, Object baseInfo,
                             Object businessInfo, int action, int totalCount, int pageIndex,
                             int hasNext) {
        // Results are packed into a Message and handed to the handler, whose looper is that of the
        // thread that constructed this view.
        Message msg = new Message();
        msg.what = action;
        msg.obj = information;
        msg.arg1 = totalCount;
        msg.arg2 = pageIndex;
        handler.sendMessage(msg);
    }

    @Override
    public void handleErrorInfo(String errorInfo, Object operateType,
                                int errorCode, int businessFlag, int totalCount, int pageIndex) {
        // Errors travel the same route with the error text as obj, so loading and the spinner are
        // reset on failure too.
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = errorInfo;
        msg.arg1 = businessFlag;
        msg.arg2 = errorCode;
        handler.sendMessage(msg);
    }

    public void logOutError(Object baseInfo, Object businessInfo, Object obj) {
    }

    /**
     * Static with a weak reference, so pending messages never keep a detached view alive; once the
     * view is collected, its messages are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<BillListView> userGiftRankViewWeakReference;

        public MyHandler(BillListView delegateFragmentWeakReference) {
            userGiftRankViewWeakReference = new WeakReference<BillListView>(delegateFragmentWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BillListView userGiftRankView = userGiftRankViewWeakReference.get();
            if (userGiftRankView != null) {
                userGiftRankView.handleMessage(msg);
            }
        }
    }

}
