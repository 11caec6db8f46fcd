/*
 * Lists the unreplied chat messages returned by RemoteMessageDao. loadNoReplyMessages runs the
 * query on AsyncExecutor and sends the result as handler message 1, and onHandleMessage replaces
 * the adapter's items with it. Pull to refresh runs the same query again.
 */
package com.live.android.erliaorio.activity.message;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.adapter.NoReplyAdapter;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.bean.Msg;
import com.live.android.erliaorio.cache.async.AsyncExecutor;
import com.live.android.erliaorio.db.RemoteMessageDao;
import com.live.android.erliaorio.utils.StatusBarCompat;

import java.util.List;

/**
 * 未回复的聊天列表
 */

public class NoReplyActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private NoReplyAdapter adapter;
    private RemoteMessageDao messageDao;

    /**
     * Static, so every instance shares it; onCreate sets it to the logged-in user id, and each
     * query receives it.
     */
    private static long sinceTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_reply);
        ButterKnife.bind(this);
        // The handler must exist before the first load posts its result through it.
        initHandler();
        StatusBarCompat.setStatusBarFontDark(true, this);
        tvTitle.setText("未回复人聊天列表");

        sinceTime = getLoginUserId();
        messageDao = new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(), this);
        // This first load starts before the adapter is created below, which is why onHandleMessage
        // checks the adapter for null.
        loadNoReplyMessages();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNoReplyMessages();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new NoReplyAdapter(this));
    }

    private void loadNoReplyMessages() {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Msg msg = messageDao.getNoReplyMessages(sinceTime);
                // obtainMessage takes a pooled message already tied to this handler.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 1) {
            refreshLayout.setRefreshing(false);
            List<MessageInfo> messages = ((Msg) msg.obj).messages;
            // A null list or a missing adapter shows the empty view and leaves the items as they
            // are.
            if (messages == null || adapter == null) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                // The empty view is hidden only when rows arrive; an empty list leaves its
                // visibility unchanged.
                if (messages.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                }
                // Replaces rather than appends, so each refresh shows the whole result once.
                adapter.clearItems();
                adapter.getItems().addAll(messages);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.left_img)
    public void onViewClick(View view) {
        // Only the back arrow is bound to this method, so the id check matches it.
        if (view.getId() == R.id.left_img) {
            finish();
        }
    }
}
