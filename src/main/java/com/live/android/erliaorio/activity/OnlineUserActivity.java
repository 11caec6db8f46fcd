/*
 * Shows a list of users for one of two notices, chosen by the TYPE extra (0 for new users, any
 * other value for online users). The users come from a local database one hour at a time and page
 * backwards in time as the user scrolls. Queries run on AsyncExecutor and post their lists to the
 * activity handler, where onHandleMessage merges them into usersByHour and the flat users list
 * that the adapter draws. A greet request goes out over HTTP. On success it marks the user greeted
 * in the database, in OnlineUserManager and in every matching row. Rows older than three days are
 * purged when the screen opens.
 */
package com.live.android.erliaorio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.discover.SayHiEditMainActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.FindHttpMsg;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.OnlineUser;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.live.android.erliaorio.cache.OnlineUserManager;
import com.live.android.erliaorio.cache.async.AsyncExecutor;
import com.live.android.erliaorio.db.OnlineUserDao;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.TimeUtils;
import com.live.android.erliaorio.widget.decoration.VerticalSpaceItemDecoration;
import com.live.android.erliaorio.widget.dialog.CommDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 *
 * 新人通知 or 上线通知
 */
public class OnlineUserActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;
    private OnlineUserAdapter adapter;
    private List<ArrayList<OnlineUser>> userGroups = new ArrayList<>();
    /**
     * Keys are hours taken from the first user of each loaded batch. Refresh rebuilds users from
     * this map in key order, so the latest hour comes first. Hours of day lie in 0–23, so o2 - o1
     * cannot overflow.
     */
    private NavigableMap<Integer, List<OnlineUser>> usersByHour = new TreeMap<>(new Comparator<Integer>() {
        public int compare(Integer o1, Integer o2) {
            return o2 - o1;     // 以时间降序存储，比如最新时间 20点，10点，9点，8点.....
        }
    });
    /**
     * Holds the contents of usersByHour flattened in key order, with each hour's users newest
     * first, so position 0 is the newest entry. Time rows and user rows both live here and are
     * told apart by getViewType.
     */
    private List<OnlineUser> users = new ArrayList<>();             // 展现在recyclerView里的数据集
    /**
     * Set true before each load starts. It is cleared only when a non-empty hour is shown or hour
     * falls below zero, so empty hours chained in the handler keep it set.
     */
    private boolean loading = false;                       // 是否正在加载中
    private int listType;                                  // 0:新人通知 1:上线通知
    /**
     * Starts at the current hour of day and is only ever decremented. It can reach -1, which the
     * load handler treats as the end of the data.
     */
    private int hour;                                      // 当前加载到的小时
    private OnlineUserDao onlineUserDao;                  // 操作数据库
    private CommDialog commDialog;
    /**
     * Once a greeting succeeds this stays true, so every later onStop of this instance posts the
     * event.
     */
    private boolean greetSent = false;                      // 打招呼发送了

    /**
     * The type is read back in onCreate under the same TYPE key.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, OnlineUserActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_user);
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        initHandler();

        onlineUserDao = new OnlineUserDao(ErliaoApplication.getInstance().getDatabase());
        // A missing extra gives -1. finish() only schedules the close, so the code below still
        // runs during this call.
        listType = getIntent().getIntExtra("TYPE", -1);
        if (listType == -1) {
            ErliaoApplication.getInstance().showToast("获取数据失败，请重新进入");
            finish();
        }

        if (listType == 0) {
            tvTitle.setText("新人通知");
        } else {
            tvTitle.setText("上线通知");
        }

        // RecyclerView 初始化
        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(DisplayUtils.dip2px(this, 4.0F));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout draws position 0, the newest entry, at the bottom. Older hours appended
        // to the end of users therefore appear above it, and scrolling up reaches older data.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter = new OnlineUserAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) returning false means the list sits at its top edge,
                // where the oldest loaded entries are. The loading flag stops a second scroll
                // event from requesting another hour before the first result arrives. For example,
                // when 14 o'clock is showing, hour becomes 13 and that hour is queried.
                if (!recyclerView.canScrollVertically(-1) && !loading) {
                    // 滑动到顶部，加载前一小时的数据
                    loading = true;
                    loadMoreUsers(listType, --hour);
                }

                // 刷新列表
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    refreshUsers(listType, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                }
            }
        });

        // hour, loading初始化
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        loading = true;

        // 开启异步任务加载更多用户
        loadMoreUsers(listType, hour);

        // 删除三天前的数据
        deleteOldUsers();
    }

    // 从数据库刷新最新的在线用户
    private void refreshUsers(final int type, final int hour) {
        // Runs the query off the main thread and hands the list to the handler with what 2334.
        // There the list replaces the batch for its hour instead of being appended.
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<OnlineUser> s = onlineUserDao.getOnlineUserListByHour(type, hour);
                Message m = Message.obtain();
                m.obj = s;
                m.what = 2334;     // 刷新
                handler.sendMessage(m);
            }
        });
    }

    // 从数据库加载在线用户
    private void loadMoreUsers(final int type, final int hour) {
        // Runs the same query as refreshUsers but posts it with what 2333, which the handler
        // appends to users. If hour is already negative, the handler discards the result.
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<OnlineUser> s = onlineUserDao.getOnlineUserListByHour(type, hour);
                Message m = Message.obtain();
                m.obj = s;
                m.what = 2333;     // 加载
                handler.sendMessage(m);
            }
        });
    }

    // 删除三天前的数据
    private void deleteOldUsers() {
        // Nothing waits for this purge, and it reports nothing back to the handler.
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onlineUserDao.deleteThreeDayAgoDatas();
            }
        });
    }

    @OnClick({R.id.left_img, R.id.edit_img})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.edit_img:
                Intent intent = new Intent(context,SayHiEditMainActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 打招呼
    private void sendGreeting(OnlineUser user) {
        // resetLoading in onHandleMessage closes this dialog, either on the 2001 result or on the
        // 100000/620 message.
        showLoadingDialog(null, R.string.greeting);
        // The result of this request arrives in onHandleMessage with what 2001. The user is passed
        // along so the handler can mark that user greeted.
        FindHttpMsg findHttpMsg = new FindHttpMsg(this, ApiUrls.findGreetUrl, 2001);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("tid", user.getUid());
        params.put("loginKey", getLoginKey());
        findHttpMsg.sendWithExtra(params, 0, user);
    }

    // 打开聊天
    private void openChat(OnlineUser user) {
        Intent intent = new Intent(this, ChatPersonalActivity.class);
        intent.putExtra("uid", user.getUid());
        intent.putExtra("name", user.getName());
        intent.putExtra("head", user.getHead());
        // gender is sent as the fixed value 2 and is not taken from the user.
        intent.putExtra("gender", 2);
        intent.putExtra("fromUser", false);
        startActivity(intent);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Results from background queries or requests can arrive after finish(), and are dropped
        // then.
        if (isFinishing()) {
            return;
        }
        int action = msg.what;
        if (action == 2001) {
            // 打招呼结果
            resetLoading();
            ErliaoApplication.getInstance().showToast((String) msg.obj);
            // The greeting is recorded only when the greeted user comes back in the message data.
            // It is then recorded in OnlineUserManager, through updateGreet in the database, and
            // in every row of this screen with the same uid.
            if (msg.getData().get(callbackKey1) != null) {
                OnlineUser user = (OnlineUser) msg.getData().get(callbackKey1);
                cacheUser(user);
                if (user != null) {
                    onlineUserDao.updateGreet(user.getUid());
                }
                adapter.markGreeted(user);
                greetSent = true;
            }
        } else if (msg.what == 2333) {
            // 加载到数据啦
            List<OnlineUser> loadedUsers = (List<OnlineUser>) msg.obj;
            // hour drops below zero once the 0 o'clock query has run. That last result is
            // discarded and loading is cleared, so each later scroll to the top shows the toast
            // again.
            if (hour < 0) {
                ErliaoApplication.getInstance().showToast("没有更多数据");
                loading = false;
                return;
            }
            // Empty hours are skipped by chaining straight to the previous hour while loading
            // stays true. For example, at 14 with nothing stored for 14 or 13, the queries run for
            // 13 and then 12, until one returns rows or hour passes 0.
            if (loadedUsers == null || loadedUsers.size() == 0) {
                // 继续加载前一小时的数据
                loadMoreUsers(listType, --hour);
                return;
            }
            // Sorting first makes get(0) the newest login. Its getHour() becomes the map key, not
            // the hour that was queried.
            sortByLoginTime(loadedUsers);
            OnlineUser user = loadedUsers.get(0);
            usersByHour.put(user.getHour(), loadedUsers);

            // 刷新view
            boolean scroll = users.size() == 0;
            users.addAll(loadedUsers);
            adapter.notifyDataSetChanged();
            if (scroll) {
                recyclerView.scrollToPosition(0);
            }

            loading = false;
        } else if (msg.what == 2334) {
            List<OnlineUser> refreshedUsers = (List<OnlineUser>) msg.obj;
            // An empty refresh leaves the existing batch for that hour in place.
            if (refreshedUsers == null || refreshedUsers.size() == 0) {
                return;
            }
            sortByLoginTime(refreshedUsers);
            OnlineUser user = refreshedUsers.get(0);
            usersByHour.put(user.getHour(), refreshedUsers);

            // 刷新view
            users.clear();
            for (Map.Entry<Integer, List<OnlineUser>> entry : usersByHour.entrySet()) {
                users.addAll(entry.getValue());
            }
            adapter.notifyDataSetChanged();
        } else if (msg.what == 100000 && msg.arg2 == 620) {
            // 为找到自己的打招呼内容
            resetLoading();
            showNoGreetingDialog();
        }
    }

    /**
     * The dialog is created once and reused. Its confirm button dismisses it and opens
     * SayHiEditMainActivity, the same screen the edit button opens.
     */
    private void showNoGreetingDialog() {
        if (commDialog == null)
            commDialog = new CommDialog(this);
        commDialog.showDialogComm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commDialog.dismiss();
                Intent intent = new Intent(context, SayHiEditMainActivity.class);
                context.startActivity(intent);
            }
        }, "你还没有设置打招呼内容，设置后即可打招呼", null, "取消", "去设置", "温馨提示", false);
    }

    /**
     * Reads straight from the activity's users list, so every change to users must be followed by
     * a notify call on the main thread, as the handler does.
     */
    class OnlineUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        protected OnlineUserAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates a login-time row and type 1 a user row. The type comes from
            // getItemViewType.
            if (viewType == 0) {
                View view = LayoutInflater.from(OnlineUserActivity.this)
                        .inflate(R.layout.item_add_time, parent, false);
                TimeViewHolder viewHolder = new TimeViewHolder(view);
                return viewHolder;

            } else if (viewType == 1) {
                View view = LayoutInflater.from(OnlineUserActivity.this)
                        .inflate(R.layout.item_user_online_notice, parent, false);
                OnlineUserViewHolder viewHolder = new OnlineUserViewHolder(view);
                return viewHolder;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OnlineUserViewHolder) {
                OnlineUserViewHolder userHolder = (OnlineUserViewHolder) holder;

                // user is captured as final, and both listeners are replaced on every bind, so
                // taps act on the user now bound to this row.
                final OnlineUser user = users.get(position);
                userHolder.tvUsername.setText(user.getName());

                // 加载用户头像
                GlideHelper.requestManagerFor(userHolder.itemView)
                        .load(user.getHead())
                        .into(userHolder.civAvatar);

                // 设置 打招呼 or 对话 的按钮动作
                if (user.getGreet() == 0) {
                    GlideHelper.requestManagerFor(userHolder.itemView)
                            .load(R.drawable.btn_say_hi_normal)
                            .into(userHolder.ivGreet);
                } else {
                    GlideHelper.requestManagerFor(userHolder.itemView)
                            .load(R.drawable.btn_sms_normal)
                            .into(userHolder.ivGreet);
                }


                // 设置点击事件
                userHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OnlineUserActivity.this, UserInfoActivity.class);
                        intent.putExtra("uid", user.getUid());
                        startActivity(intent);
                    }
                });
                // greet 1 opens the chat. Otherwise a greeting request goes out, and after success
                // markGreeted flips the flag so that the next tap opens the chat.
                userHolder.ivGreet.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (user.getGreet() == 1) {
                            openChat(user);
                        } else {
                            sendGreeting(user);
                        }
                    }
                });
                userHolder.tvAbout.setText(user.getAbout());

                // 设置性别年龄
                userHolder.tvGenderAge.setText(String.valueOf(user.getAge()));

            } else if (holder instanceof TimeViewHolder) {
                TimeViewHolder addTimeHolder = (TimeViewHolder) holder;
                // A time row reads the login time of its own entry in users, so these entries must
                // carry a loginTime.
                addTimeHolder.tvAddTime.setText(TimeUtils.getTime(users.get(position).getLoginTime()));
            }
        }

        /**
         * Matches by uid, so every copy of the same user across hour batches is marked. A full
         * notifyDataSetChanged then rebinds the icons.
         */
        public void markGreeted(OnlineUser user) {
            for (OnlineUser u : users) {
                if (u.getUid() == user.getUid()) {
                    u.setGreet(1);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Each entry carries its own row type, which must be 0 or 1 to match
            // onCreateViewHolder.
            return users.get(position).getViewType();
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        class OnlineUserViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.avatar)
            CircleImageView civAvatar;
            @BindView(R.id.username)
            TextView tvUsername;
            @BindView(R.id.about)
            TextView tvAbout;
            @BindView(R.id.genderAge)
            TextView tvGenderAge;
            @BindView(R.id.sms)
            ImageView ivGreet;


            public OnlineUserViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        class TimeViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.add_time)
            TextView tvAddTime;

            public TimeViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Sorts in place by loginTime, largest first. For example, times 300, 500, 100 become 500,
     * 300, 100. Equal times keep their order because Collections.sort is stable.
     */
    private void sortByLoginTime(List<OnlineUser> users) {
        Collections.sort(users, new Comparator<OnlineUser>() {
            @Override
            public int compare(OnlineUser u1, OnlineUser u2) {
                if (u2.getLoginTime() > u1.getLoginTime()) {
                    return 1;
                } else if (u2.getLoginTime() < u1.getLoginTime()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Keeps OnlineUserManager in step with the database update made in the 2001 branch.
     */
    private void cacheUser(OnlineUser u) {
        OnlineUserManager.getInstance().markGreeted(u);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The event is posted when the screen stops rather than at greet time, and only if a
        // greeting succeeded.
        if (greetSent) {
            EventBus.getDefault().post(new MessageEvent(37));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
