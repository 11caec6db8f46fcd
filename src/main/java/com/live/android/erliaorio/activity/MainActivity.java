package com.live.android.erliaorio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.activity.message.ChatSystemActivity;
import com.live.android.erliaorio.activity.message.NoReplyActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.bean.Msg;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.cache.UserGender;
import com.live.android.erliaorio.db.RemoteMessageDao;
import com.live.android.erliaorio.fragment.CircleMainFragment;
import com.live.android.erliaorio.fragment.ContactFragment;
import com.live.android.erliaorio.fragment.MaleDiscoverFragment;
import com.live.android.erliaorio.fragment.MainFragment;
import com.live.android.erliaorio.fragment.MeFragment;
import com.live.android.erliaorio.fragment.RankMainFragment;
import com.live.android.erliaorio.widget.dialog.RegisterRecommendDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;

/**
 * 主页: five tabs (home, discover or rank, circle, messages, me) kept alive with show/hide, the
 * unread badge on the messages tab, and the app-level start-up calls made once the user is in.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int UNREAD_COUNT = 1;
    private final Fragment[] fragments = new Fragment[5];
    private final TextView[] tabs = new TextView[5];
    private TextView unreadBadge;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initHandler();
        int[] tabIds = {R.id.tab_home, R.id.tab_discover, R.id.tab_circle, R.id.tab_message, R.id.tab_me};
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = (TextView) findViewById(tabIds[i]);
            tabs[i].setOnClickListener(this);
        }
        unreadBadge = (TextView) findViewById(R.id.tab_message_badge);
        fragments[0] = new MainFragment();
        fragments[1] = UserGender.getInstance().isMale() ? new MaleDiscoverFragment() : new RankMainFragment();
        fragments[2] = new CircleMainFragment();
        fragments[3] = new ContactFragment();
        fragments[4] = new MeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.main_container, fragment).hide(fragment);
        }
        transaction.commitNow();
        selectTab(0);
        EventBus.getDefault().register(this);

        ErliaoApplication app = ErliaoApplication.getInstance();
        app.initModules();
        app.updateCrashUserId();
        app.requestWebpIfNeeded();
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", getLoginUserId());
        map.put("loginKey", getLoginKey());
        new TextConfigCallback(ApiUrls.textConfigUrl, 1606).sendWithExtra(map, 0, null);
        refreshUnreadCount();
        // Users recommended to a new account (WelcomeActivity's recommendListUrl reply).
        List<UserBaseInfo> recommended = (List<UserBaseInfo>) getIntent().getSerializableExtra("userList");
        if (recommended != null && !recommended.isEmpty()) {
            new RegisterRecommendDialog(this).showDialogComm(recommended);
        }
        openMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openMessage(intent);
    }

    /**
     * A notification tap hands the message on; it opens where the message list opens it.
     */
    private void openMessage(Intent intent) {
        MessageInfo info = (MessageInfo) intent.getSerializableExtra("messageInfo");
        if (info == null) {
            return;
        }
        intent.removeExtra("messageInfo");
        int msgType = info.getMsgType();
        if (msgType == 8001 || msgType == 3012 || msgType == 3005 || msgType == 8003) {
            Intent chat = new Intent(this, ChatPersonalActivity.class);
            chat.putExtra("uid", info.getDirection() == 0 ? info.getFromUid() : info.getToUid());
            chat.putExtra("name", info.getDirection() == 0 ? info.getFromUsername() : info.getToUsername());
            chat.putExtra("head", info.getHead());
            chat.putExtra("gender", info.getGender());
            chat.putExtra("level", info.getLevel());
            startActivity(chat);
        } else if (msgType == 12313) {
            startActivity(new Intent(this, NoReplyActivity.class));
        } else if (msgType == 3003 || msgType == 3002) {
            Intent system = new Intent(this, ChatSystemActivity.class);
            system.putExtra("type", msgType);
            startActivity(system);
        }
    }

    public void selectHomeTab() {
        selectTab(0);
    }

    public void selectMeTab() {
        selectTab(4);
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
            tabs[currentTab].setSelected(false);
        }
        transaction.show(fragments[index]).commitNowAllowingStateLoss();
        tabs[index].setSelected(true);
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    private void refreshUnreadCount() {
        new Thread() {
            @Override
            public void run() {
                Msg msg = new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(), MainActivity.this).getMessages();
                int count = 0;
                if (msg.messages != null) {
                    for (MessageInfo info : msg.messages) {
                        count += info.getUnreadCount();
                    }
                }
                Message message = new Message();
                message.what = UNREAD_COUNT;
                message.arg1 = count;
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onHandleMessage(Message msg) {
        if (msg.what == UNREAD_COUNT) {
            unreadBadge.setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.GONE);
            unreadBadge.setText(msg.arg1 > 99 ? "99+" : String.valueOf(msg.arg1));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        int code = event.getMessageEventCode();
        if (code == KeywordTokens.byteId || code == KeywordTokens.MESSAGE_LIST_CHANGED || code == KeywordTokens.MESSAGE_LIST_RELOAD) {
            refreshUnreadCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
