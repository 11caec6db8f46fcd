/*
 * Home page tab that lists the users the current user follows and, below them, a grid of
 * recommended users to follow. One server request per list is sent on creation and on
 * pull-to-refresh; tapping change_img resends only the recommendation request. Replies reach
 * handleResult and are wrapped in Messages posted to MyHandler, which calls handleMessage to swap
 * in the new list and refresh the matching adapter. The follow RecyclerView shows the followed
 * users and then one extra row holding the whole recommendation grid, or an empty-state row plus
 * that grid when nobody is followed. Tapping a user opens their profile; tapping the follow button
 * sends a follow request and marks that user followed locally.
 */
package com.live.android.erliaorio.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.HomeResponseHandler;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.HomeHotInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both callback methods only post Messages, so the lists and adapters are changed only in
 * handleMessage.
 */
public class HomeFollowListView extends LinearLayout implements ResultCallback {

    /**
     * Host activity; used to start profile screens and to check isFinishing before replies are
     * applied.
     */
    private Activity context;

    /**
     * Replaced wholesale by each 1302 reply; FollowAdapter reads it for both the row count and the
     * row data.
     */
    private List<HomeHotInfo> followList = new ArrayList<>();

    private List<HomeHotInfo> recommendList = new ArrayList<>();

    private LayoutInflater mInflater;

    private EmptyView emptyView;

    private MySwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView rv;

    private FollowAdapter homeFollowAdapter;

    private RecommendAdapter homeFollowRecAdapter;

    /**
     * View holding the recommendation grid; it is shown as a single row at the end of rv.
     */
    private View recView;

    private ImageView change_img;

    private LinearLayout rec_content_ll;

    private RecyclerView rec_rv;

    /**
     * Holds this view only through a weak reference.
     */
    private MyHandler handler;

    private int screenWidth;

