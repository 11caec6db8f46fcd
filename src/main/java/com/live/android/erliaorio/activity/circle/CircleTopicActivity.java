/*
 * Lists circle posts for one topic, page by page. launch puts the topic name and id into the
 * intent. onCreate sets up the list in onReady, reads both extras, titles the screen and requests
 * the first page. Each loadPage pre-increments page and requests it with code 2032;
 * onHandleMessage fills, replaces or ends the list, or rolls page back on failure. Likes are sent
 * with code 2029 and toggled in the adapter when the response carries the post back.
 */
package com.live.android.erliaorio.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.lib.widget.recyclerview.LoadMoreRecyclerView;
import com.ab.lib.widget.recyclerview.layoutmanger.ALinearLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.adapter.CircleListAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ResponseDispatchCallback;
import com.live.android.erliaorio.bean.Circle;
import com.live.android.erliaorio.utils.GsonTools;
import com.shehuan.statusview.StatusView;

import java.util.HashMap;
import java.util.List;

public class CircleTopicActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.status_view)
    StatusView statusView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    LoadMoreRecyclerView loadMoreRecyclerView;

    private CircleListAdapter adapter;

    private int page;
    private String topic;
    private int topicId;

    public static void launch(Context context, String topic, int topicId) {
        Intent intent = new Intent(context, CircleTopicActivity.class);
        intent.putExtra("TOPIC", topic);
        intent.putExtra("TOPIC_ID", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_topic);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        initHandler();
        // onReady builds the adapter and listeners here, so the adapter exists before any page
        // request is sent.
        onReady();

        topic = getIntent().getStringExtra("TOPIC");
        // 0 is used only when the intent lacks TOPIC_ID; launch always sets it.
        topicId = getIntent().getIntExtra("TOPIC_ID", 0);
        tvTitle.setText(topic);
        loadPage();
    }

    @Override
    public void onReady() {
        adapter = new CircleListAdapter(this, false);
        loadMoreRecyclerView.setLayoutManager(new ALinearLayoutManager(this));
        loadMoreRecyclerView.setLoadMoreEnabled(true);
        loadMoreRecyclerView.setAdapter(adapter);

        adapter.setActionListener(new CircleListAdapter.CircleActionListener() {
            @Override
            public void onLike(int position, Circle circle) {
                // The loading dialog opened here is closed when the 2029 response is handled.
                showLoadingDialog("正在请求网络", 0);
                requestLike(circle, position);
            }

            @Override
            public void onDelete(int position, Circle circle) {

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes loadPage's pre-increment request page 1, whose response
                // clears the old items; setNoMore(false) re-enables loading more after an earlier
                // end of list.
                page = 0;
                loadMoreRecyclerView.setNoMore(false);
                loadPage();
            }
        });

        loadMoreRecyclerView.setOnLoadListener(new LoadMoreRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadPage();
            }
        });
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what) {
            // like request response
            case 2029:
                closeLoadingDialog();
                // The position and circle passed to execute in requestLike come back in the
                // message data under callbackIntKey and callbackKey1; the like is toggled only
                // when the circle is present.
                if (msg.getData().get(callbackKey1) != null) {
                    int position1 = (int) msg.getData().get(callbackIntKey);
                    Circle circle1 = (Circle) msg.getData().get(callbackKey1);
                    adapter.toggleLike(circle1, position1);
                }


                break;
            // A failed topic page stops both indicators and is asked for again by the next load.
            case 100000:
                refreshLayout.setRefreshing(false);
                loadMoreRecyclerView.loadMoreComplete();
                // For example, a failed request for page 3 sets page back to 2, so the next load
                // asks for page 3 again; the page > 1 check keeps page from going below 1.
                if (msg.arg1 == 2032 && page > 1) {
                    page--;
                }
                break;
            // topic list page response
            case 2032:
                refreshLayout.setRefreshing(false);
                loadMoreRecyclerView.loadMoreComplete();

                String respJsonList = (String) msg.obj;
                List<Circle> circleList = GsonTools.toList(respJsonList, Circle.class);
                if (circleList == null || circleList.isEmpty()) {
                    // An empty first page goes to the status view. An empty later page goes to the
                    // list with setNoMore(true).
                    if (page == 1) {
                        statusView.showEmptyView();
                    } else {
                        loadMoreRecyclerView.setNoMore(true);
                    }
                } else {
                    statusView.showContentView();
                    // A first-page response replaces the list, which is how a pull-to-refresh
                    // drops the old posts; later pages are appended.
                    if (page == 1) {
                        adapter.clearItems();
                    }
                    adapter.addItems(circleList);
                }
                break;
        }
    }

    @OnClick(R.id.left_img)
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }

    /**
     * Sends the post id, the logged-in uid, the post's uid as tid and the post's current isLike as
     * type. position and circle travel through execute so the 2029 response can update that row.
     */
    private void requestLike(Circle circle, int position) {

        ResponseDispatchCallback callback = new ResponseDispatchCallback(this, ApiUrls.likeZoneUrl, 2029);

        HashMap<String, Object> params = new HashMap<>();

        params.put("zoneId", circle.id);
        params.put("uid", getLoginUserId());
        params.put("tid", circle.uid);
        params.put("type", circle.isLike);
        callback.execute(params, position, circle);
    }

    private void loadPage() {

        ResponseDispatchCallback callback = new ResponseDispatchCallback(this, ApiUrls.topicZoneListUrl, 2032);

        HashMap<String, Object> params = new HashMap<>();

        params.put("uid", getLoginUserId());
        params.put("topicId", topicId);
        // page starts at 0 as an int field, so the first request sends 1. The counter is advanced
        // before the response arrives, which is why a failure rolls it back.
        params.put("page", ++page);

        callback.execute(params, 0, null);
    }
}
