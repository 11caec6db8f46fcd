/*
 * Runs the "me" tab: it shows the signed-in user's profile (head image, name, ID, diamond count,
 * fans and follows) from values cached in UserInfoSharedPreference, and sends row taps to other
 * screens. Each onResume and each pull-to-refresh sends a self-info request whose result comes
 * back through onFragmentMessage with what 1010. That branch saves the details to the preferences,
 * reloads userBaseInfo from them and redraws through refreshUserViews. The do-not-disturb switch
 * goes through one shared confirm dialog, which either sends the update or flips the switch back.
 * The daily-task row uses two more requests, 2024 to list tasks and 2025 to finish one, and their
 * answers also arrive through onFragmentMessage.
 */
package com.live.android.erliaorio.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.ChargeSettingActivity;
import com.live.android.erliaorio.activity.GeneralWebViewActivity;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.discover.SayHiEditMainActivity;
import com.live.android.erliaorio.activity.me.AccountSafeActivity;
import com.live.android.erliaorio.activity.me.FansFollowActivity;
import com.live.android.erliaorio.activity.me.RechargeMainActivity;
import com.live.android.erliaorio.activity.me.SettingActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.me.UserInfoEditActivity;
import com.live.android.erliaorio.activity.me.WithdrawMainActivity;
import com.live.android.erliaorio.activity.me.work.BeautySettingActivity;
import com.live.android.erliaorio.activity.recharge.RechargeLimiterActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.DailyTask;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.TextConfigSharedPreference;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.SlideSwitch;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.DailyTaskDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * ButterKnife fills the view fields in onCreateView and clears them in onDestroyView, so they can
 * only be used between those two calls.
 */
