/*
 * Shows a pull-to-refresh list of bill totals for one bill type inside WithdrawRecordActivity and
 * reports that type's total back to the activity. The constructor picks empty-state text by
 * billType, builds the adapter with an EmptyView and requests data; a refresh repeats the same
 * single request, with no paging. Results travel from handleResult or handleErrorInfo through
 * MyHandler into handleMessage, which swaps the adapter's list and calls the activity setter that
 * fits billType. A red-packet amount taken from propValue is kept in a field between handleResult
 * and handleMessage.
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
import com.live.android.erliaorio.activity.me.WithdrawRecordActivity;
import com.live.android.erliaorio.adapter.BillTotalAdapter;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.BillInfoTotal;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawRecordTotalView extends LinearLayout implements ResultCallback {

    /**
     * Typed as WithdrawRecordActivity because it supplies loginKey and uid and receives the
     * totals.
     */
    private WithdrawRecordActivity context;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv;
    private List<BillInfoTotal> billInfoList = new ArrayList<>();
    private EmptyView emptyView;
    private BillTotalAdapter billAdapter;
    private int billType;
    /**
     * Written in handleResult and read in handleMessage only for bill types outside 0 to 4.
     */
    private double totalRedpacketAmt;
    private MyHandler handler;

    /**
     * Layout-inflation constructor; it leaves the handler, views and adapter unset.
     */
    public WithdrawRecordTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public WithdrawRecordTotalView(WithdrawRecordActivity context, int billType) {
        super(context);
        this.context = context;
        this.billType = billType;
        handler = new MyHandler(this);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //使用inflater.inflate() 方法填充布局
        inflater.inflate(R.layout.home_fresh_view, this);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);

        emptyView = new EmptyView(context);
        String text = "";
        int drawableId = R.drawable.ic_home_empty_4;
        // Types 0, 2 and 4 share the withdrawal text, 1 is income, 3 is gifts; any other value
        // falls to the red-packet text, the same default branch handleMessage treats as red
        // packets.
        switch (billType) {
            case 0:
            case 2:
            case 4:
                text = "您还没有提过现";
                break;
            case 1:
                text = "还没有获得收益";
                break;
            case 3:
                text = "还没有人送礼物给您";
                break;
            default:
                text = "您还没有获得过红包";
                break;
        }


        emptyView.setContent(text, drawableId, -1);
        initWidget();
        getData();
    }


    private void initWidget() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });


        // The adapter gets the EmptyView and the list at creation; later results reach it through
        // setTotals.
        billAdapter = new BillTotalAdapter(context, billInfoList, billType, emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv.setLayoutManager(manager);
        rv.setAdapter(billAdapter);


    }

    /**
     * Fetches all totals for billType in one call, with billType also passed as the extra
     * argument; 1134 is the code handleMessage matches for success.
     */
    private void getData() {
        ApiResponseHandler responseHandler = new ApiResponseHandler(this, ApiUrls.totalBillsUrl, 1134);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("billType", billType);
        paramsMap.put("loginKey", context.getLoginKey());
        paramsMap.put("uid", context.getLoginUserId());
        responseHandler.sendWithExtra(paramsMap, billType, null);
    }

    public void handleMessage(Message msg) {

        if (context == null || context.isFinishing()) {
            return;
        }


        // The refresh spinner is stopped for both success and error before branching.
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 1134:
                List<BillInfoTotal> dailyBillTotalList = new ArrayList<>();
                // A null result is replaced by an empty list so the adapter is never handed null.
                billInfoList = (msg.obj != null) ? (List<BillInfoTotal>) msg.obj : dailyBillTotalList;
                billAdapter.setTotals(billInfoList);
                billAdapter.notifyDataSetChanged();
                // arg1 serves as the total for the money and charm setters; red-packet types use
                // the stored double instead.
                int total = msg.arg1;
                switch (billType) {
                    case 0:
                    case 2:
                    case 4:
                        context.setMoneyTotal(total);
                        break;
                    case 1:
                    case 3:
                        context.setCharmTotal(total);
                        break;
                    default:
                        //红包类型
                        context.setRedpacketTotal(totalRedpacketAmt);
                        break;
                }
                break;
            case 100000:
                String errInfo = (String) msg.obj;
                ErliaoApplication.getInstance().showToast(errInfo);
                break;
        }
    }

    @Override
    public void handleResult(Object res, Object propValue, Object requestUrl, Object callBackClass, int code, int arg1, int arg2, int arg3) {
        // propValue has to box a double; any other type throws inside the cast, which is caught
        // and leaves the previous totalRedpacketAmt in place.
        if (propValue != null) {
            try {
                totalRedpacketAmt = (double) propValue;
            } catch (Exception e) {
            }
        }
        // The result is posted rather than applied, so views change only in handleMessage on the
        // handler's thread.
        Message msg = new Message();
        msg.what = code;
        msg.obj = res;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }

    @Override
    public void handleErrorInfo(String error, Object requestUrl, int code, int errorCode, int arg2, int arg3) {
        Message msg = new Message();
        // Every failure becomes what = 100000 whatever the request code, and it only shows a
        // toast.
        msg.what = 100000;
        msg.obj = error;
        msg.arg1 = errorCode;
        msg.arg2 = code;
        handler.sendMessage(msg);
    }

    public void logOutError(Object propValue, Object requestUrl, Object reason) {

    }

    /**
     * Holds the view weakly so pending messages do not keep it alive; messages that arrive after
     * it is collected are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<WithdrawRecordTotalView> userGiftRankViewWeakReference;

        public MyHandler(WithdrawRecordTotalView userGiftRankView) {
            userGiftRankViewWeakReference = new WeakReference<>(userGiftRankView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WithdrawRecordTotalView view = userGiftRankViewWeakReference.get();
            if (view != null) {
                view.handleMessage(msg);
            }
        }
    }
}
