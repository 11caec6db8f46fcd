/*
 * Shows a pull-to-refresh, scroll-paged list of visitor records for one type, fetched ten at a
 * time from the visit-list endpoint. getData sends a request with this view as the ResultCallback.
 * handleResult and handleErrorInfo pack each outcome into a Message and post it to MyHandler,
 * which passes it to handleMessage. handleMessage either replaces the list (page 1) or appends to
 * it, updates page, hasMore and loading, and tells VistorAdapter to redraw. The loading flag is
 * shared by the refresh listener, the scroll listener and handleMessage, so neither listener
 * starts a request while one is pending.
 */
package com.live.android.erliaorio.widget;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.Vistor;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.api2.UserInfoHttpMsg;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VistorListView extends LinearLayout implements ResultCallback {

    /**
     * Kept as an Activity so handleMessage can stop once it is finishing and the adapter can start
     * UserInfoActivity from it; only the three-argument constructor sets it.
     */
    private Activity context;
    private List<Vistor> vistors = new ArrayList<>();
    /**
     * Last page number read back from msg.arg1; scroll paging asks for page + 1.
     */
    private int page;
    /**
     * Set false when a returned page is empty, which stops scroll loads until a page-1 result with
     * items sets it true again.
     */
    private boolean hasMore = true;
    private int type;
    /**
     * True from getData until handleMessage gets a result or an error; both listeners check it so
     * no second request starts while one is pending.
     */
    private boolean loading;
    private LayoutInflater mInflater;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv;
    private LinearLayoutManager manager;
    private VistorAdapter adapter;
    private Handler handler;
    private int screenWidth;
    private LinearLayout empty_ll;

    /**
     * Layout-inflation constructor: it sets up no children, listeners or handler, so only the
     * Activity constructor yields a working list.
     */
    public VistorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Inflates vistor_list into this view, finds its children, wires listeners through initWidget,
     * then at once requests page 1.
     */
    public VistorListView(Activity context, int screenWidth, int type) {
        super(context);
        this.context = context;
        this.screenWidth = screenWidth;
        this.type = type;
        mInflater = LayoutInflater.from(context);
        // The handler must exist before getData runs, since every callback posts to it.
        handler = new MyHandler(this);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vistor_list, this);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        empty_ll = (LinearLayout) findViewById(R.id.empty_ll);
        rv = (RecyclerView) findViewById(R.id.rv);
        noMoreView = LayoutInflater.from(context).inflate(R.layout.include_home_bottom, null);
        not_more_tv = (TextView) noMoreView.findViewById(R.id.not_more_tv);
        initWidget();
        getData(1);
    }

    /**
     * Builds one page request: page number, a fixed page size of 10, this view's type, and the
     * stored uid and loginKey (0 and the given default when absent); 2014 is the code
     * handleMessage matches for a list result.
     */
    private void getData(int page) {
        loading = true;
        UserInfoHttpMsg request = new UserInfoHttpMsg(this, ApiUrls.visitListUrl, 2014);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("pageSize", 10);
        paramsMap.put("type", type);
        paramsMap.put("uid", UserInfoSharedPreference.getUserInfoLong(context, "uid", 0L));
        paramsMap.put("loginKey", UserInfoSharedPreference.getUserInfoString(context, "loginKey", ""));
        request.sendWithExtra(paramsMap, page, null);
    }

    private void initWidget() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a request is pending; otherwise it restarts from page 1,
                // which replaces the whole list.
                if (!loading) {
                    getData(1);
                }
            }
        });
        manager = new LinearLayoutManager(context);
        adapter = new VistorAdapter();
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling settles, not on every frame; an empty list
                // or hasMore false blocks the next-page request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //加载数据
                    if (isBottom(rv) && !loading && vistors.size() > 0 && hasMore) {
                        getData(page + 1);
                    }
                }
            }
        });
    }


    /**
     * 判断列表是否到底部
     */
    private boolean isBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // Visible height plus scrolled offset reaching the total content height means the end is
        // on screen, e.g. extent 800 + offset 1200 >= range 2000 counts as bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }


    /**
     * Shows the placeholder only while no visitors are held; it is called after page-1 results and
     * after errors, not after appends.
     */
    private void judgeEmpty(){
        if (vistors.size() == 0){
            empty_ll.setVisibility(VISIBLE);
        }else{
            empty_ll.setVisibility(GONE);
        }
    }


    /**
     * Returns early once the Activity is finishing, so no views are touched after it goes away.
     */
    public void handleMessage(Message msg) {
        if (context == null || context.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 2014:
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
                // page comes from the callback's arg1, so the next scroll load asks for that value
                // plus one.
                page = msg.arg1;
                if (page == 1) {
                    index = msg.arg2;
                    // A page-1 result replaces the list reference itself; the adapter reads
                    // vistors through the outer instance, so it sees the new list on
                    // notifyDataSetChanged.
                    vistors = (List<Vistor>) msg.obj;
                    // An empty first page sets hasMore false and shows the empty layout.
                    hasMore = vistors.size() > 0;
                    not_more_tv.setText(hasMore ? "" : "没有更多内容了");
                    judgeEmpty();
                    adapter.notifyDataSetChanged();
                } else {
                    List<Vistor> newData = (List<Vistor>) msg.obj;
                    // An empty later page marks the end: hasMore false stops scroll paging and a
                    // toast is shown, while the list itself is left as it was.
                    hasMore = newData.size() > 0;
                    not_more_tv.setText(hasMore ? "" : "没有更多内容了");
                    vistors.addAll(newData);
                    adapter.notifyDataSetChanged();
                    if (newData.size() == 0) {
                        ErliaoApplication.getInstance().showToast("没有更多内容了");
                    }
                }
                break;
            // The error text from handleErrorInfo is shown as a toast and loading is cleared so
            // the next pull or scroll can retry; page and hasMore stay unchanged.
            case 100000:
                swipeRefreshLayout.setRefreshing(false);
                String errInfo = (String) msg.obj;
                ErliaoApplication.getInstance().showToast(errInfo);
                loading = false;
                judgeEmpty();
                break;
        }
    }


    public void logOutError(Object propValue, Object requestUrl, Object reason) {

    }


    /**
     * 访客item
     */
    static class VistorViewHolder extends RecyclerView.ViewHolder {
        /**
         * 用户头像
         */
        @BindView(R.id.civ_avatar)
        CircleImageView civAvatar;

        @BindView(R.id.iv_status)
        ImageView ivStatus;

        /**
         * 用户名
         */
        @BindView(R.id.tv_name)
        TextView tvName;

        /**
         * 用户描述
         */
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        /**
         * 访问时间
         */
        @BindView(R.id.tv_time)
        TextView tvTime;
        /**
         * 用户年龄
         */
        @BindView(R.id.tv_age)
        TextView tvAge;

        @BindView(R.id.iv_real_man)
        ImageView ivRealMan;

        /**
         * 性别
         */
        @BindView(R.id.iv_genderimg)
        ImageView ivGenderimg;


        @BindView(R.id.fl_age_box)
        FrameLayout flAgeBox;

        public VistorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Item count follows the outer vistors list directly, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    class VistorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_vistior, parent, false);
            return new VistorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VistorViewHolder) {
                final VistorViewHolder vistorViewHolder = (VistorViewHolder) holder;
                final Vistor vistor = vistors.get(position);

                // The badge depends on the logged-in user's stored gender, not the visitor's: it
                // shows when that value is 1, which is also the default when nothing is stored.
                if (isMale()) {
                    vistorViewHolder.ivRealMan.setVisibility(VISIBLE);
                } else {
                    vistorViewHolder.ivRealMan.setVisibility(GONE);
                }
                CommTool.setGenderImg(vistor.getGender(), vistorViewHolder.ivGenderimg);
                ImageUtil.seImageWithoutPlace(vistor.getHead(), vistorViewHolder.civAvatar);


                vistorViewHolder.tvName.setText(vistor.getName());
                vistorViewHolder.tvDesc.setText(vistor.getAbout());
                CommTool.setStatusImg(vistor.getStatus(), vistorViewHolder.ivStatus);
                vistorViewHolder.tvTime.setText(vistor.getVisiTime());
                vistorViewHolder.tvAge.setText(String.valueOf(vistor.getAge()));


                // A new listener on each bind captures this row's Vistor, so a recycled holder
                // opens the profile of the visitor it now shows.
                vistorViewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("uid", vistor.getUid());
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return vistors.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }


    private boolean isMale() {
        int gender = UserInfoSharedPreference.getUserInfoInt(getContext(), "gender", 1);
        return gender == 1;
    }


    private View noMoreView;
    private TextView not_more_tv;
    private int index;


    @Override
    public void handleResult(Object res, Object propValue, Object requestUrl, Object callBackClass, int code, int arg1, int arg2, int arg3) {
        // The result is not applied here; it is posted as a Message so the list and views change
        // only in handleMessage on the handler's thread, with what carrying the request code and
        // arg1 later read as the page.
        Message msg = new Message();
        msg.what = code;
        msg.obj = res;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (propValue != null) {
            // propValue is attached only when present, and it must be Serializable or the cast
            // throws.
            msg.getData().putSerializable("data1", (Serializable) propValue);
        }
        handler.sendMessage(msg);
    }

    @Override
    public void handleErrorInfo(String error, Object requestUrl, int code, int errorCode, int arg2, int arg3) {
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = error;
        msg.arg1 = errorCode;
        msg.arg2 = code;
        handler.sendMessage(msg);
    }

    /**
     * Static, holding the view weakly, so queued messages do not keep the view alive; once it is
     * collected, messages are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<VistorListView> homeHotListViewWeakReference;


        private MyHandler(VistorListView homeHotListView) {
            homeHotListViewWeakReference = new WeakReference<>(homeHotListView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VistorListView view = homeHotListViewWeakReference.get();
            if (view != null) {
                view.handleMessage(msg);
            }
        }
    }


}