public class MeFragment extends BaseFragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.level_img)
    ImageView levelImg;
    /**
     * diamondTv is bound to tv_diamond_num and tvDiamondNum to diamond_tv; showDiamond chooses
     * between the two by gender.
     */
    @BindView(R.id.tv_diamond_num)
    TextView diamondTv;
    @BindView(R.id.diamond_tv)
    TextView tvDiamondNum;
    @BindView(R.id.fans_tv)
    TextView fansTv;
    @BindView(R.id.follow_tv)
    TextView followTv;
    @BindView(R.id.add_fans_tv)
    TextView addFansTv;
    @BindView(R.id.working_ll)
    LinearLayout workingLl;
    @BindView(R.id.income_ll)
    LinearLayout incomeLl;
    @BindView(R.id.consortia_ll)
    LinearLayout consortiaLl;
    @BindView(R.id.location_ss)
    SlideSwitch locationSs;
    @BindView(R.id.work_title_tv)
    TextView workTitleTv;
    @BindView(R.id.work_state_tv)
    TextView workStateTv;
    @BindView(R.id.share_reward_ll)
    LinearLayout shareRewardLl;
    @BindView(R.id.ll_recharge_limiter)
    LinearLayout llRechargeLimiter;

    @BindView(R.id.share_reward_tv)
    TextView shareRewardTv;
    @BindView(R.id.share_reward_img)
    ImageView shareRewardImg;
    @BindView(R.id.share_reward_main_tv)
    TextView shareRewardMainTv;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.ll_money_setting)
    LinearLayout llMoneySetting;

    @BindView(R.id.rl_diamond)
    RelativeLayout rlDiamond;

    @BindView(R.id.recharge_ll)
    LinearLayout llRecharge;

    @BindView(R.id.iv_recharge_gif)
    ImageView ivRechargeGif;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;

    @BindView(R.id.ll_daily_job)
    LinearLayout llDailyJob;

    @BindView(R.id.ll_invite)
    LinearLayout llInvite;
    @BindView(R.id.ll_beauty_setting)
    LinearLayout llBeauty;
    @BindView(R.id.ll_keep_slience)
    LinearLayout llKeepSlience;

    /**
     * Reused by most click branches; only the ll_invite branch declares its own local Intent.
     */
    private Intent intent;
    private int redColor, textColor;

    private Typeface typeface;
    private UserBaseInfo userBaseInfo;
    /**
     * Stays null until the first 1010 response arrives, so handleTaskSkip checks it before reading
     * the photo list.
     */
    private UserDetailInfo userDetailInfo;
    /**
     * Created on the first toggle and shared by the open and close prompts; both button listeners
     * dismiss it through this field.
     */
    private CommDialog disturbDialog;
    private DailyTaskDialog dailyTaskDialog;

    /**
     * Read once in setupViews with a null default, so it may be null and stays unchanged until the
     * views are set up again.
     */
    private String inviteUrl;//邀请好友的链接

    @Override
    protected void setupViews() {
        adjustStatusBarFill();
        initHandler();
        // Must be loaded before showUserId and refreshUserViews run, because both dereference it.
        userBaseInfo = UserInfoSharedPreference.getUserInfo(getActivity());
        Resources rs = getActivity().getResources();
        redColor = rs.getColor(R.color.btn_red);
        textColor = rs.getColor(R.color.dec_text_color);

        // The condensed font is loaded from assets on every setup and applied only to the three
        // number views.
        typeface = Typeface.createFromAsset(ErliaoApplication.getInstance().getAssets(), "fonts/D-DINCondensed.otf");
        fansTv.setTypeface(typeface);
        followTv.setTypeface(typeface);
        addFansTv.setTypeface(typeface);
        // Sliding the switch does not send anything yet; it only opens the matching confirm
        // dialog, whose buttons decide whether to send or revert.
        locationSs.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                showOpenDisturbDialog();
            }

            @Override
            public void close() {
                showCloseDisturbDialog();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestUserInfo();
            }
        });
        new TextConfigSharedPreference();
        // The guild-income row shows only when a non-blank consortiaUrl is cached; the click
        // branch reads the same key again.
        String consortiaUrl = UserInfoSharedPreference.getUserInfoString(getActivity(), "consortiaUrl", "");
        consortiaLl.setVisibility(StringUtils.isBlank(consortiaUrl) ? View.GONE : View.VISIBLE);
        showUserId();
        refreshUserViews();

        inviteUrl = UserInfoSharedPreference.getUserInfoString(getContext(), "inviteUrl", null);
        // Gender comes from the cached "gender" int. Both branches hide the recharge and
        // money-setting rows. Non-male users also lose the diamond and daily-task rows, while male
        // users lose the share-reward row and get the daily-task row.
        if (!isMale()) {
            rlDiamond.setVisibility(View.GONE);
            llMoneySetting.setVisibility(View.GONE);
            llDailyJob.setVisibility(View.GONE);
            llRecharge.setVisibility(View.GONE);
        } else {
            shareRewardLl.setVisibility(View.GONE);
            llRecharge.setVisibility(View.GONE);
            llMoneySetting.setVisibility(View.GONE);
            llDailyJob.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty covers both the null default and an empty string, so the invite row is
        // hidden in either case.
        llInvite.setVisibility(TextUtils.isEmpty(inviteUrl) ? View.GONE : View.VISIBLE);
    }

    private void requestUserInfo() {
        // The code 1010 must match the first branch of onFragmentMessage, which is where the
        // parsed UserDetailInfo is delivered.
        ApiResponseHandler cb = new ApiResponseHandler(this, ApiUrls.selfInfoUrl, 1010);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getUid2());
        params.put("loginKey", getLoginKey());
        // tid is the same uid as the requester, so the server is asked for the user's own profile.
        params.put("tid", getUid2());
        cb.request(params, 0, null);
    }

    private void showOpenDisturbDialog() {
        if (disturbDialog == null) {
            // Not cancelable, so the dialog is closed through one of its two buttons, both of
            // which call dismiss.
            disturbDialog = new CommDialog(activity);
            disturbDialog.setCancelable(false);
        }
        disturbDialog.showDialogComm(createDisturbUpdateListener(true), "开启免打扰后，他人将无法\n向你发起视频邀请",
                createDialogCancelListener(true), "取消", "开启", "开启免打扰", true);
    }

    private void showCloseDisturbDialog() {
        if (disturbDialog == null) {
            disturbDialog = new CommDialog(activity);
            disturbDialog.setCancelable(false);
        }
        disturbDialog.showDialogComm(createDisturbUpdateListener(false), "关闭免打扰后，他人可\n向你发起视频邀请",
                createDialogCancelListener(false), "取消", "关闭", "关闭免打扰", true);
    }

    /**
     * doNotDisturb true sends 1 and false sends 0. The request goes through TextConfigCallback,
     * which is built without this fragment, so onFragmentMessage has no branch for it and the
     * switch keeps the position the user slid it to.
     */
    private View.OnClickListener createDisturbUpdateListener(final boolean doNotDisturb) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disturbDialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("doNotDisturb", doNotDisturb ? 1 : 0);
                params.put("uid", getUid2());
                params.put("loginKey", getLoginKey());
                new TextConfigCallback(ApiUrls.updateUserUrl, 1018).request(params, 0, null);
            }
        };
    }

    /**
     * Cancelling undoes the slide: cancelling the enable prompt (true) sets the switch back off,
     * and cancelling the disable prompt sets it back on.
     */
    private View.OnClickListener createDialogCancelListener(final boolean doNotDisturb) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disturbDialog.dismiss();
                if (doNotDisturb) {
                    locationSs.setState(false);
                } else {
                    locationSs.setState(true);
                }
            }
        };
    }

    @Override
    public void onFragmentMessage(Message msg) {
        super.onFragmentMessage(msg);
        // Runs for every message, so the pull-to-refresh spinner stops even for task messages or a
        // 1010 reply with a null body.
        swipeRefreshLayout.setRefreshing(false);
        if (msg.what == 1010) {
            if (msg.obj != null) {
                userDetailInfo = (UserDetailInfo) msg.obj;
                // The details are written to preferences first, and userBaseInfo is then rebuilt
                // from them, so both the fields and the cache hold the new values before the
                // redraw.
                UserInfoSharedPreference.saveUserInfoMe(activity, userDetailInfo);
                userBaseInfo = UserInfoSharedPreference.getUserInfo(activity);

                // The limited-time recharge row needs both the server flag and a male gender; if
                // either is missing, it is hidden again on every refresh.
                if (userDetailInfo.isLimitTimeDiscounts() && isMale()) {
                    llRechargeLimiter.setVisibility(View.VISIBLE);
                } else {
                    llRechargeLimiter.setVisibility(View.GONE);
                }

                refreshUserViews();
            }
        } else if (msg.what == 2024) {
            // Closes the loading shown by the ll_daily_job click before the empty-list check, so
            // the spinner is gone even when only a toast follows.
            dismissLoading();
            // Unchecked cast: the 2024 response is expected to carry a List of DailyTask.
            List<DailyTask> tasks = (List<DailyTask>) msg.obj;
            if (tasks == null || tasks.size() == 0) {
                ErliaoApplication.getInstance().showToast("暂时没有任务");
                return;
            }
            showDailyTasks(tasks);
        } else if (msg.what == 2025) {
            ErliaoApplication.getInstance().showToast((String) msg.obj);
            // arg1 is read as the task id; requestFinishTask passes that id as the second argument
            // of request. The open dialog is updated only while it is still showing.
            int taskId = msg.arg1;
            if (dailyTaskDialog != null) {
                if (dailyTaskDialog.getDialog() != null && dailyTaskDialog.getDialog().isShowing()) {
                    dailyTaskDialog.updateTask(taskId);
                }
            }
        } else if (msg.what == 100000) {
            showToast((String) msg.obj);
        }
    }

    /**
     * Redraws everything except the ID, which only setupViews writes.
     */
    private void refreshUserViews() {
        loadHeadImage();
        showUserName();
        showDiamond();
        showFansAndFollow();
        updateGenderViews();

        // Stored as an int, where any nonzero value means do-not-disturb is on; the missing
        // default 0 shows the switch off.
        boolean doNotDisturb = UserInfoSharedPreference.getUserInfoInt(activity, "doNotDisturb", 0) != 0;
        locationSs.setState(doNotDisturb);
        updateFansCount();
    }

    private void updateFansCount() {
        // Example: a cached new_fan_num of 3 shows "+3", while 0 or a negative value clears the
        // badge.
        int localFansNum = UserInfoSharedPreference.getUserInfoInt(activity, "new_fan_num", 0);
        if (localFansNum > 0) {
            addFansTv.setText("+" + localFansNum);
        } else {
            addFansTv.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched again on every return to this fragment, on top of the
        // pull-to-refresh path.
        requestUserInfo();
    }

    private void loadHeadImage() {
        String headUrl = UserInfoSharedPreference.getUserInfoString(activity, "head", "");
        // btn_male_sele is passed as the fallback image for the round head view.
        ImageUtil.setCircleImage(headUrl, headImg, R.drawable.btn_male_sele);
    }

    private void showUserId() {
        numTv.setText("ID: " + userBaseInfo.getShortId());
    }

    private void showUserName() {
        // A null name becomes an empty string rather than the text "null".
        String name = userBaseInfo.getName() == null ? "" : userBaseInfo.getName();
        nameTv.setText(name);
    }

    private void showDiamond() {
        // Non-male users get the jewel count in the view bound to diamond_tv, and male users in
        // the one bound to tv_diamond_num.
        if (!isMale()) {
            tvDiamondNum.setText(String.valueOf(userBaseInfo.getJewel()));
        } else {
            diamondTv.setText(String.valueOf(userBaseInfo.getJewel()));
        }
    }

    private void showFansAndFollow() {
        // The string concatenation turns the int counts into text.
        fansTv.setText("" + userBaseInfo.getFansNum());
        followTv.setText("" + userBaseInfo.getFollowNum());
    }

    private void updateGenderViews() {
        // Gender 1 hides the income, working, level and beauty views. The else branch shows three
        // of them again but leaves llBeauty as it is.
        if (userBaseInfo.getGender() == 1) {
            incomeLl.setVisibility(View.GONE);
            workingLl.setVisibility(View.GONE);
            levelImg.setVisibility(View.GONE);
            llBeauty.setVisibility(View.GONE);
        } else {
            workingLl.setVisibility(View.VISIBLE);
            incomeLl.setVisibility(View.VISIBLE);
            levelImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen before setupViews, which uses the bound views right away.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super keeps the views from being held once the fragment's view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @OnClick({
            R.id.name_head_ll,
            R.id.fans_ll,
            R.id.follow_ll,
            R.id.income_ll,
            R.id.setting_ll,
            R.id.consortia_ll,
            R.id.tv_recharge,
            R.id.ll_invite,
            R.id.ll_money_setting,
            R.id.pwd_setting_ll,
            R.id.ll_beauty_setting,
            R.id.ll_recharge_limiter,
            R.id.share_reward_ll,
            R.id.ll_daily_job,
            R.id.ll_say_hi
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.name_head_ll://个人信息
                intent = new Intent(activity, UserInfoActivity.class);
                intent.putExtra("userBaseInfo", UserInfoSharedPreference.getUserInfo(activity));
                activity.startActivity(intent);
                break;
            // Fans and follows open the same activity and differ only in the index extra: 1 for
            // fans, 0 for follows.
            case R.id.fans_ll://我的粉丝
                intent = new Intent(activity, FansFollowActivity.class);
                intent.putExtra("uid", getUid2());
                intent.putExtra("index", 1);
                activity.startActivity(intent);
                break;
            case R.id.follow_ll://我的关注
                intent = new Intent(activity, FansFollowActivity.class);
                intent.putExtra("uid", getUid2());
                intent.putExtra("index", 0);
                activity.startActivity(intent);
                break;
            case R.id.income_ll://我的钻石
                intent = new Intent(activity, WithdrawMainActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ll_money_setting:
                intent = new Intent(activity, ChargeSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_ll://设置
                intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.consortia_ll://公会收益
                intent = new Intent(activity, GeneralWebViewActivity.class);
                intent.putExtra("name", "公会收益");
                intent.putExtra("url", UserInfoSharedPreference.getUserInfoString(getActivity(), "consortiaUrl", ""));
                startActivity(intent);
                break;
            case R.id.tv_recharge: {
                intent = new Intent(activity, RechargeMainActivity.class);
                activity.startActivity(intent);
            }
            break;
            // The page title comes from the share-reward label's current text, and the URL from
            // the inviteUrl field cached at setup.
            case R.id.ll_invite: {
                Intent intent = new Intent(activity, GeneralWebViewActivity.class);
                intent.putExtra("name", shareRewardMainTv.getText().toString());
                intent.putExtra("url", inviteUrl);
                startActivity(intent);
            }
            break;
            case R.id.ll_daily_job: {
                // The loading indicator stays until the 2024 reply reaches onFragmentMessage.
                showLoading(null, R.string.loading_data);
                requestDailyTasks();
            }
            break;
            case R.id.pwd_setting_ll: //账号安全
                startActivity(new Intent(getContext(), AccountSafeActivity.class));
                break;
            case R.id.ll_beauty_setting: //美容设置
                intent = new Intent(activity, BeautySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_say_hi:
                startActivity(new Intent(activity, SayHiEditMainActivity.class));
                break;
            case R.id.ll_recharge_limiter:
                startActivity(new Intent(getContext(), RechargeLimiterActivity.class));
                break;
            // Same title source as ll_invite, but the URL is read from preferences again with an
            // empty default instead of using the cached field.
            case R.id.share_reward_ll://好友邀请
                intent = new Intent(activity, GeneralWebViewActivity.class);
                intent.putExtra("name", shareRewardMainTv.getText().toString());
                intent.putExtra("url", UserInfoSharedPreference.getUserInfoString(getActivity(), "inviteUrl", ""));
                startActivity(intent);
                break;
            default:
        }
    }

    private void showDailyTasks(List<DailyTask> tasks) {
        // Kept in a field so the 2025 branch of onFragmentMessage can mark a task finished while
        // the dialog is open.
        dailyTaskDialog = DailyTaskDialog.get();
        dailyTaskDialog.setWidth(320);
        dailyTaskDialog.setHeight(379);
        dailyTaskDialog.addTasks(tasks);
        dailyTaskDialog.setOnItemClickListener(new DailyTaskDialog.onItemClickListener() {
            @Override
            public void onItemClick(DailyTask task, int position) {
                if (task == null) {
                    return;
                }

                // State 0 jumps to the task's target and closes the dialog, 1 sends the finish
                // request while the dialog stays open, and 2 only shows a toast; any other value
                // does nothing.
                switch (task.finishState) {
                    case 0:
                        handleTaskSkip(task);
                        dailyTaskDialog.dismiss();
                        break;
                    case 1:
                        requestFinishTask(task.id);
                        break;
                    case 2:
                        ErliaoApplication.getInstance().showToast("已完成任务");
                        break;
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        dailyTaskDialog.show(getFragmentManager());
    }

    private void handleTaskSkip(DailyTask task) {
        Intent intent = null;
        String skipUrl = task.skipUrl;
        // A null skipUrl is treated as an empty path. Paths not listed
        // here do nothing.
        switch (skipUrl == null ? "" : skipUrl) {
            // Only this path builds an Intent, which is started after the switch. Before the first
            // 1010 reply, userDetailInfo is null and the photo list is left out.
            case "/api/user/update":
                intent = new Intent(getContext(), UserInfoEditActivity.class);
                intent.putExtra("userBaseInfo", userBaseInfo);
                if (userDetailInfo != null) {
                    intent.putExtra("urls", (Serializable) userDetailInfo.getPhoteList());
                }
                break;
            case "/api/phone/bind": //账号安全
                startActivity(new Intent(getContext(), AccountSafeActivity.class));
                break;
            case "/api/find/greet": //发现
                // The tab switch is skipped when the host activity is not a MainActivity.
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).selectHomeTab();
                }
                break;
            case "/api/gift/user/send":
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).selectMeTab();
                }
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    private boolean isMale() {
        // A missing gender key defaults to 1, so users with no cached gender are treated as male.
        return UserInfoSharedPreference.getUserInfoInt(getContext(), "gender", 1) == 1;
    }


    private void requestDailyTasks() {
        ApiResponseHandler cb = new ApiResponseHandler(this, ApiUrls.taskListUrl, 2024);
        HashMap<String, Object> params = new HashMap<>();
        // The task list is requested with no parameters; the reply arrives as what 2024.
        cb.request(params, 0, 0);
    }

    private void requestFinishTask(int taskId) {
        ApiResponseHandler cb = new ApiResponseHandler(this, ApiUrls.updateTaskUrl, 2025);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", taskId);
        // The task id is sent both as the "id" parameter and as the request's second argument,
        // which the 2025 branch reads from arg1.
        cb.request(params, taskId, null);
    }
}
