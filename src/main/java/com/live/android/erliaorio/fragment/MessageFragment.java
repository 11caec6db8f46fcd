/*
 * Shows a two-page pager, a message list and a call-record list, with tab labels and a sliding
 * indicator that follow the selected page. onCreateView binds the views and registers for EventBus
 * events, onViewCreated opens the database DAOs, and onDestroyView undoes the binding and the
 * registration. onEvent reacts to incoming events, such as new messages, online users, deleted
 * conversations, gifts and ignore-unread. It reads currentPage and isMale, and uses the DAOs. On
 * every resume the fragment asks the server for the user's own details. The reply comes back
 * through onFragmentMessage as code 1010 and sets userDetailInfo, which gates how gift events are
 * handled.
 */
package com.live.android.erliaorio.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.EventCodes;
import com.live.android.erliaorio.bean.GiftMessageInfo;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.OnlineUser;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.cache.async.AsyncExecutor;
import com.live.android.erliaorio.db.GiftDao;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.OnlineUserDao;
import com.live.android.erliaorio.db.RemoteMessageDao;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.impl.OnPageChangeListenerAdapter;
import com.live.android.erliaorio.api2.UserInfoHttpMsg;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.PageScrolledUtils;
import com.live.android.erliaorio.widget.CallRecordListView;
import com.live.android.erliaorio.widget.MainMessageListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天Fragment
 */

public class MessageFragment extends BaseFragment {
    /**
     * Set in onCreateView and used in onDestroyView to release the views bound by ButterKnife.
     */
    Unbinder unbinder;


    @BindView(R.id.tab_message_tv)
    TextView tabMessageTv;
    @BindView(R.id.tab_call_record_tv)
    TextView tabCallRecordTv;

    @BindView(R.id.contentViewpager)
    ViewPager contentViewpager;
    @BindView(R.id.title_right_tv)
    TextView title_right_tv;

    private PageScrolledUtils pageScrolledUtils;

    @BindView(R.id.tab_view)
    View tabView;
    /**
     * The indicator's layout params are fetched once and shared: pageScrolledUtils changes them
     * while the pager scrolls, and updateTabState reapplies them so the changes take effect.
     */
    private FrameLayout.LayoutParams tabViewLayoutParams;

    private MainMessageListView messageListView;
    private CallRecordListView callRecordListView;


    //缓存的页面
    private List<View> pageViews;


