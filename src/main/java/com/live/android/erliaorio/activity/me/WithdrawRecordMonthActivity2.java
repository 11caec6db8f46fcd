/*
 * Lists one month's bills of a given type, with pull-to-refresh and load-more on scroll, for the
 * BillInfoTotal passed in the intent extras. onCreate reads that object and the bill type, then
 * onReady sets the title from it and builds the list, and loadData asks for page 1. Responses come
 * back under request code 1135 in onHandleMessage. Page 1 replaces billList and later pages are
 * appended. The updated list goes to the adapter, and currentPage and hasMore control further
 * loads.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.adapter.BillMonthAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.BillInfo;
import com.live.android.erliaorio.bean.BillInfoTotal;
import com.live.android.erliaorio.widget.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <des>
 *    按月提现，累积凭证
 * <des/>
 */
public class WithdrawRecordMonthActivity2 extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.title_tv)
    TextView titleTv;
    private EmptyView emptyView;
    private BillMonthAdapter adapter;
    private int billType;
    /**
     * Read from the intent extras; supplies the title text and the monthInt sent with every
     * request.
     */
    private BillInfoTotal billTotal;
    private int currentPage;
    private boolean hasMore;

    private List<BillInfo> billList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_fresh_rv);
        ButterKnife.bind(this);

        // With no extras the screen closes before setup, because onReady and loadData both read
        // billTotal.
        if(getIntent().getExtras()!=null){
            billTotal = (BillInfoTotal) getIntent().getExtras().get("billInfoTotal");
        }else{
            notifyApp("数据异常，请重新进入");
            finish();
            return;
        }

        billType = getIntent().getIntExtra("billType", 0);

        applyStatusBarCompat(true);

        // Must follow the billTotal assignment, since onReady sets the title from it.
        onReady();
        initHandler();

        loadData(1);
    }


    private void loadData(int page) {
        loadingShown = true;

        ApiResponseHandler responseHandler = new ApiResponseHandler(this, ApiUrls.monthlyBillsUrl, 1135);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        params.put("billType", billType);

        // Only pages after the first send lastId, taken from the last bill already loaded.
        if(page>1){
            if(billList.size()>0){
                params.put("lastId", billList.get(billList.size()-1).getId());
            }
        }
        // monthInt is sent for every bill type, unlike the day screen's dayInt.
        params.put("monthInt", billTotal.getMonthInt());

        responseHandler.sendWithExtra(params, page, null);
    }

    @Override
    public void onReady() {
        super.onReady();

        emptyView = new EmptyView(this);
        emptyView.setContent("空空如也", R.drawable.ic_home_empty_4, -1);

        titleTv.setText(billTotal.getMonthStr());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        // adapter mode chosen by bill type
        adapter = new BillMonthAdapter(billList, this,
                (billType == 0 || billType == 2 || billType == 4) ? 2 : ((billType == 1 || billType == 3) ? 3 : 4), emptyView);

        // The adapter mode maps billType 0, 2 or 4 to 2, billType 1 or 3 to 3, and anything else
        // to 4; e.g. billType 1 gives mode 3.
        rv.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1, replacing the current list.
                loadData(1);
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(newState == RecyclerView.SCROLL_STATE_IDLE){

                    final boolean needLoadMoreData = isScrolledToBottom(rv);
                    if (needLoadMoreData) {
                        // A next page is requested only if no load is marked in progress, more
                        // than one bill is shown and the last page was full.
                        if(!loadingShown && billList.size() > 1){
                            if(hasMore){
                                loadData(currentPage+1);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * True when extent + offset >= range, e.g. 600 + 1400 >= 2000; false for a null view.
     */
    private boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        int extend = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        int y = recyclerView.computeVerticalScrollRange();
        boolean isArrivedBottom = (extend + offset) >= y;

        return isArrivedBottom;
    }


    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (isFinishing()) {
            return;
        }
        // 所有接口调用完毕后进行接口回调的处理
        resetLoading();
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 1135:

                List<BillInfo> bills = new ArrayList<>();

                if(msg.obj != null){
                    bills = (List<BillInfo>) msg.obj;
                }
                // A page with fewer than AppConstants.shortTimeout items stops further scroll
                // loads.
                hasMore = (bills.size() >= AppConstants.shortTimeout);
                currentPage = msg.arg1;

                // Page 1 replaces the list reference; other pages append to the existing list.
                if(currentPage == 1){
                    billList = bills;
                }else{
                    billList.addAll(bills);
                }

                adapter.setBills(billList);
                break;

            // Code 100000 shows msg.obj as a toast message.
            case 100000:
                ErliaoApplication.getInstance().showToast((String)msg.obj);
                break;
        }
    }

    @OnClick(R.id.back_img)
    public void onViewClicked() {
        finish();
    }
}
