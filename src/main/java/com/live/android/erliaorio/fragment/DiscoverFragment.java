/*
 * Shows a list of users the current user can greet, plus the user's remaining greeting allowance
 * drawn as five hearts with a countdown to the next automatic top-up. Requests go out through
 * FindHttpMsg tagged with a what-code: 2002 for the list, 2003 for the allowance and 2001 for a
 * greet. Every reply, the self-posted 100 countdown tick and the 100000 failure code all arrive in
 * onFragmentMessage, which updates the views and the shared fields userList and countDownTime. The
 * adapter reads userList on every bind. Views must be bound in onCreateView before setupViews
 * touches them.
 */
package com.live.android.erliaorio.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.discover.FemaleMatcherActivity;
import com.live.android.erliaorio.activity.discover.SayHiEditMainActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.FindHttpMsg;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.FindInfo;
import com.live.android.erliaorio.bean.FindUserInfo;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.TimeUtils;
import com.live.android.erliaorio.widget.BottomView;
import com.live.android.erliaorio.widget.dialog.CommDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现页面，显示用户列表和打招呼次数
 */
public class DiscoverFragment extends BaseFragment {

    @BindView(R.id.fill_view)
    View fillView;
    @BindView(R.id.heart_img1)
    ImageView heartImg1;
    @BindView(R.id.heart_img2)
    ImageView heartImg2;
    @BindView(R.id.heart_img3)
    ImageView heartImg3;
    @BindView(R.id.heart_img4)
    ImageView heartImg4;
    @BindView(R.id.heart_img5)
    ImageView heartImg5;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.limit_time_tv)
    TextView limitTimeTv;
    @BindView(R.id.edit_img)
    ImageView editImg;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.add_count_tv)
    TextView addCountTv;
    @BindView(R.id.question_img)
    ImageView questionImg;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.tip_ll)
    FrameLayout tipLl;

    /**
     * Created lazily on the first showSayHiTip call and reused for every later prompt.
     */
    private CommDialog commDialog;
    
    private LayoutInflater layoutInflater;
    
    private DiscoverAdapter adapter;
    /**
     * Each 2002 reply replaces this reference. The adapter reads the field at bind time, so
     * swapping the reference and calling notifyDataSetChanged is enough to refresh the rows.
     */
    private List<FindUserInfo> userList = new ArrayList<>();
    private BottomView bottomView;
    
    Unbinder unbinder;
    
    /**
     * Decremented once per 1000 ms tick message, so it counts down in seconds. At zero or below,
     * the allowance is refetched instead of ticking further.
     */
    private long countDownTime; //距离下次自动获取打招呼次数剩余时间

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void setupViews() {
        adjustStatusBarFill();
        initHandler();
        
        layoutInflater = LayoutInflater.from(activity);
        bottomView = new BottomView(activity, R.layout.include_dis_bottom);
        // The change button scrolls back to the top only when there are rows to scroll. It then
        // refetches the list with the loading indicator shown.
        bottomView.findViewById(R.id.change_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter.getItemCount()>0)
                rv.smoothScrollToPosition(0);
                loadData(true);
            }
        });

        // Pull-to-refresh refetches both the list and the allowance without a loading dialog,
        // since the swipe spinner is already visible. The spinner is stopped in the 2002 or 100000
        // branch.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
                loadFindInfo();
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        // 设置recyclerView布局
        rv.setLayoutManager(lm);
        userList = new ArrayList<>();
        // The adapter constructor reads colours through getActivity(), so it must be built while
        // the fragment is attached.
        adapter = new DiscoverAdapter();
        rv.setAdapter(adapter);
        // The first list fetch runs silently; the allowance is fetched separately by onResume.
        loadData(false);
    }

    /**
     * Posts uid and loginKey to the user-list endpoint tagged 2002, with a null extra. The reply
     * lands in the 2002 branch, or in 100000 on failure. Only the change button passes true.
     */
    public void loadData(boolean shouldShowLoading) {
        if (shouldShowLoading)showLoading(null, R.string.loading_data);
        FindHttpMsg fhm = new FindHttpMsg(this, ApiUrls.userListUrl, 2002);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getUid2());
        params.put("loginKey",getLoginKey());
        fhm.sendWithExtra(params, 0, null);
    }

    /**
     * 加载打招呼信息
     */
    public void loadFindInfo(){
        // Same request shape as loadData, but tagged 2003, so the reply goes to showFindInfo
        // through the 2003 branch.
        FindHttpMsg fhm = new FindHttpMsg(this, ApiUrls.findInfoUrl, 2003);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getUid2());
        params.put("loginKey",getLoginKey());
        fhm.sendWithExtra(params, 0, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before setupViews, which dereferences the bound views; the returned
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the count and countdown current after time spent on
        // other screens.
        loadFindInfo();
    }

    /**
     * Fills the tip text and the count. When the countdown is positive, it shows the remaining
     * time and any pending "+N" and starts the tick chain. Otherwise it shows the limit
     * description and clears "+N".
     */
    private void showFindInfo(FindInfo info){
        tipTv.setText(info.getGreetDesc()==null?"":info.getGreetDesc());
        int count = info.getNums();
        countTv.setText(count+"");
        countDownTime=info.getCountDownTime();
        if(info.getCountDownTime()>0){
            limitTimeTv.setText(TimeUtils.showTimeRecord(info.getCountDownTime()));
            if(info.getAddNums()>0){
                addCountTv.setText("+"+info.getAddNums());
            }else {
                addCountTv.setText("");
            }
            // Starts the one-second tick chain. The 2003 branch removes pending 100 messages
            // before calling here, so only one chain decrements countDownTime.
            handler.sendEmptyMessageDelayed(100, 1000);
        }else {
            limitTimeTv.setText(StringUtils.isBlank(info.getLimitDesc())?"":info.getLimitDesc());
            addCountTv.setText("");
        }
        // All hearts are reset to gray first, because the image views keep whatever image the
        // previous call set.
        heartImg1.setImageResource(R.drawable.icon_dis_heart_gray_20);
        heartImg2.setImageResource(R.drawable.icon_dis_heart_gray_20);
        heartImg3.setImageResource(R.drawable.icon_dis_heart_gray_20);
        heartImg4.setImageResource(R.drawable.icon_dis_heart_gray_20);
        heartImg5.setImageResource(R.drawable.icon_dis_heart_gray_20);
        // Each heart is worth two greetings. An even count fills count/2 hearts and an odd count
        // adds a half heart after them: for example, 7 gives hearts 1 to 3 full and heart 4 half.
        // Ten or more fills all five, and zero or negative leaves all five gray.
        if(count>=10){
            heartImg1.setImageResource(R.drawable.icon_dis_heart_20);
            heartImg2.setImageResource(R.drawable.icon_dis_heart_20);
            heartImg3.setImageResource(R.drawable.icon_dis_heart_20);
            heartImg4.setImageResource(R.drawable.icon_dis_heart_20);
            heartImg5.setImageResource(R.drawable.icon_dis_heart_20);
        }else if(count>0){
            switch (count){
                case 1:heartImg1.setImageResource(R.drawable.icon_dis_heart_half_20);break;
                case 2:heartImg1.setImageResource(R.drawable.icon_dis_heart_20);break;
                case 3:
                    heartImg1.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg2.setImageResource(R.drawable.icon_dis_heart_half_20);
                    break;
                case 4:
                    heartImg1.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg2.setImageResource(R.drawable.icon_dis_heart_20);
                    break;
                case 5:
                    heartImg1.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg2.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg3.setImageResource(R.drawable.icon_dis_heart_half_20);
                    break;
                case 6:
                    heartImg1.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg2.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg3.setImageResource(R.drawable.icon_dis_heart_20);
                    break;
                case 7:
                    heartImg1.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg2.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg3.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg4.setImageResource(R.drawable.icon_dis_heart_half_20);
                    break;
                case 8:
                    heartImg1.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg2.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg3.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg4.setImageResource(R.drawable.icon_dis_heart_20);
                    break;
                case 9:
                    heartImg1.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg2.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg3.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg4.setImageResource(R.drawable.icon_dis_heart_20);
                    heartImg5.setImageResource(R.drawable.icon_dis_heart_half_20);
                    break;
            }
        }
    }
    
    @Override
    public void onFragmentMessage(Message msg) {
        super.onFragmentMessage(msg);
        // Replies and ticks can arrive after the host activity has started finishing; they are
        // dropped then.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        switch (msg.what) {
            case 100: // 倒计时每秒刷新
                countDownTime--;
                // When the countdown reaches zero, the refetched allowance supplies a fresh
                // countDownTime and restarts the chain through showFindInfo.
                if(countDownTime<=0){
                    loadFindInfo();
                }else {
                    limitTimeTv.setText(TimeUtils.showTimeRecord(countDownTime));
                    handler.sendEmptyMessageDelayed(100, 1000);
                }
                break;
            case 2002: // 用户列表
                reload();
                swipeRefreshLayout.setRefreshing(false);
                // The reply object becomes the list itself; see userList.
                userList = (List<FindUserInfo>) msg.obj;
                adapter.notifyDataSetChanged();
                break;
            case 2001: // 打招呼结果
                reload();
                ErliaoApplication.getInstance().showToast((String)msg.obj);
                // A FindUserInfo stored under callBackKey1 is marked greeted, so its row's button
                // switches to opening a chat. The allowance is then refetched because a greet
                // changes the count.
                if(msg.getData().get(callBackKey1)!=null){
                    markGreeted((FindUserInfo)msg.getData().get(callBackKey1));
                }
                loadFindInfo();
                break;
            case 2003: // 打招呼信息
                // Cancel any pending tick before showFindInfo may post a new one, so two chains
                // never run at once.
                handler.removeMessages(100);
                showFindInfo((FindInfo) msg.obj);
                questionImg.setVisibility(View.VISIBLE);
                break;
            case 100000: // 请求失败
                reload();
                swipeRefreshLayout.setRefreshing(false);
                // Every failure stops the spinner. Code 620 in arg2 opens the prompt to set
                // greeting text, 610 shows nothing, and any other code toasts msg.obj.
                if(msg.arg2 == 620) {
                   showSayHiTip();
                }else if(msg.arg2!=610){
                    ErliaoApplication.getInstance().showToast((String)msg.obj);
                }
                break;
        }
    }

    /**
     * Scans linearly by uid, flags only the first matching row and refreshes. If no row matches,
     * nothing changes.
     */
    private void markGreeted(FindUserInfo findUserInfo) {
        for(int i=0;i<userList.size();i++){
            if(findUserInfo.getUid()==userList.get(i).getUid()){
                userList.get(i).setHasGreet(true);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void showSayHiTip(){
        if(commDialog==null){
            commDialog = new CommDialog(getActivity());
        }
        commDialog.showDialogComm(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Confirming dismisses the prompt and opens
                                          // SayHiEditMainActivity.
                                          commDialog.dismiss();
                                          Intent it = new Intent(activity, SayHiEditMainActivity.class);
                                          activity.startActivity(it);
                                      }
                                  },
                "你还没有设置打招呼内容，设置后即可打招呼",
                null,
                "取消",
                "去设置",
                "温馨提示",
                false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and detaches their click listeners; bound views must not be
        // used after this.
        unbinder.unbind();
    }

    // ======================================适配器================================

    class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Both colours are resolved once in the constructor and reused for every bind.
         */
        private int decTextColor;
        private int newUserColor;

        public DiscoverAdapter() {
            Resources r = getActivity().getResources();
            decTextColor = r.getColor(R.color.dec_text_color);
            newUserColor = r.getColor(R.color.new_user_yellow);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(R.layout.list_item_dis_user, parent, false);
            DisViewHolder vh = new DisViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DisViewHolder) {
                DisViewHolder rh = (DisViewHolder) holder;
                final FindUserInfo  user = userList.get(position);
                ImageUtil.setCircleImage(user.getHead(), rh.headImg);
                rh.nameTv.setText(user.getName()==null?"":user.getName());
                // The listener is reassigned on every bind because holders are recycled across
                // users. Greeted users open a chat; others get a debounced listener, so a rapid
                // double tap sends only one greet.
                if(user.isHasGreet()){
                    rh.sayHiImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openChat(user);
                        }
                    });
                }else {
                    rh.sayHiImg.setOnClickListener(new DebouncedClickListener() { // 防快速重复点击
                        @Override
                        public void onSingleClick(View v) {
                            sendGreet(user);
                        }
                    });
                }
                // An isNew value of exactly 1 shows the new-user label in yellow; any other value
                // shows the call count in the description colour.
                if(user.getIsNew()==1) {
                    rh.countNewTv.setText("新用户");
                    rh.countNewTv.setTextColor(newUserColor);
                }else {
                    rh.countNewTv.setText("通话次数："+user.getCallNum());
                    rh.countNewTv.setTextColor(decTextColor);
                }
                // Tapping the row opens the profile of the user with this uid.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(getContext(), UserInfoActivity.class);
                        it.putExtra("uid", user.getUid()); // 查看的目标用户
                        startActivity(it);
                    }
                });
            }
        }
                
        @Override
        public int getItemCount() {
            return userList.size() == 0 ? 0 : userList.size();
        }
    }

    /**
     * Posts own uid, target tid and loginKey tagged 2001. Unlike the other requests, it passes the
     * user as the extra instead of null.
     */
    private void sendGreet(final FindUserInfo user){
        FindHttpMsg fhm = new FindHttpMsg(this, ApiUrls.findGreetUrl, 2001);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getUid2());
        params.put("tid", user.getUid());
        params.put("loginKey",getLoginKey());
        fhm.sendWithExtra(params, 0, user);
    }

    private void openChat(final FindUserInfo user){
        Intent it = new Intent(getContext(), ChatPersonalActivity.class);
        // The extras carry the user's uid, name and head, plus a fixed gender of 2 and fromUser
        // false.
        it.putExtra("uid", user.getUid());
        it.putExtra("name", user.getName());
        it.putExtra("head", user.getHead());
        it.putExtra("gender", 2);  // 对方性别
        it.putExtra("fromUser", false);
        startActivity(it);
    }
    /**
     * 发现用户列表项的ViewHolder类
     */
    static class DisViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head_img)
        ImageView headImg;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.count_new_tv)
        TextView countNewTv;
        @BindView(R.id.say_hi_img)
        ImageView sayHiImg;
        @BindView(R.id.content_ll)
        LinearLayout contentLl;

        DisViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }
    }

    /**
     * The binding class routes clicks from these five views here. The question image shows the tip
     * panel, and tapping either the tip text or the panel hides it.
     */
    @OnClick({R.id.edit_img, R.id.question_img, R.id.tip_tv, R.id.tip_ll,R.id.fl_match})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_img:
                Intent it = new Intent(activity, SayHiEditMainActivity.class);
                activity.startActivity(it);
                break;
            case R.id.question_img:
                tipLl.setVisibility(View.VISIBLE);
                break;
            case R.id.tip_tv:
            case R.id.tip_ll:
                tipLl.setVisibility(View.GONE);
                break;
            case R.id.fl_match:
                startActivity(new Intent(getContext(),FemaleMatcherActivity.class));
                break;
        }
    }
}
