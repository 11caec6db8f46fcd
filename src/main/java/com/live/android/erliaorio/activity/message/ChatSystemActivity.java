/*
 * Shows a paged list of system messages of one type, read from the local database. The type comes
 * from the "type" intent extra and picks the title, the adapter's rendering and the database
 * query. loadMessages reads a page on a worker thread and hands it to onHandleMessage through the
 * base class handler, which puts it at the front of the shared messages list. Pull to refresh asks
 * for the next page while hasMore is true. Messages posted on EventBus with code charId are
 * appended live, a tap opens the message's jump URL and a long press offers to copy its text.
 */
package com.live.android.erliaorio.activity.message;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.adapter.MyBaseAdapter;
import com.live.android.erliaorio.adapter.message.ChatSystemAdapter;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.RemoteMessageDao;
import com.live.android.erliaorio.utils.JumpActivityUtils;
import com.live.android.erliaorio.widget.dialog.CommListViewDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 官方小秘书
 */

public class ChatSystemActivity extends BaseActivity implements MyBaseAdapter.OnItemLongClickListener, MyBaseAdapter.OnItemClickListener {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.message_rv)
    RecyclerView messageRv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    /**
     * Shared list rendered by the adapter; loaded pages are inserted at the front and live
     * messages at the end.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    private MessageDao messageDao;
    private LinearLayoutManager layoutManager;
    private ChatSystemAdapter adapter;
    private int type;
    /**
     * Set on the worker thread after each load: true when the last page held 20 or more rows, and
     * it also decides whether pull to refresh stays enabled.
     */
    private boolean hasMore;
    private RemoteMessageDao remoteMessageDao;
    /**
     * The what code that marks load results, so onHandleMessage can tell them apart from other
     * handler messages.
     */
    private final int loadWhat = 12;
    /**
     * Entries of the long-press menu; index 0 is the copy action handled in createMenuListener.
     */
    private String[] menuItems = new String[]{"复制"};
    private CommListViewDialog listDialog;
    private JumpActivityUtils jumpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_system);
        // Read before onReady, which uses it for the title and the adapter.
        type = getIntent().getIntExtra("type", 0);
        // Binds the annotated views, so it must come before onReady, which uses them.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Keeps the current type in the application-wide retryCount while this screen is open;
        // onDestroy sets it back to 0.
        ErliaoApplication.getInstance().retryCount = type;
        applyStatusBarCompat(true);
        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        remoteMessageDao = new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(), this);
        onReady();
        // The handler must exist before loadMessages starts, since the worker thread posts its
        // result through it.
        initHandler();
        loadMessages(0);
    }

    @Override
    public void onReady() {
        super.onReady();
        // Type 3002 gets the system notification title, any other value the official secretary
        // title.
        titleTv.setText(type == 3002 ? "系统通知" : "官方小秘书");
        layoutManager = new LinearLayoutManager(context);
        messageRv.setLayoutManager(layoutManager);
        adapter = new ChatSystemAdapter(context, messages, screenWidth, type);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        messageRv.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no more pages the spinner is stopped at once instead of running an empty
                // query.
                if (hasMore == true) {
                    loadMessages(1);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ErliaoApplication.getInstance().retryCount = 0;
    }

    /**
     * Runs the query off the main thread and delivers the list with arg1 set to mode. Mode 0 reads
     * from offset 0 and also updates the stored state of this type's messages. Mode 1 uses the
     * current list size as the offset, so with 20 rows shown the next query starts at row 20.
     */
    public void loadMessages(final int mode) {//mode 0:加载最新聊天列表 1 ：取出下一页数据
        new Thread() {
            @Override
            public void run() {
                if (mode == 0) {
                    List<MessageInfo> systemSecretaryMessages = messageDao.getSystemSecretaryMessagePageByUid(0, type);
                    // Fewer than 20 rows means the end was reached; loads of 20, 20, then 5 rows
                    // leave hasMore false after the third.
                    if (systemSecretaryMessages.size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    remoteMessageDao.UpdateMessageStateByType(type);
                    Message loadMsg = new Message();
                    loadMsg.what = loadWhat;
                    loadMsg.arg1 = mode;
                    loadMsg.obj = systemSecretaryMessages;
                    handler.sendMessage(loadMsg);

                } else {
                    List<MessageInfo> ms = messageDao.getSystemSecretaryMessagePageByUid(messages.size(), type);
                    if (ms.size() < 20) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    Message loadMsg = new Message();
                    loadMsg.what = loadWhat;
                    loadMsg.arg1 = mode;
                    loadMsg.obj = ms;
                    handler.sendMessage(loadMsg);
                }

            }
        }.start();
    }

    /**
     * Delivered on the main thread, so the list and adapter change on the thread that draws the
     * UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(MessageEvent ev) {
        super.onEvent(ev);
        if (ev.getMessageEventCode() == KeywordTokens.charId) {
            MessageInfo m = (MessageInfo) ev.getMessageEventObject();
            // Appended at the end and scrolled into view, unlike loaded pages, which go to the
            // front.
            messages.add(m);
            adapter.updateMessages(messages);
            messageRv.smoothScrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == loadWhat) {
            swipeRefreshLayout.setRefreshing(false);
            // Turns pull to refresh off once the last page is in.
            swipeRefreshLayout.setEnabled(hasMore);
            // Only after a mode 0 load, two more events, with codes byteId and caseId, are posted
            // for other subscribers.
            if (msg.arg1 == 0) {
                MessageEvent msccRefresh = new MessageEvent();
                msccRefresh.setMessageEventCode(KeywordTokens.byteId);
                EventBus.getDefault().post(msccRefresh);
                MessageEvent msssRefresh = new MessageEvent();
                msssRefresh.setMessageEventCode(KeywordTokens.caseId);
                EventBus.getDefault().post(msssRefresh);
            }
            if (msg.obj != null) {
                List<MessageInfo> loadMessages = (List<MessageInfo>) msg.obj;
                // Inserting at index 0 keeps the rows already shown after the new page.
                messages.addAll(0, loadMessages);
                adapter.updateMessages(messages);
                messageRv.requestFocusFromTouch();
                if (loadMessages.size() != 0) {
                    // Scrolls to the last row of the inserted block; with 20 new rows in front of
                    // 20 old ones it goes to position 19, where the two meet. It is skipped for an
                    // empty page, which would give position -1.
                    messageRv.smoothScrollToPosition(loadMessages.size() - 1);
                }
            }
        }
    }

    @Override
    public void itemClick(int position, Object object) {
        MessageInfo mi = (MessageInfo) object;
        // Created on the first tap and reused after that.
        if (jumpUtils == null) {
            jumpUtils = new JumpActivityUtils(this);
        }
        jumpUtils.jumpToOtherActivity(mi.getJumpUrl());
    }

    @Override
    public void longItemClick(int position, Object object) {
        MessageInfo messageInfo = (MessageInfo) object;
        showItemMenu(position, messageInfo);
    }

    public void showItemMenu(int position, MessageInfo messageInfo) {
        // The dialog is created once and reused, but its listener is replaced on every long press,
        // so the copy acts on the message just pressed.
        if (listDialog == null) {
            listDialog = new CommListViewDialog(this);
        }
        listDialog.showDialogList(menuItems, null);
        listDialog.setOnitemClick(createMenuListener(messageInfo));
    }

    private AdapterView.OnItemClickListener createMenuListener(final MessageInfo messageInfo) {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the menu before acting on the chosen entry.
                listDialog.dismiss();
                switch (position) {
                    case 0:
                        // Uses the older android.text ClipboardManager, which copies the message's
                        // system content as plain text.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cmb.setText(messageInfo.getSystemContent());
                        break;
                }
            }
        };
    }

    /**
     * The back arrow closes the screen.
     */
    @OnClick(R.id.left_img)
    public void onViewClicked() {
        finish();
    }
}
