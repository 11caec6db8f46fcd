/*
 * Shows a day's bills of one type as a paged list with pull-to-refresh and load-more on scroll.
 * onCreate parses a day record from a JSON intent extra, builds the list in onReady and asks for
 * page 1. Each request goes to the monthly-bills endpoint under request code 1135. onHandleMessage
 * gets the result and either replaces billList (page 1) or appends to it (later pages), then
 * passes it to the adapter. currentPage and hasMore are written only in that handler, and they
 * decide whether a scroll to the bottom fetches the next page.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.widget.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <des>
 *     按月提现凭证
 * <des/>
 */
public class WithdrawRecordMonthActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.title_tv)
    TextView titleTv;
    private EmptyView emptyView;
    private BillMonthAdapter adapter;
    /**
     * Read from the intent with default 0; it picks the adapter mode and decides whether dayInt is
     * sent.
     */
    private int billType;
    /**
     * Parsed from the billInfoTotal JSON extra; supplies the title text and the dayInt request
     * parameter.
     */
    private BillInfoTotal.DayBillRes dayBill;

    /**
     * Page number of the last response handled, read from msg.arg1.
     */
    private int currentPage;
    /**
     * True when the last page held at least AppConstants.shortTimeout items, so another page may
     * exist.
     */
    private boolean hasMore;

    private List<BillInfo> billList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_fresh_rv);
        ButterKnife.bind(this);

        // A missing or empty extra closes the screen before any view setup or request, so later
        // code can rely on dayBill having been parsed.
        if(TextUtils.isEmpty(getIntent().getStringExtra("billInfoTotal"))){
            ErliaoApplication.getInstance().showToast("数据获取异常，请重新进入");
            finish();
            return;
        }

        dayBill = GsonTools.fromJson(getIntent().getStringExtra("billInfoTotal"), BillInfoTotal.DayBillRes.class);
        billType = getIntent().getIntExtra("billType", 0);

        applyStatusBarCompat(true);

        titleTv.setText(dayBill.dayStr);

        // onReady must run before loadData so the adapter exists when the first response arrives.
        onReady();
        initHandler();
        loadData(1);
    }


    @Override
    public void onReady() {
        super.onReady();

        emptyView = new EmptyView(this);
        emptyView.setContent("空空如也", R.drawable.ic_home_empty_4, -1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        // adapter mode chosen by bill type
        adapter = new BillMonthAdapter(billList, this,
                (billType == 0 || billType == 2 || billType == 4) ? 2 : ((billType == 1 || billType == 3) ? 3 : 4), emptyView);

        // The mode passed to the adapter maps billType 0, 2 or 4 to 2, billType 1 or 3 to 3, and
        // any other value to 4; for example billType 3 gives mode 3 and billType 5 gives mode 4.
        rv.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads page 1, which replaces the whole list.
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
                        // The next page is requested only when loadingShown is clear, the list
                        // holds more than one item and the last page was full.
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
     * At bottom when visible extent plus scroll offset reaches the full scroll range, e.g. extent
     * 800 + offset 1200 >= range 2000 gives true; a null view gives false.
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

    private void loadData(int page) {
        // Set before sending so the scroll listener's loadingShown check blocks a second page
        // request while this one is pending.
        loadingShown = true;

        ApiResponseHandler responseHandler = new ApiResponseHandler(this, ApiUrls.monthlyBillsUrl, 1135);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        params.put("billType", billType);
        // dayInt is added only for billType 1 or 3.
        if(billType ==1 || billType == 3){
            params.put("dayInt", dayBill.dayInt);
        }
        // Later pages send the id of the last loaded bill as lastId, so they depend on billList
        // already holding the earlier pages; page 1 sends no lastId.
        if(page>1){
            if(billList.size()>0){
                params.put("lastId", billList.get(billList.size()-1).getId());
            }
        }

        // The page number goes out with the request; onHandleMessage takes the response's page
        // from msg.arg1.
        responseHandler.sendWithExtra(params, page, null);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Responses that arrive after finish() are dropped.
        if (isFinishing()) {
            return;
        }
        // 所有接口调用完毕后进行接口回调的处理
        resetLoading();
        // Runs for every message, so the refresh spinner also stops on the error path.
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 1135:

                List<BillInfo> bills = new ArrayList<>();

                // A null result counts as an empty page: on page 1 it empties the list, and in
                // every case it sets hasMore to false.
                if(msg.obj != null){
                    bills = (List<BillInfo>) msg.obj;
                }

                // A page shorter than AppConstants.shortTimeout ends paging until the next
                // refresh.
                hasMore = (bills.size() >= AppConstants.shortTimeout);
                currentPage = msg.arg1;

                if(currentPage == 1){
                    // Page 1 swaps in the response's list object instead of copying into the old
                    // one.
                    billList = bills;
                }else{
                    billList.addAll(bills);
                }

                adapter.setBills(billList);
                break;

            // Code 100000 carries a message string, which is shown as a toast.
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