    /**
     * Kept on the fragment object, so it survives the view being rebuilt and setupViews reopens
     * the page last shown.
     */
    private int currentPage;//当前页面 0：消息  1：通话记录


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // ButterKnife can only bind after the root view exists, and setupViews needs the bound
        // fields, so the order here is fixed.
        View view = super.onCreateView(inflater, viewGroup, bundle);
        unbinder = ButterKnife.bind(this, view);
        initHandler();
        setupViews();
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The DAOs are created here, after setupViews has already registered for events; onEvent
        // needs them for the online, delete and gift cases.
        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        remoteMessageDao = new RemoteMessageDao(ErliaoApplication.getInstance().getDatabase(), getContext());
        onlineUserDao = new OnlineUserDao(ErliaoApplication.getInstance().getDatabase());
        giftDao = new GiftDao(ErliaoApplication.getInstance().getDatabase());
        // Old gift rows are deleted on AsyncExecutor, off the main thread.
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                giftDao.deleteYesterdayGifts();
            }
        });
    }

    @Override
    protected void setupViews() {
        // Registration here pairs with the unregister in onDestroyView, so each view creation
        // registers once. EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        adjustStatusBarFill();


        tabViewLayoutParams = (FrameLayout.LayoutParams) tabView.getLayoutParams();
        pageViews = new ArrayList<>();
        // The two sizes are given in dp and converted to pixels for the current screen before
        // being handed to PageScrolledUtils along with the indicator view.
        pageScrolledUtils = new PageScrolledUtils(DisplayUtils.dip2px(getActivity(), 72), DisplayUtils.dip2px(getActivity(), 30), tabView);
        // Both page views are built once and cached in pageViews. The adapter adds and removes
        // these same instances and never creates new ones.
        messageListView = new MainMessageListView(getActivity(), getUid2(), isMaleGender());
        pageViews.add(messageListView);

        callRecordListView = new CallRecordListView(getActivity(), getUid2());
        pageViews.add(callRecordListView);

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // This identity check works because instantiateItem returns the page view itself
                // as the key.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(pageViews.get(position));

                return pageViews.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return super.getPageTitle(position);
            }
        };


        contentViewpager.setAdapter(pagerAdapter);
        contentViewpager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentPage is updated before updateTabState, which reads it to choose the
                // selected tab.
                currentPage = position;
                updateTabState();
                // The right title button, which clears unread counts, only applies to the message
                // page, so it is hidden on the call-record page.
                title_right_tv.setVisibility(currentPage == 0 ? View.VISIBLE : View.GONE);
                if (position == 1) {
                    // The call records are reloaded each time page 1 is selected, not only the
                    // first time.
                    callRecordListView.refreshRecordList();
                }
            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // currentPage still holds the page the scroll started from, so the indicator moves
                // relative to it.
                pageScrolledUtils.onPageScrolled(currentPage, position, positionOffset, tabViewLayoutParams);
            }
        });
        // currentPage is 0 on first creation, or the remembered page after the view is rebuilt.
        contentViewpager.setCurrentItem(currentPage);
        // Called directly so the tab state is right even when setting the current item fires no
        // page-selected callback.
        updateTabState();


        // The gender is read once here, and onEvent uses this cached value.
        isMale = isMaleGender();
    }


    /**
     * Clears both tabs and then selects the one for currentPage, so exactly one tab is selected.
     * Both branches reapply the shared layout params so that the indicator position set during
     * scrolling is laid out.
     */
    private void updateTabState() {
        tabCallRecordTv.setSelected(false);
        tabMessageTv.setSelected(false);


        if (currentPage == 0) {
            tabMessageTv.setSelected(true);
            tabView.setLayoutParams(tabViewLayoutParams);
        } else {
            tabCallRecordTv.setSelected(true);
            tabView.setLayoutParams(tabViewLayoutParams);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the view fields, and unregistering stops events from reaching the
        // DAOs and list views of a view that is gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tab_message_tv, R.id.tab_call_record_tv, R.id.title_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_message_tv:
                // Only switches when the tab differs from the current page; the switch then
                // reaches onPageSelected.
                if (currentPage != 0) {
                    contentViewpager.setCurrentItem(0);
                }
                break;
            case R.id.tab_call_record_tv:
                if (currentPage != 1) {
                    contentViewpager.setCurrentItem(1);
                }
                break;
            case R.id.title_right_tv:
                messageListView.ignoreUnreadRead();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        super.onEvent(messageEvent);
        // Both the update code and the sync code reload the whole message list from its data
        // source.
        if (messageEvent.getMessageEventCode() == EventCodes.messageUpdateCode || messageEvent.getMessageEventCode() == EventCodes.messageSyncCode) {//批量获取最新消息
            messageListView.getData();
        } else if (messageEvent.getMessageEventCode() == EventCodes.userOnlineCode) {//有人上线
            // Relies on isMale, which setupViews cached; the onlineNoticeCode branch below has no
            // such check and counts for both genders.
            if (isMale) {//男士不接收上线通知
                return;
            }
            // The data is a JSON string; if it fails to parse, the event is ignored, with no count
            // change and no row written.
            OnlineUser onlineUser = GsonTools.fromJson((String) messageEvent.getMessageEventData(), OnlineUser.class);
            if (onlineUser == null) {
                return;
            }
            messageListView.addOnlineNoticeNum();
            // insertOrReplace stores the user, so a repeat notice for the same user updates the
            // stored row rather than adding a second one.
            onlineUserDao.insertOrReplace(onlineUser);
        } else if (messageEvent.getMessageEventCode() == EventCodes.onlineNoticeCode) {
            OnlineUser onlineUser = GsonTools.fromJson((String) messageEvent.getMessageEventData(), OnlineUser.class);
            if (onlineUser == null) {
                return;
            }
            messageListView.addOnlineNoticeNum();
            onlineUserDao.insertOrReplace(onlineUser);
        } else if (messageEvent.getMessageEventCode() == EventCodes.deleteMessageCode) {//删除会话消息
            // The data must contain at least one "<>"; the conversation id is the part after the
            // first one. Example: "x<>123" gives "123", and "x<>" gives "" because limit -1 keeps
            // trailing empty parts, which then returns early.
            String fid = ((String) messageEvent.getMessageEventData()).split("<>", -1)[1];
            if (TextUtils.isEmpty(fid)) {
                return;
            }
            // Local messages for the conversation are removed. A remote-message row is kept but
            // blanked, and the list's section preview is blanked to match.
            messageDao.deleteOneMessageByFid(fid);
            if (remoteMessageDao.getMessageCount(fid) >= 1) {
                remoteMessageDao.updateContentByFid("", fid, fid);
                messageListView.updateSectionContentn(fid, "");
            }
        } else if (messageEvent.getMessageEventCode() == EventCodes.giftMessageCode) {//接收到礼物消息
            // userDetailInfo stays null until the first self-info reply arrives, so gifts received
            // before that, or while the love wall switch is off, are neither shown nor stored.
            if (userDetailInfo != null && userDetailInfo.getLoveWallSwitch()) {//爱心墙开关开启
                if (messageEvent.getMessageEventObject() != null && messageEvent.getMessageEventObject() instanceof GiftMessageInfo) {
                    if (messageListView != null) {
                        GiftMessageInfo giftMessageInfo = (GiftMessageInfo) messageEvent.getMessageEventObject();
                        messageListView.addFloatItem(giftMessageInfo);
                        giftDao.insertGift(giftMessageInfo);
                    }
                }
            }

        } else if (messageEvent.getMessageEventCode() == EventCodes.ignoreUnreadCode) {//忽略未读
            if (messageListView != null) {
                messageListView.ignoreUnreadRead();
            }
        }
    }


    private MessageDao messageDao;
    private RemoteMessageDao remoteMessageDao;
    private OnlineUserDao onlineUserDao;
    private GiftDao giftDao;

    @Override
    public void onFragmentMessage(Message message) {
        super.onFragmentMessage(message);
        switch (message.what) {
            // 1010 is the request code passed in requestUserInfo, so this is the reply to that
            // request.
            case 1010:
                if (message.obj instanceof UserDetailInfo) {
                    userDetailInfo = (UserDetailInfo) message.obj;
                    if (messageListView != null) {
                        // The list view only receives these values when it already exists.
                        messageListView.setNewVistorNum(userDetailInfo.getNewVisitNum());
                        messageListView.setLoveSwitch(userDetailInfo.getLoveWallSwitch());
                    }
                }
                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the visitor count and love-wall switch every time the fragment comes back into
        // view.
        requestUserInfo();
    }

    private UserDetailInfo userDetailInfo;

    private void requestUserInfo() {
        UserInfoHttpMsg userInfoHttpMsg = new UserInfoHttpMsg(this, ApiUrls.selfInfoUrl, 1010);
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", getUid2());
        map.put("loginKey", getLoginKey());
        // tid is the user's own uid, so the request returns the user's own details.
        map.put("tid", getUid2());
        userInfoHttpMsg.sendWithExtra(map, 0, null);
    }


    private boolean isMale = false;

    private boolean isMaleGender() {
        // The gender is read from stored preferences with a default of 1, so a user with no stored
        // gender counts as male.
        return UserInfoSharedPreference.getUserInfoInt(getContext(), "gender", 1) == 1;
    }
}
