/*
 * Builds the contact screen on TabFragment with two pages, the message list and the call records,
 * plus a header button that marks unread messages as read. EventBus events reload the message
 * list, record online users and gifts in local tables, and remove deleted conversations. Each
 * resume requests the user's own info with request id 1010; the reply sets the visitor count and
 * love-wall switch on the list and is kept in userDetail. Until that reply arrives userDetail is
 * null, so gift events are ignored.
 */
package com.live.android.erliaorio.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.GiftMessageInfo;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.OnlineUser;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.cache.UserGender;
import com.live.android.erliaorio.cache.async.AsyncExecutor;
import com.live.android.erliaorio.db.GiftDao;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.OnlineUserDao;
import com.live.android.erliaorio.db.RemoteMessageDao;
import com.live.android.erliaorio.api2.UserInfoHttpMsg;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.widget.CallRecordListView;
import com.live.android.erliaorio.widget.MainMessageListView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends TabFragment {


    private static final String[] tabTitles = {"消息", "通话记录"};
    private MainMessageListView messageListView;
    private TextView ignoreReadView;
    private CallRecordListView callRecordListView;
    private MessageDao messageDao;
    private RemoteMessageDao remoteMessageDao;
    private OnlineUserDao onlineUserDao;
    private GiftDao giftDao;
    private boolean onlineNoticeDisabled;
    private UserDetailInfo userDetail;

    @Override
    protected void setupViews() {
        // The handler must exist before requests made later in setupViewPager report back through
        // handleResult.
        initHandler();
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Male users get online notices turned off, and USER_ONLINE events are then dropped;
        // ONLINE_NOTICE is not gated by this flag.
        onlineNoticeDisabled = UserGender.getInstance().isMale();
        messageListView = new MainMessageListView(getActivity(), getUid2(), onlineNoticeDisabled);
        messageListView.requestGetMqttConfig();
        // Page order gives messages index 0 and call records 1, which onPageSelected relies on.
        pageViews.add(messageListView);
        callRecordListView = new CallRecordListView(getActivity(), getUid2());
        pageViews.add(callRecordListView);
    }

    @Override
    protected View createRightMenuView() {
        // Right-side header button; tapping it marks all unread messages read in the list.
        ignoreReadView = new TextView(getContext());
        ignoreReadView.setText("忽略已读");
        ignoreReadView.setTextColor(ContextCompat.getColor(getContext(), R.color.ext_text_color));
        ignoreReadView.setTextSize(16);
        ignoreReadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageListView.ignoreUnreadRead();
            }
        });
        return ignoreReadView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four DAOs share the application database; onEvent uses them for deletes, online
        // users and gifts.
        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        remoteMessageDao = new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(), getContext());
        onlineUserDao = new OnlineUserDao(ErliaoApplication.getInstance().getDatabase());
        giftDao = new GiftDao(ErliaoApplication.getInstance().getDatabase());

        // Runs on the executor so the delete does not block the main thread.
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //清除昨天的礼物消息
                giftDao.deleteYesterdayGifts();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Despite its name, this only requests the self info, so it is fetched again on every
        // resume.
        setupViewPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The ignore-read button is shown only while currentPage is 0, the message page.
        ignoreReadView.setVisibility(currentPage == 0 ? View.VISIBLE : View.GONE);
        // Call records are reloaded each time their page is selected.
        if (position == 1) {
            callRecordListView.refreshRecordList();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        // Both list-changed and reload events refetch the whole list.
        if (event.getMessageEventCode() == KeywordTokens.MESSAGE_LIST_CHANGED || event.getMessageEventCode() == KeywordTokens.MESSAGE_LIST_RELOAD) {
            messageListView.getData();
        } else if (event.getMessageEventCode() == KeywordTokens.USER_ONLINE) {
            if (onlineNoticeDisabled) {
                return;
            }
            // The payload is a JSON string; if it does not parse, the event is dropped before
            // counting or storing.
            OnlineUser onlineUser = GsonTools.fromJson((String) event.getMessageEventData(), OnlineUser.class);
            if (onlineUser == null) {
                return;
            }
            messageListView.addOnlineNoticeNum();
            onlineUserDao.insertOrReplace(onlineUser);
        } else if (event.getMessageEventCode() == KeywordTokens.ONLINE_NOTICE) {
            OnlineUser onlineUser = GsonTools.fromJson((String) event.getMessageEventData(), OnlineUser.class);
            if (onlineUser == null) {
                return;
            }
            messageListView.addOnlineNoticeNum();
            onlineUserDao.insertOrReplace(onlineUser);
        } else if (event.getMessageEventCode() == KeywordTokens.MESSAGE_DELETED) {
            String data = (String) event.getMessageEventData();
            // Splits on "<>" and takes the second field, so "a<>123" gives "123"; the limit -1
            // keeps a trailing empty field, so "a<>" gives "" and returns below.
            String uid = data.split("<>", -1)[1];
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            // Local messages go first; a contact still in the recent list keeps its row with
            // content cleared rather than being removed.
            messageDao.deleteOneMessageByFid(uid);
            if (remoteMessageDao.getMessageCount(uid) >= 1) {
                // 最近联系人列表里面有，设置为无记录
                remoteMessageDao.updateContentByFid("", uid, uid);
                messageListView.updateSectionContentn(uid, "");
            }
        } else if (event.getMessageEventCode() == KeywordTokens.GIFT_RECEIVED) {
            // Gifts are shown only when the last self-info reply had the love-wall switch on.
            if (userDetail == null || !userDetail.getLoveWallSwitch()) {
                return;
            }
            if (event.getMessageEventObject() == null || !(event.getMessageEventObject() instanceof GiftMessageInfo)) {
                return;
            }
            if (messageListView == null) {
                return;
            }
            GiftMessageInfo messageInfo = (GiftMessageInfo) event.getMessageEventObject();
            // Shown as a floating item first, then stored so it survives a reload.
            messageListView.addFloatItem(messageInfo);

            // 缓存礼物消息
            giftDao.insertGift(messageInfo);
        } else if (event.getMessageEventCode() == KeywordTokens.MESSAGES_READ) {
            //收到已读请求
            if (messageListView == null) {
                return;
            }
            // Marking unread as read here does the same as tapping the header button.
            messageListView.ignoreUnreadRead();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onFragmentMessage(Message msg) {
        super.onFragmentMessage(msg);
        // 1010：个人信息请求的回调标识
        if (msg.what == 1010 && msg.obj instanceof UserDetailInfo) {
            // Kept for the love-wall check on gift events.
            userDetail = (UserDetailInfo) msg.obj;
            if (messageListView != null) {
                messageListView.setNewVistorNum(userDetail.getNewVisitNum());
                messageListView.setLoveSwitch(userDetail.getLoveWallSwitch());
            }
        }
    }

    private void setupViewPager() {
        // The reply comes back to this fragment with what 1010, which onFragmentMessage matches.
        UserInfoHttpMsg httpMsg = new UserInfoHttpMsg(this, ApiUrls.selfInfoUrl, 1010);
        HashMap<String, Object> params = new HashMap<>();
        // uid and tid are both the current user, so the request asks for the user's own details.
        params.put("uid", getUid2());
        params.put("loginKey", getLoginKey());
        params.put("tid", getUid2());
        httpMsg.sendWithExtra(params, 0, null);
    }

    @Override
    protected String[] getTitles() {
        // Two titles for the two pages added in setupViews, in the same order.
        return tabTitles;
    }
}