    /**
     * Constructor used for layout inflation: it only calls super, so the fields set by the other
     * constructor stay unset.
     */
    public HomeFollowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFollowListView(Activity context, int screenWidth) {
        super(context);
        this.context = context;
        // screenWidth is stored before initWidget runs because RecommendAdapter sizes its cells
        // from it when it is created there.
        this.screenWidth = screenWidth;
        mInflater = LayoutInflater.from(context);
        handler = new MyHandler(this);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_fresh_view, this);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Created once and reused as the empty-state row of rv.
        emptyView = new EmptyView(context);
        emptyView.setContent("还没有关注任何人", R.drawable.ic_home_empty_1
                , DisplayUtils.dip2px(context, 16));
        recView = LayoutInflater.from(context).inflate(R.layout.home_follow_recommend, null);
        change_img = (ImageView) recView.findViewById(R.id.change_img);
        rec_content_ll = (LinearLayout) recView.findViewById(R.id.rec_content_ll);
        rec_rv = (RecyclerView) recView.findViewById(R.id.rec_rv);
        initWidget();
        freshData();
    }

    /**
     * The two requests run independently; whichever reply comes first stops the refresh spinner in
     * handleMessage.
     */
    private void freshData() {
        getFollow();
        getRecFollow();
    }

    private void getRecFollow() {
        // The reply (1303) replaces recommendList in handleMessage.
        HomeResponseHandler homeResponseHandler = new HomeResponseHandler(this, ApiUrls.homeRecFollowListUrl, 1303);
        // Every request carries the user id and login key read from stored user info.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserInfoSharedPreference.getUserInfoLong(context, "uid", 0L));
        params.put("loginKey", UserInfoSharedPreference.getUserInfoString(context, "loginKey", ""));
        homeResponseHandler.sendWithExtra(params, 0, null);

    }

    /**
     * Sends a follow request for user tid. Its reply is not routed back to this view, and the
     * caller updates the button before it arrives.
     */
    public void addFollow(long tid) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("flag", 1);
        params.put("tid", tid);
        params.put("uid", UserInfoSharedPreference.getUserInfoLong(context, "uid", 0L));
        params.put("loginKey", UserInfoSharedPreference.getUserInfoString(context, "loginKey", ""));
        TextConfigCallback callback = new TextConfigCallback(ApiUrls.followUrl, 0);
        callback.sendWithExtra(params, 0, null);
    }

    private void getFollow() {
        // The reply arrives as code 1302 and replaces followList in handleMessage.
        HomeResponseHandler homeResponseHandler = new HomeResponseHandler(this, ApiUrls.homeFollowListUrl, 1302);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserInfoSharedPreference.getUserInfoLong(context, "uid", 0L));
        params.put("loginKey", UserInfoSharedPreference.getUserInfoString(context, "loginKey", ""));
        homeResponseHandler.sendWithExtra(params, 0, null);
    }

    private void initWidget() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                freshData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        homeFollowAdapter = new FollowAdapter();
        rv.setAdapter(homeFollowAdapter);

        // Three columns; cell size is set in RecommendAdapter from the screen width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rec_rv.setItemAnimator(new DefaultItemAnimator());
        rec_rv.getItemAnimator().setChangeDuration(0);
        rec_rv.setLayoutManager(gridLayoutManager);
        homeFollowRecAdapter = new RecommendAdapter();
        rec_rv.setAdapter(homeFollowRecAdapter);
        rec_rv.setFocusableInTouchMode(false);
        // Requests only a new batch of recommendations; the follow list is left as it is.
        change_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getRecFollow();
            }
        });
    }

    public void logOutError(Object extraData, Object extraData1, Object extraData2) {

    }

    /**
     * Drops replies once the host activity is gone or finishing, so no adapter or toast is touched
     * after that. Any reply, including an error, stops the pull-to-refresh spinner.
     */
    public void handleMessage(Message msg) {
        if (context == null || context.isFinishing()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 1302:
                followList = (List<HomeHotInfo>) (msg.obj);
                homeFollowAdapter.notifyDataSetChanged();
                // The empty-state view is shown only when the new list is empty.
                emptyView.setEmptyState(followList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case 1303:
                recommendList = (List<HomeHotInfo>) (msg.obj);
                homeFollowRecAdapter.notifyDataSetChanged();
                break;
            // Error replies posted by handleErrorInfo; the message text is shown as a toast.
            case 100000:
                String errorInfo = (String) msg.obj;
                ErliaoApplication.getInstance().showToast(errorInfo);
                break;
        }
    }

    /**
     * Row views are bound by id through ButterKnife when the holder is created.
     */
    static class FollowViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.status_tv)
        TextView status_tv;
        @BindView(R.id.status_img)
        ImageView statusImg;
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.about_tv)
        TextView aboutTv;
        @BindView(R.id.content_ll)
        LinearLayout content_ll;

        FollowViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Rows are the followed users followed by one row holding recView. View types: 0 is a user
     * row, 1 is emptyView and 2 is recView.
     */
    class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            if (viewType == 0) {
                View view = mInflater.inflate(R.layout.list_item_home_follow, parent, false);
                return new FollowViewHolder(view);
            } else if (viewType == 1) {
                // emptyView and recView are single instances, so every placeholder holder wraps
                // the same view object.
                return new PlaceholderViewHolder(emptyView);
            } else {
                return new PlaceholderViewHolder(recView);
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Placeholder rows need no binding because their content is set elsewhere.
            if (holder instanceof FollowViewHolder) {
                FollowViewHolder followViewHolder = (FollowViewHolder) holder;
                final HomeHotInfo hotInfo = followList.get(position);

                // 动态
                followViewHolder.aboutTv.setText(hotInfo.getAbout() == null ? "" : hotInfo.getAbout());
                CommTool.setStatusImgText(hotInfo.getStatus(), followViewHolder.statusImg, followViewHolder.status_tv);
                followViewHolder.nameTv.setText(hotInfo.getName() == null ? "" : hotInfo.getName());

                // 头像
                ImageUtil.setCircleImage(hotInfo.getHead(), followViewHolder.headImg, R.drawable.comm_head_round);

                // Opens the profile screen with a UserBaseInfo built from the row's uid, head,
                // name and gender.
                followViewHolder.content_ll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserBaseInfo userBaseInfo = new UserBaseInfo();
                        userBaseInfo.setUid(hotInfo.getUid());
                        userBaseInfo.setHead(hotInfo.getHead());
                        userBaseInfo.setName(hotInfo.getName());
                        userBaseInfo.setGender(hotInfo.getGender());
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userBaseInfo", userBaseInfo);
                        context.startActivity(intent);
                    }
                });

            }
        }

        /**
         * Always one more row than the follow count, except with no follows: 3 follows give 4
         * rows, and none give 2, the empty-state view then the grid.
         */
        @Override
        public int getItemCount() {
            if (followList.size() == 0) {
                return 2;
            } else {
                return followList.size() + 1;
            }
        }

        /**
         * With 3 follows, positions 0 to 2 return 0 and position 3, equal to followList.size(),
         * returns 2. With no follows, position 0 is the empty view (1) and position 1 is the grid
         * (2).
         */
        @Override
        public int getItemViewType(int position) {
            if (followList.size() == 0) {
                if (position == 0) {
                    return 1;
                } else {
                    return 2;
                }
                // 就一个推荐列表
            } else if (position == followList.size()) {
                return 2;
            }
            return 0;
        }
    }

    static class RecViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_fl)
        FrameLayout contentFl;
        @BindView(R.id.status_img)
        ImageView statusImg;
        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.follow_btn)
        Button follow_btn;

        RecViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Grid of recommended users; each cell is a square itemWidth pixels wide, with a follow
     * button.
     */
    class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Computed once, when the adapter is built. For example, screenWidth 1080 with 48 dp
         * converting to 144 px gives (1080 - 144) / 3 = 312 px.
         */
        int itemWidth = (screenWidth - DisplayUtils.dip2px(context, 48)) / 3;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = mInflater.inflate(R.layout.list_item_home_rec_follow, parent, false);
            return new RecViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final RecViewHolder recViewHolder = (RecViewHolder) holder;
            final HomeHotInfo hotInfo = recommendList.get(position);

            // The cast requires contentFl to sit inside a LinearLayout in the item layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recViewHolder.contentFl.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
            recViewHolder.contentFl.setLayoutParams(params);

            recViewHolder.contentFl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBaseInfo userBaseInfo = new UserBaseInfo();
                    userBaseInfo.setUid(hotInfo.getUid());
                    userBaseInfo.setHead(hotInfo.getHead());
                    userBaseInfo.setName(hotInfo.getName());
                    userBaseInfo.setGender(hotInfo.getGender());
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("userBaseInfo", userBaseInfo);
                    context.startActivity(intent);
                }
            });

            // 状态
            CommTool.setStatusImg(hotInfo.getStatus(), recViewHolder.statusImg);

            recViewHolder.nameTv.setText(hotInfo.getName() == null ? "" : hotInfo.getName());

            // 头像
            ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), hotInfo.getHead(), recViewHolder.headImg, 7);

            // 关注按钮
            if (!hotInfo.isFollow()) {
                // A user not yet followed gets an enabled 关注 button; a followed user gets a
                // disabled 已关注 button with no new listener.
                recViewHolder.follow_btn.setEnabled(true);
                recViewHolder.follow_btn.setText("关注");
                recViewHolder.follow_btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Marks the item followed locally at once, without waiting for the server,
                        // then rebinds so the button switches to its disabled state.
                        // getAdapterPosition is read at click time, so it gives the cell's current
                        // position.
                        addFollow(hotInfo.getUid());
                        recommendList.get(holder.getAdapterPosition()).setFollow(true);
                        notifyDataSetChanged();
                    }
                });
            } else {
                recViewHolder.follow_btn.setEnabled(false);
                recViewHolder.follow_btn.setText("已关注");
            }
        }

        @Override
        public int getItemCount() {
            return recommendList.size();
        }
    }


    /**
     * Static and holding the view only weakly, so a pending reply does not keep the view alive;
     * replies that arrive after the view is collected are dropped.
     */
    public static class MyHandler extends Handler {

        private WeakReference<HomeFollowListView> homeHotListViewWeakReference;

        /**
         * No Looper is passed, so the handler uses the looper of the thread that runs the
         * HomeFollowListView constructor.
         */
        private MyHandler(HomeFollowListView homeHotListView) {
            homeHotListViewWeakReference = new WeakReference<>(homeHotListView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFollowListView homeHotListView = homeHotListViewWeakReference.get();
            if (homeHotListView != null) {
                homeHotListView.handleMessage(msg);
            }
        }
    }


    /**
     * Wraps a reply in a Message: what holds the response code that handleMessage switches on, and
     * obj holds the parsed data. extraData must be Serializable to go into the bundle.
     */
    @Override
    public void handleResult(Object returnData, Object extraData, Object extraData1, Object extraData2, int code, int status, int flag, int responseHandlerCode) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = returnData;
        msg.arg1 = status;
        msg.arg2 = flag;
        if (extraData != null) {
            msg.getData().putSerializable("data1", (Serializable) extraData);
        }
        handler.sendMessage(msg);
    }

    /**
     * Every error becomes message 100000, which handleMessage shows as a toast. Here arg1 holds
     * flag and arg2 holds status, the reverse of handleResult.
     */
    @Override
    public void handleErrorInfo(String errorInfo, Object extraData, int status, int flag, int code, int responseHandlerCode) {
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = errorInfo;
        msg.arg1 = flag;
        msg.arg2 = status;
        handler.sendMessage(msg);
    }

    /**
     * Holder for the ready-made emptyView and recView rows; nothing is bound into it.
     */
    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        PlaceholderViewHolder(View view) {
            super(view);
        }

    }

}
