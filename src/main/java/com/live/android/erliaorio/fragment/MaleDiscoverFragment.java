/*
 * Shows a male user a paged list of female users to greet, chat with or open, plus voice and video
 * random-match buttons and a one-time return-reward dialog. Each server request carries a request
 * code (2001 greet, 2023 list, 2035 reward, 2036 match), and its reply comes back through
 * onFragmentMessage, where that code picks the branch. The 100000 branch reads the request code
 * from arg1 and an error code from arg2. The page counter is shared between loadUsers, the refresh
 * listener and the list handler. matchType is shared between the match buttons, the cancel
 * listeners and the delayed match handlers.
 */
package com.live.android.erliaorio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.lib.widget.recyclerview.LoadMoreRecyclerView;
import com.ab.lib.widget.recyclerview.layoutmanger.ALinearLayoutManager;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.call.CallMainActivity;
import com.live.android.erliaorio.activity.discover.FemaleMatcherActivity;
import com.live.android.erliaorio.activity.discover.SayHiEditMainActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.activity.voice.VoiceMainActivity;
import com.live.android.erliaorio.adapter.MaleDiscoverAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.FindHttpMsg;
import com.live.android.erliaorio.api.request.ForwardHttpMsg;
import com.live.android.erliaorio.api.request.ListResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.FemaleUser;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.live.android.erliaorio.widget.EmptyView;
import com.live.android.erliaorio.widget.dialog.BackHomeRewardDialog;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.MatchingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 男用户----缘分交友界面
 */

