/*
 * Shows one user's call records in a swipe-to-refresh RecyclerView, loading them page by page from
 * the call-records API. getData sends a request tagged 1906 along with the page number. The
 * response comes back through handleResult or handleErrorInfo, which wrap it in a Message and post
 * it to MyHandler, which passes it on to handleMessage. handleMessage replaces the list for page 1
 * or appends to it for later pages, then refreshes the adapter. The loading, page and hasMore
 * fields are shared: the scroll listener reads them to decide whether to ask for the next page,
 * and handleMessage updates them when a result arrives.
 */
package com.live.android.erliaorio.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.CallResponseHandler;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.CallRecordInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.TimeUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallRecordListView extends LinearLayout implements ResultCallback {

    private MySwipeRefreshLayout swipeRefreshLayout;
    private Activity context;
    private long uid = 0;//被查询的用户
    /**
     * Set by getData and cleared by handleMessage on both success and error, so the scroll
     * listener cannot start a second request while one is pending.
     */
    private boolean loading;
    private RecyclerView rv;
    /**
     * True only when the last page held at least AppConstants.shortTimeout items; a shorter page
     * stops further scroll loads until a refresh.
     */
    private boolean hasMore;
    /**
     * Page number of the last applied result, taken from msg.arg1; the next scroll load asks for
     * page + 1.
     */
    private int page;
    private EmptyView emptyView;
    private CallRecordAdapter followFansAdapter;
    /**
     * Backing list for the adapter, which reads this field on every call, so replacing the
     * reference on page 1 is seen without handing the adapter a new list.
     */
    private List<CallRecordInfo> callRecordInfoList = new ArrayList<>();
    private LayoutInflater mInflater;
    private MyHandler handler;

    public CallRecordListView(Activity context, long uid) {
        super(context);
        this.context = context;
        this.uid = uid;
        mInflater = LayoutInflater.from(context);
        // Created before the first request below, so the response to getData(1) has a handler to
        // post to.
        handler = new MyHandler(CallRecordListView.this);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_fresh_view, this);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Built once and reused as the single row shown when there are no records.
        emptyView = new EmptyView(context);
        emptyView.setContent("你还没有跟别人视频过", R.drawable.ic_home_empty_5, -1);
        initWidget();
        getData(1);
    }

    public CallRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pages by cursor rather than by offset: page 1 sends lastCallId 0, and later pages send the
     * callId of the last record held. For example, with 20 records loaded, page 2 sends the callId
     * of item 19. The page number goes out with the request and comes back as msg.arg1, which
     * tells handleMessage whether to replace or append.
     */
    private void getData(final int page) {
        loading = true;
        // 1906 is the apiName that handleResult echoes back and that handleMessage matches to
        // recognise this response.
        CallResponseHandler callResponseHandler = new CallResponseHandler(this,
                ApiUrls.callRecordsUrl, 1906);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("loginKey", UserInfoSharedPreference.getUserInfoString(context, "loginKey", ""));
        params.put("tid", uid);
        if (page == 1) {
            params.put("lastCallId", 0);
        } else {
            // On a later page with an empty list, lastCallId is left out of the params altogether.
            if (callRecordInfoList.size() > 0) {
                params.put("lastCallId", callRecordInfoList.get(callRecordInfoList.size() - 1).getCallId());
            }
        }
        callResponseHandler.sendWithExtra(params, page, null);
    }

    private void initWidget() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        followFansAdapter = new CallRecordAdapter();
        rv.setAdapter(followFansAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //如果是停止滚动状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom(rv)) {
                    // Asks for more only when no request is pending, more than one record is held,
                    // and the last page was full. For example, a first page of 3 records shorter
                    // than the threshold leaves hasMore false, so no request is made.
                    if (!loading && callRecordInfoList.size() > 1 && hasMore) {
                        getData(page + 1);
                    }
                }
            }
        });
    }

    public void refreshRecordList() {
        getData(1);
    }

    /**
     * Shows a single empty-view row when callRecordInfoList is empty (view type 1) and otherwise
     * one call-record row per item (view type 0).
     */
    class CallRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            if (viewType == 0) {
                final View layout = mInflater.inflate(R.layout.list_item_call_record, parent, false);
                return new FollowViewHolder(layout);
            } else {
                return new EmptyViewHolder(emptyView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FollowViewHolder) {
                FollowViewHolder followViewHolder = (FollowViewHolder) holder;
                final CallRecordInfo callRecord = callRecordInfoList.get(position);
                followViewHolder.content_tv.setText(callRecord.getCallDurationStr() == null ? "" : callRecord.getCallDurationStr());
                followViewHolder.nameTv.setText(callRecord.getName() == null ? "" : callRecord.getName());
                ImageUtil.setCircleImage(callRecord.getHead(), followViewHolder.headImg, R.drawable.comm_head_round);
                followViewHolder.time_tv.setText(TimeUtils.getDaysBetweenMessage(callRecord.getCallTime()));
                // Opens UserInfoActivity with a UserBaseInfo built from the record's uid, name and
                // head.
                followViewHolder.content_ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBaseInfo userBaseInfo = new UserBaseInfo();
                        userBaseInfo.setUid(callRecord.getUid());
                        userBaseInfo.
                                setName(callRecord.getName());
                        userBaseInfo.setHead(callRecord.getHead());
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userBaseInfo", userBaseInfo);
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 1 rather than 0 for an empty list so the empty-view row is displayed.
            return callRecordInfoList.size() == 0 ? 1 : callRecordInfoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (callRecordInfoList.size() == 0) {
                return 1;
            }
            return 0;
        }
    }

    static class FollowViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_head_img)
        ImageView headImg;
        @BindView(R.id.item_name_tv)
        TextView nameTv;
        @BindView(R.id.item_content_tv)
        TextView content_tv;
        @BindView(R.id.search_item_ll)
        LinearLayout content_ll;
        @BindView(R.id.item_time_tv)
        TextView time_tv;

        FollowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Treats the list as at the bottom when the visible extent plus the scroll offset reaches the
     * total scroll range; for example, extent 800 plus offset 1200 against a range of 2000 gives
     * true.
     */
    private boolean isBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    @Override
    public void handleResult(Object o, Object o1, Object o2, Object o3, int apiName, int page, int requestType, int taskId) {
        Message msg = new Message();
        msg.what = apiName;
        msg.obj = o;
        msg.arg1 = page;
        msg.arg2 = requestType;
        if (o1 != null) {
            msg.getData().putSerializable("data1", (Serializable) o1);
        }
        handler.sendMessage(msg);
    }

    @Override
    public void handleErrorInfo(String errorInfo, Object o, int requestType, int page, int notShowToast, int taskId) {
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = errorInfo;
        msg.arg1 = page;
        msg.arg2 = requestType;
        handler.sendMessage(msg);
    }

    public void logOutError(Object o, Object o1, Object o2) {

    }

    public void handleMessage(Message msg) {
        // Results that arrive once the Activity is finishing are dropped.
        if (context == null || context.isFinishing()) {
            return;
        }
        // Cleared for errors as well, so one failed request does not block later scroll loads.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            // 通话记录列表结果
            case 1906:
                page = msg.arg1;
                List<CallRecordInfo> followFansInfoList = (List<CallRecordInfo>) msg.obj;
                hasMore = followFansInfoList.size() >= AppConstants.shortTimeout;
                if (page == 1) {
                    // Page 1 swaps in the returned list itself, which drops any records appended
                    // earlier.
                    this.callRecordInfoList = followFansInfoList;
                    followFansAdapter.notifyDataSetChanged();
                } else {
                    this.callRecordInfoList.addAll(followFansInfoList);
                    followFansAdapter.notifyDataSetChanged();
                }
                break;
            // 错误信息
            case 100000:
                ErliaoApplication.getInstance().showToast((String) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the view only through a WeakReference, so a pending message does not keep the view in
     * memory; messages that arrive after the view has been collected are ignored.
     */
    public static class MyHandler extends Handler {
        private WeakReference<CallRecordListView> fansFollowListViewWeakReference;

        private MyHandler(CallRecordListView followListView) {
            fansFollowListViewWeakReference = new WeakReference<>(followListView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CallRecordListView followListView = fansFollowListViewWeakReference.get();
            if (followListView != null) {
                followListView.handleMessage(msg);
            }
        }
    }

}
