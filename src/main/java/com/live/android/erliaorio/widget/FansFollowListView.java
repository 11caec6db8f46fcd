/*
 * Shows a paged list of users for one user id, fetched from one of two list endpoints chosen by
 * type, with pull-to-refresh and loading of further pages when the list is scrolled to the bottom.
 * getData sends the request. The reply comes back through handleResult or handleErrorInfo, which
 * wrap it in a Message for MyHandler, so handleMessage updates userInfoList, the paging state and
 * the adapter on the handler's thread. The loading, page and hasMore fields are shared by the
 * scroll listener and handleMessage. FollowAdapter reads userInfoList directly and shows one
 * EmptyView row while the list is empty.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.FanFollowInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.ImageUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FansFollowListView extends LinearLayout implements ResultCallback {
    private RecyclerView rv;
    private LayoutInflater mInflater;
    /**
     * A value of 1 picks fansListUrl, request code 1013 and the red-dot display. Any other value
     * picks followListUrl and request code 1014; a value of 0 also picks the other empty-state
     * text.
     */
    private int type;
    /**
     * Sent as tid, the user whose list is shown; the uid parameter carries the logged-in user
     * instead.
     */
    private long uid;
    private EmptyView emptyView;
    private FollowAdapter followFansAdapter;
    private MyHandler handler;
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from getData until handleMessage handles any reply, success or error.
     */
    private boolean loading;
    /**
     * Holds the last page applied from a reply, not the last page requested; the scroll listener
     * requests page + 1 from it.
     */
    private int page;
    private boolean hasMore;
    private BaseActivity context;
    private List<FanFollowInfo> userInfoList = new ArrayList<>();

    /**
     * This constructor only sets up the LinearLayout; the layout, handler, adapter and empty view
     * are created only by the three-argument constructor.
     */
    public FansFollowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * context must be the hosting BaseActivity. It supplies the login id and key, starts
     * UserInfoActivity, and handleMessage ignores replies once it is finishing. The constructor
     * itself sends no request.
     */
    public FansFollowListView(BaseActivity context, int type, long uid) {
        super(context);
        this.context = context;
        this.type = type;
        this.uid = uid;
        this.mInflater = LayoutInflater.from(context);
        handler = new MyHandler(this);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_fresh_view, this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rv = findViewById(R.id.rv);
        // A single EmptyView instance serves every empty-state row the adapter creates.
        emptyView = new EmptyView(context);
        emptyView.setContent(type == 0 ? "还没有关注任何人" : "还没有人关注你,找个人聊一下", R.drawable.ic_home_empty_3, -1);
        initWidget();
    }

    /**
     * page is passed as the request's extra. handleMessage takes the page number from msg.arg1,
     * which handleResult fills from pos, and uses it to choose between replacing and appending.
     */
    public void getData(int page) {
        loading = true;
        ApiResponseHandler responseHandler = new ApiResponseHandler(this, type == 1 ? ApiUrls.fansListUrl : ApiUrls.followListUrl, type == 1 ? 1013 : 1014);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", context.getLoginUserId());
        params.put("loginKey", context.getLoginKey());
        params.put("tid", uid);
        params.put("page", page);
        responseHandler.sendWithExtra(params, page, null);
    }

    private void initWidget() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }
        });
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        rv.setLayoutManager(manager);
        followFansAdapter = new FollowAdapter();
        rv.setAdapter(followFansAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isBottom = isBottom(rv);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom && !loading) {
                    // Example: with hasMore true and 20 rows, stopping at the bottom requests page
                    // + 1. With 0 or 1 rows, no further page is requested.
                    if (userInfoList.size() > 1 && hasMore) {
                        getData(page + 1);
                    }
                }
            }
        });
    }

    private boolean isBottom(RecyclerView viewGroup) {
        if (viewGroup == null) {
            return false;
        }
        // Example: a range of 2000 with an extent of 800 and an offset of 1200 gives 2000 >= 2000,
        // so the list counts as being at the bottom.
        return viewGroup.computeVerticalScrollExtent() + viewGroup.computeVerticalScrollOffset() >= viewGroup.computeVerticalScrollRange();
    }

    public void handleMessage(Message msg) {
        if (context == null || context.isFinishing()) {
            return;
        }
        // The loading flag and the refresh spinner are reset for errors as well, so a failed load
        // can be retried by scrolling or pulling.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            // 100000 is the code handleErrorInfo uses; msg.obj holds the error text to show.
            case 100000:
                ErliaoApplication.getInstance().showToast((String) msg.obj);
                break;
            case 1013:
            case 1014:
                page = msg.arg1;
                // handleResult puts its status argument into msg.obj, so for these request codes
                // that argument must be the parsed List<FanFollowInfo>.
                List<FanFollowInfo> dataList = (List<FanFollowInfo>) msg.obj;
                // hasMore is true when the batch holds at least AppConstants.shortTimeout items. A
                // shorter batch stops scroll paging until a later reply sets hasMore again.
                hasMore = dataList.size() >= AppConstants.shortTimeout;
                if (page == 1) {
                    // Page 1 replaces the field with the reply's own list object rather than
                    // copying it, and later pages are appended to that same object.
                    userInfoList = dataList;
                    followFansAdapter.notifyDataSetChanged();
                } else {
                    userInfoList.addAll(dataList);
                    followFansAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 occurs only while the list is empty; see getItemViewType.
            if (viewType == 0) {
                View view = mInflater.inflate(R.layout.list_item_home_follow, parent, false);
                return new FollowViewHolder(view);
            } else {
                return new EmptyViewHolder(emptyView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FollowViewHolder) {
                //布局绑定数据
                FollowViewHolder followViewHolder = (FollowViewHolder) holder;
                final FanFollowInfo fanInfo = userInfoList.get(position);
                followViewHolder.aboutTv.setText(fanInfo.getAbout() == null ? "" : fanInfo.getAbout());
                CommTool.setStatusImg(fanInfo.getStatus(), followViewHolder.statusImg);
                followViewHolder.nameTv.setText(fanInfo.getName() == null ? "" : fanInfo.getName());
                ImageUtil.setCircleImage(fanInfo.getHead(), followViewHolder.headImg, R.drawable.comm_head_round);
                // The dot appears only in type 1 lists, and only for entries whose point is 1.
                followViewHolder.red_point_view.setVisibility(type == 1 && fanInfo.getPoint() == 1 ? View.VISIBLE : View.GONE);
                followViewHolder.content_ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking clears the entry's point and redraws the list before opening
                        // the profile, so the dot disappears.
                        if (fanInfo.getPoint() == 1) {
                            userInfoList.get(position).setPoint(0);
                            notifyDataSetChanged();
                        }
                        // Only the head, uid and name are copied into the UserBaseInfo passed to
                        // UserInfoActivity.
                        UserBaseInfo userInfo = new UserBaseInfo();
                        userInfo.setHead(fanInfo.getHead());
                        userInfo.setUid(fanInfo.getUid());
                        userInfo.setName(fanInfo.getName());
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userBaseInfo", userInfo);
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // An empty list still yields one row, which holds the empty-state view.
            return userInfoList.size() == 0 ? 1 : userInfoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return userInfoList.size() == 0 ? 1 : 0;
        }
    }

    @Override
    public void handleResult(Object status, Object code, Object message, Object response, int requestCode, int pos, int flag, int connceptFlag) {
        // Routes the reply through the handler so that handleMessage runs on the handler's looper
        // thread, not on the thread that delivered this callback.
        Message msg = new Message();
        msg.what = requestCode;
        msg.obj = status;
        // handleMessage reads arg1 as the page number of the reply.
        msg.arg1 = pos;
        msg.arg2 = flag;
        if (code != null) {
            msg.getData().putSerializable("data1", (Serializable) code);
        }
        handler.sendMessage(msg);
    }

    @Override
    public void handleErrorInfo(String content, Object extra, int statusCode, int requestCode, int pos, int flag) {
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = content;
        msg.arg1 = requestCode;
        msg.arg2 = statusCode;
        handler.sendMessage(msg);
    }

    public void logOutError(Object status, Object error, Object message) {

    }

    static class FollowViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.about_tv)
        TextView aboutTv;
        @BindView(R.id.status_img)
        ImageView statusImg;
        @BindView(R.id.content_ll)
        LinearLayout content_ll;
        @BindView(R.id.red_point_view)
        View red_point_view;

        FollowViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the view only weakly, so a pending message does not keep the view alive; messages that
     * arrive after the view is collected are dropped. It is created with Handler's no-argument
     * constructor inside the view's constructor, so it runs on the looper of the thread that built
     * the view.
     */
    public static class MyHandler extends Handler {
        private WeakReference<FansFollowListView> fansFollowListViewWeakReference;

        private MyHandler(FansFollowListView view) {
            this.fansFollowListViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FansFollowListView view = fansFollowListViewWeakReference.get();
            if (view != null) {
                view.handleMessage(msg);
            }
        }
    }

}
