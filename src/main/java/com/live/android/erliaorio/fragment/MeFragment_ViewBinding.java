/*
 * Binds MeFragment's views through ButterKnife: the constructor looks up each id in the given root
 * view, writes the cast view into the matching field of the fragment, and gives fifteen of them a
 * click listener. Every listener forwards to the one method target.onViewClicked(View), which
 * therefore has to tell the views apart by id. unbind() reverses the work, nulling the fragment's
 * fields and detaching every listener. It must be called at most once per binding and only after
 * the constructor has returned.
 */
package com.live.android.erliaorio.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.SlideSwitch;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind() reads it and then nulls it, and that null later serves as
     * the marker that the bindings have already been cleared.
     */
    private MeFragment target;
    /**
     * Each clickable view is kept in its own field so that unbind() can remove the listener the
     * constructor installed on it.
     */
    private View incomeLlView;
    private View shareRewardLlView;
    private View consortiaLlView;
    private View tvRechargeView;
    private View llBeautyView;
    private View llMoneySettingView;
    private View llDailyJobView;
    private View llRechargeLimiterView;
    private View llInviteView;
    /**
     * This field and the five after it hold views that only have a click handler and no matching
     * field on the fragment, so this class holds the only reference to them.
     */
    private View sayHiView;
    private View pwdSettingView;
    private View nameHeadView;
    private View followView;
    private View fansView;
    private View settingView;

    /**
     * Every lookup here is required, so a layout without one of these ids, or with an id of the
     * wrong widget type, fails with an exception while the binding is being built, not later on
     * first use.
     */
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it to the class given; the quoted
        // text is used only to describe the failing member in the error message.
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
        target.levelImg = Utils.findRequiredViewAsType(source, R.id.level_img, "field 'levelImg'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
        target.followTv = Utils.findRequiredViewAsType(source, R.id.follow_tv, "field 'followTv'", TextView.class);
        target.fansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fansTv'", TextView.class);
        target.addFansTv = Utils.findRequiredViewAsType(source, R.id.add_fans_tv, "field 'addFansTv'", TextView.class);
        target.locationSs = Utils.findRequiredViewAsType(source, R.id.location_ss, "field 'locationSs'", SlideSwitch.class);
        target.workStateTv = Utils.findRequiredViewAsType(source, R.id.work_state_tv, "field 'workStateTv'", TextView.class);
        target.workingLl = Utils.findRequiredViewAsType(source, R.id.working_ll, "field 'workingLl'", LinearLayout.class);
        target.workTitleTv = Utils.findRequiredViewAsType(source, R.id.work_title_tv, "field 'workTitleTv'", TextView.class);
        target.tvDiamondNum = Utils.findRequiredViewAsType(source, R.id.diamond_tv, "field 'tvDiamondNum'", TextView.class);
        // Reused for each clickable view in turn, and overwritten on every step, so its value only
        // matters until the next findRequiredView call.
        View view;
        // Each clickable view follows the same four steps: find it, cast it into the fragment
        // field, remember it for unbind(), then attach a listener that calls target.onViewClicked.
        view = Utils.findRequiredView(source, R.id.income_ll, "field 'incomeLl' and method 'onViewClicked'");
        target.incomeLl = Utils.castView(view, R.id.income_ll, "field 'incomeLl'", LinearLayout.class);
        incomeLlView = view;
        // DebouncingOnClickListener passes taps to doClick but drops a repeat tap that arrives
        // before the previous one has finished being handled. The listener captures target, so it
        // keeps the fragment reachable until unbind() removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_reward_ll, "field 'shareRewardLl' and method 'onViewClicked'");
        target.shareRewardLl = Utils.castView(view, R.id.share_reward_ll, "field 'shareRewardLl'", LinearLayout.class);
        shareRewardLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.consortia_ll, "field 'consortiaLl' and method 'onViewClicked'");
        target.consortiaLl = Utils.castView(view, R.id.consortia_ll, "field 'consortiaLl'", LinearLayout.class);
        consortiaLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.shareRewardTv = Utils.findRequiredViewAsType(source, R.id.share_reward_tv, "field 'shareRewardTv'", TextView.class);
        target.shareRewardMainTv = Utils.findRequiredViewAsType(source, R.id.share_reward_main_tv, "field 'shareRewardMainTv'", TextView.class);
        target.shareRewardImg = Utils.findRequiredViewAsType(source, R.id.share_reward_img, "field 'shareRewardImg'", ImageView.class);
        // The pull-to-refresh container is only bound here; its refresh listener is set elsewhere.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
        target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
        tvRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The field diamondTv takes the view with id tv_diamond_num, while tvDiamondNum above
        // takes diamond_tv. Match these by id, not by name, when changing the layout or either
        // field.
        target.diamondTv = Utils.findRequiredViewAsType(source, R.id.tv_diamond_num, "field 'diamondTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_beauty_setting, "field 'llBeauty' and method 'onViewClicked'");
        target.llBeauty = Utils.castView(view, R.id.ll_beauty_setting, "field 'llBeauty'", LinearLayout.class);
        llBeautyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlDiamond = Utils.findRequiredViewAsType(source, R.id.rl_diamond, "field 'rlDiamond'", RelativeLayout.class);
        target.llRecharge = Utils.findRequiredViewAsType(source, R.id.recharge_ll, "field 'llRecharge'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_money_setting, "field 'llMoneySetting' and method 'onViewClicked'");
        target.llMoneySetting = Utils.castView(view, R.id.ll_money_setting, "field 'llMoneySetting'", LinearLayout.class);
        llMoneySettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_daily_job, "field 'llDailyJob' and method 'onViewClicked'");
        target.llDailyJob = Utils.castView(view, R.id.ll_daily_job, "field 'llDailyJob'", LinearLayout.class);
        llDailyJobView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llKeepSlience = Utils.findRequiredViewAsType(source, R.id.ll_keep_slience, "field 'llKeepSlience'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_recharge_limiter, "field 'llRechargeLimiter' and method 'onViewClicked'");
        target.llRechargeLimiter = Utils.castView(view, R.id.ll_recharge_limiter, "field 'llRechargeLimiter'", LinearLayout.class);
        llRechargeLimiterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivRechargeGif = Utils.findRequiredViewAsType(source, R.id.iv_recharge_gif, "field 'ivRechargeGif'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_invite, "field 'llInvite' and method 'onViewClicked'");
        target.llInvite = Utils.castView(view, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
        llInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on the views are bound only for clicks; the error text names just the method,
        // because no fragment field receives them.
        view = Utils.findRequiredView(source, R.id.ll_say_hi, "method 'onViewClicked'");
        sayHiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd_setting_ll, "method 'onViewClicked'");
        pwdSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.name_head_ll, "method 'onViewClicked'");
        nameHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_ll, "method 'onViewClicked'");
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fans_ll, "method 'onViewClicked'");
        fansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_ll, "method 'onViewClicked'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Undoes the constructor: first the fragment fields, then the listeners.
     */
    @Override
    public void unbind() {
        MeFragment target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a repeated call fails at the check above even if this
        // call later throws part-way.
        this.target = null;

        // Nulls every field the constructor assigned, in the same order, so the fragment holds no
        // views once its view is gone. A field added to the constructor must also be added here.
        target.headImg = null;
        target.levelImg = null;
        target.nameTv = null;
        target.numTv = null;
        target.followTv = null;
        target.fansTv = null;
        target.addFansTv = null;
        target.locationSs = null;
        target.workStateTv = null;
        target.workingLl = null;
        target.workTitleTv = null;
        target.tvDiamondNum = null;
        target.incomeLl = null;
        target.shareRewardLl = null;
        target.consortiaLl = null;
        target.shareRewardTv = null;
        target.shareRewardMainTv = null;
        target.shareRewardImg = null;
        target.swipeRefreshLayout = null;
        target.tvRecharge = null;
        target.diamondTv = null;
        target.llBeauty = null;
        target.rlDiamond = null;
        target.llRecharge = null;
        target.llMoneySetting = null;
        target.llDailyJob = null;
        target.llKeepSlience = null;
        target.llRechargeLimiter = null;
        target.ivRechargeGif = null;
        target.llInvite = null;

        // Removing the listener breaks the view-to-fragment reference held by the anonymous
        // listener. Nulling the stored view then drops this binding's own reference to it.
        incomeLlView.setOnClickListener(null);
        incomeLlView = null;
        shareRewardLlView.setOnClickListener(null);
        shareRewardLlView = null;
        consortiaLlView.setOnClickListener(null);
        consortiaLlView = null;
        tvRechargeView.setOnClickListener(null);
        tvRechargeView = null;
        llBeautyView.setOnClickListener(null);
        llBeautyView = null;
        llMoneySettingView.setOnClickListener(null);
        llMoneySettingView = null;
        llDailyJobView.setOnClickListener(null);
        llDailyJobView = null;
        llRechargeLimiterView.setOnClickListener(null);
        llRechargeLimiterView = null;
        llInviteView.setOnClickListener(null);
        llInviteView = null;
        // The click-only views are cleared in the same way; they have no fragment field to null
        // above.
        sayHiView.setOnClickListener(null);
        sayHiView = null;
        pwdSettingView.setOnClickListener(null);
        pwdSettingView = null;
        nameHeadView.setOnClickListener(null);
        nameHeadView = null;
        followView.setOnClickListener(null);
        followView = null;
        fansView.setOnClickListener(null);
        fansView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
