/*
 * Shows the gifts tied to one target user in a five-column grid. onCreate reads the target id,
 * sets up the grid and pull-to-refresh in onReady, then loads the gifts; pulling to refresh
 * repeats the same request. onHandleMessage hands a 1039 response's list to UserGiftDetailAdapter
 * and shows a toast on an error response, stopping the refresh spinner in both cases.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.adapter.UserGiftDetailAdapter;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.app.ErliaoApplication;

import java.util.HashMap;
import java.util.List;

/*用户礼物列表*/
public class UserGiftListActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The "tid" extra, sent as the tid parameter of every gift request; it is 0 when the extra is
     * missing.
     */
    private long targetId;
    private UserGiftDetailAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_list);
        applyStatusBarCompat(true);
        ButterKnife.bind(this);
        targetId = getIntent().getLongExtra("tid", 0);
        // onReady must come before loadGifts, because the adapter that a 1039 response fills is
        // created there.
        onReady();
        initHandler();
        loadGifts();
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("礼物");
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGifts();
            }
        });
        // Five gifts per row; the variable name notwithstanding, this is a grid layout.
        GridLayoutManager llm = new GridLayoutManager(this, 5);
        rv.setItemAnimator(new DefaultItemAnimator());
        // A change duration of 0 makes item updates redraw at once instead of cross-fading.
        rv.getItemAnimator().setChangeDuration(0);
        rv.setLayoutManager(llm);
        adapter = new UserGiftDetailAdapter(this);
        rv.setAdapter(adapter);
        // SwipeRefreshLayout keeps a single refresh listener, so this replaces the one set above;
        // both call loadGifts.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGifts();
            }
        });
    }

    private void loadGifts(){
        // 1039 is the what code onHandleMessage matches to treat the response as the gift list.
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.userGiftListUrl, 1039);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        params.put("tid", targetId);
        handler.sendWithExtra(params, 0, null);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (isFinishing()) return;
        // Runs for every message, so the spinner stops whether the load succeeded or failed.
        swipeRefreshLayout.setRefreshing(false);
        if (msg.what == 100000){
            ErliaoApplication.getInstance().showToast((String)msg.obj);
        } else if (msg.what == 1039){
            // The response object is passed on as a raw List; the adapter decides how its elements
            // are read.
            List infos = (List) msg.obj;
            adapter.setGifts(infos);
        }
    }

    @OnClick(R.id.left_img)
    public void onViewClicked() {
        finish();
    }
}