public class MaleDiscoverFragment extends BaseFragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler)
    LoadMoreRecyclerView rvUser;
    @BindView(R.id.tv_random_num_video)
    TextView tvRandomNumVideo;
    @BindView(R.id.tv_random_num_voice)
    TextView tvRandomNumVoice;
    /**
     * Holds the list rows. They are cleared when a page-1 reply arrives and appended to on every
     * other page.
     */
    private MaleDiscoverAdapter adapter;
    private BackHomeRewardDialog backHomeRewardDialog;
    /**
     * Number of the last list page requested, where 0 means none yet. loadUsers pre-increments it,
     * so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Each match button creates a fresh dialog into its own field. The match handlers dismiss
     * whichever of the two is non-null.
     */
    private MatchingDialog voiceMatchDialog, videoMatchDialog;
    /**
     * Created on first use in showNoSayHiDialog and reused after that.
     */
    private CommDialog commDialog;
    /**
     * 0为视频匹配，1为语音匹配，-1为已取消
     */
    private int matchType;
    /**
     * Starts as the stored profile loaded in setupViews and is replaced by the matched user from a
     * 2036 reply. openVoiceMain and openCallMain pass it on to the call screens.
     */
    private UserBaseInfo userBaseInfo;

    /**
     * Views are bound before setupViews, which uses them. A positive stored comeBackAward shows
     * the reward dialog; with the default 0 no dialog appears. Taking the reward sends
     * requestBackHomeReward, and its 2035 reply marks the reward as taken.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        setupViews();
        int comeBackAward = (int) SharedPreferencesUtil.getData(getContext(), "comeBackAward", 0);
        if (comeBackAward > 0) {
            backHomeRewardDialog = BackHomeRewardDialog.get()
                    .setAward(comeBackAward)
                    .setOnClickListener(new BackHomeRewardDialog.onRewardListener() {
                        @Override
                        public void onTakeReward(int coin) {
                            requestBackHomeReward(coin);
                        }
                    });
            backHomeRewardDialog.show(getChildFragmentManager());
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_male_discover;
    }

    @Override
    protected void setupViews() {
        // initHandler is called before any request is sent.
        initHandler();
        userBaseInfo = UserInfoSharedPreference.getUserInfo(getContext());
        adapter = new MaleDiscoverAdapter(getContext());
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setEmptyState(0);
        emptyView.setContent("暂时没有数据", R.drawable.ic_home_empty_2, 30);
        rvUser.setLayoutManager(new ALinearLayoutManager(getContext()));
        rvUser.setAdapter(adapter);
        rvUser.setLoadMoreEnabled(true);
        rvUser.setOnLoadListener(new LoadMoreRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadUsers();
            }
        });
        // Pull to refresh resets page to 0 and re-enables load-more. The next request is therefore
        // page 1, and the 2023 handler drops the old rows before adding the new ones.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                rvUser.setNoMore(false);
                loadUsers();
            }
        });
        // First page request; its reply arrives as message 2023.
        loadUsers();
        adapter.setListener(new MaleDiscoverAdapter.DiscoverActionListener() {
            @Override
            public void onSayHi(FemaleUser userInfo) {
                showLoading(null, R.string.greeting);
                sendGreeting(userInfo);
            }

            @Override
            public void onChat(FemaleUser userInfo) {
                ChatPersonalActivity.openChat(getContext(),
                        userInfo.getUserSimple().getUid(),
                        userInfo.getUserSimple().getName(),
                        userInfo.getUserSimple().getHead(),
                        userInfo.getUserSimple().getGender()
                );
            }

            @Override
            public void onItemClick(FemaleUser userInfo) {
                Intent mIntent;
                mIntent = new Intent(getContext(), UserInfoActivity.class);
                mIntent.putExtra("uid", userInfo.getUserSimple().getUid());
                startActivity(mIntent);
            }
        });
        // Each label draws its own random count, so the two usually differ.
        String random = String.format(Locale.getDefault(), "%d 位女神等你聊天", getRandomNum());
        tvRandomNumVoice.setText(random);
        String randomImg = String.format(Locale.getDefault(), "%d 位女神等你聊天", getRandomNum());
        tvRandomNumVideo.setText(randomImg);
    }

    private void requestBackHomeReward(int reward) {
        // Request code 2035 routes the reply to the case that marks the reward dialog as taken.
        ForwardHttpMsg forwardHttpMsg = new ForwardHttpMsg(this, ApiUrls.comeBackAwardUrl, 2035);
        HashMap<String, Object> params = new HashMap<>();
        params.put("comeBackAward", reward);
        forwardHttpMsg.sendRequest(params);
    }

    //打招呼
    private void sendGreeting(FemaleUser user) {
        // The user is passed along with the request so that the 2001 reply can say which row to
        // mark as greeted.
        FindHttpMsg greetHttpMsg = new FindHttpMsg(this, ApiUrls.findGreetUrl, 2001);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getUid2());
        params.put("tid", user.getUserSimple().getUid());
        params.put("loginKey", getLoginKey());
        greetHttpMsg.sendRequest(params, 0, user);
    }

    //显示无打招呼内容提示框
    private void showNoSayHiDialog() {
        if (commDialog == null) {
            commDialog = new CommDialog(getActivity());
        }
        commDialog.showDialogComm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commDialog.dismiss();
                Intent intent = new Intent(activity, SayHiEditMainActivity.class);
                activity.startActivity(intent);
            }
        }, "你还没有设置打招呼内容，设置后即可打招呼", null, "取消", "去设置", "温馨提示", false);
    }

    /**
     * page is increased before sending, so it always holds the number just requested. The 2023
     * handler and the failure branch both rely on this.
     */
    private void loadUsers() {
        FindHttpMsg userListHttpMsg = new FindHttpMsg(this, ApiUrls.greetListUrl, 2023);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", ++page);
        userListHttpMsg.sendRequest(params, 2023, null);
    }

    @Override
    public void onFragmentMessage(Message msg) {
        super.onFragmentMessage(msg);
        // Any reply, success or failure, stops the pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 100000:
                // A failed list page releases the load-more footer and is asked for again.
                if (msg.arg1 == 2023) {
                    rvUser.loadMoreComplete();
                    if (page > 1) {
                        page--;
                    }
                }
                // On failure, arg2 620 shows the dialog about missing greeting text. A failed
                // match (arg1 2036) waits 2 s, closes the dialog for the current matchType, then
                // shows msg.obj as a toast. Any other failure just shows msg.obj. If matchType is
                // -1 after a cancel, no dialog is closed here, but the toast still shows.
                if (msg.arg2 == 620) {
                    showNoSayHiDialog();
                } else if (msg.arg1 == 2036) {
                    final String toastText = String.valueOf(msg.obj);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (matchType == 1) {
                                if (voiceMatchDialog != null) {
                                    voiceMatchDialog.dismiss();
                                }
                            }
                            if (matchType == 0) {
                                if (videoMatchDialog != null) {
                                    videoMatchDialog.dismiss();
                                }
                            }
                            ErliaoApplication.getInstance().showToast(toastText);
                        }
                    }, 2000);
                } else {
                    String tost = String.valueOf(msg.obj);
                    ErliaoApplication.getInstance().showToast(tost);
                }

                break;
            case 2001://打招呼结果
                String str = (String) msg.obj;
                ErliaoApplication.getInstance().showToast(str);
                // 标志成功打招呼的对象
                if (msg.getData().get(callBackKey1) != null) {
                    FemaleUser info = (FemaleUser) msg.getData().get(callBackKey1);
                    adapter.markGreeted(info);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2023://获取用户列表结果
                rvUser.loadMoreComplete();
                List<FemaleUser> usersList = (List<FemaleUser>) msg.obj;
                if (usersList != null) {
                    // page equals the number just requested, so page 1 means a first load or a
                    // refresh, and the old rows are dropped. An empty later page turns load-more
                    // off, while an empty first page only leaves the list empty. A null list
                    // changes nothing.
                    if (page == 1) {
                        adapter.clearUsers();
                    }
                    adapter.addUsers(usersList);
                    adapter.notifyDataSetChanged();
                    if (page > 1 && usersList.isEmpty()) {
                        rvUser.setNoMore(true);
                    }
                }
                break;
            case 2036://随机匹配结果
                JSONObject json = (JSONObject) msg.obj;
                try {
                    // The matched user replaces userBaseInfo before a call screen is opened. If
                    // the reply has no "user" key, get throws JSONException and only the failure
                    // toast is shown.
                    userBaseInfo = GsonTools.fromJson(json.get("user").toString(), UserBaseInfo.class);
                    // After 1 s both dialogs are closed and matchType picks the screen: 0 opens
                    // video, 1 opens voice, and -1 (cancelled) opens neither. For example, tapping
                    // voice sets matchType to 1, and a cancel then sets it to -1, so a late reply
                    // opens nothing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (voiceMatchDialog != null) {
                                voiceMatchDialog.dismiss();
                            }
                            if (videoMatchDialog != null) {
                                videoMatchDialog.dismiss();
                            }
                            //弹出匹配
                            if (matchType == 0) {
                                openCallMain();
                            } else if (matchType == 1) {
                                openVoiceMain();
                            }
                        }
                    }, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErliaoApplication.getInstance().showToast("匹配失败，请重新尝试");
                }
                break;
            case 2035://领取归来奖励的返回结果
                if (backHomeRewardDialog != null) {
                    backHomeRewardDialog.takeRewardSuccess();
                }
                break;
        }
    }

    /**
     * Both match buttons refuse to start while a call is in progress. Otherwise they show a fresh
     * matching dialog whose cancel sets matchType to -1, then set matchType and request a match of
     * the same type.
     */
    @OnClick({R.id.fl_match, R.id.edit_img, R.id.voice_match, R.id.video_match})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_match:
                Intent intent = new Intent(getContext(), FemaleMatcherActivity.class);
                startActivity(intent);
                break;
            case R.id.edit_img:
                Intent edit = new Intent(getContext(), SayHiEditMainActivity.class);
                startActivity(edit);
                break;

            case R.id.voice_match:
                //随机陪聊-----语聊
                if (ErliaoApplication.getInstance().isInRoom()) {
                    ErliaoApplication.getInstance().showToast("正在通话中,请结束其他通话再进行尝试");
                    return;
                }
                voiceMatchDialog = MatchingDialog.get();
                voiceMatchDialog.setOnCancelMatchListener(new MatchingDialog.onCancelMatchListener() {
                    @Override
                    public void onCancel() {
                        matchType = -1;
                    }
                });
                voiceMatchDialog.show(getChildFragmentManager());
                // matchType is set before the request so that the reply handlers see the current
                // type.
                matchType = 1;
                requestMatch(1);
                break;
            case R.id.video_match:
                if (ErliaoApplication.getInstance().isInRoom()) {
                    ErliaoApplication.getInstance().showToast("正在通话中,请结束其他通话再进行尝试");
                    return;
                }
                videoMatchDialog = MatchingDialog.get();
                videoMatchDialog.setOnCancelMatchListener(new MatchingDialog.onCancelMatchListener() {
                    @Override
                    public void onCancel() {
                        matchType = -1;
                    }
                });
                videoMatchDialog.show(getChildFragmentManager());
                matchType = 0;
                requestMatch(0);
                break;
        }
    }

    //语聊通话
    public void openVoiceMain() {
        Intent intent = new Intent(getContext(), VoiceMainActivity.class);
        intent.putExtra("fromAsk", true);
        intent.putExtra("userBaseInfo", userBaseInfo);
        startActivity(intent);
    }

    //视频通话
    public void openCallMain() {
        Intent intent = new Intent(getContext(), CallMainActivity.class);
        intent.putExtra("fromAsk", true);
        intent.putExtra("userBaseInfo", userBaseInfo);
        startActivity(intent);

    }

    //随机接听
    private void requestMatch(int callType) {
        // callTimeId is the current time in milliseconds. callType 0 asks for video and 1 for
        // voice, matching matchType. The reply arrives as 2036.
        ListResponseHandler listHttpMsg = new ListResponseHandler(this, ApiUrls.matchesCallUrl, 2036);
        HashMap<String, Object> params = new HashMap<>();
        params.put("callTimeId", System.currentTimeMillis());
        params.put("callType", callType);
        listHttpMsg.sendRequest(params);
    }

    /**
     * nextInt(101) returns 0 to 100, so the count ranges from 100 to 200 inclusive; for example, a
     * draw of 37 gives 137.
     */
    public int getRandomNum() {
        Random random = new Random();
        int num = random.nextInt(101) + 100;
        return num;
    }
}
