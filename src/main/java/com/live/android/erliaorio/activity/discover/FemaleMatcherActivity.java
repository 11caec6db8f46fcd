/*
 * Shows a stack of match cards that the user swipes or taps through. Cards are fetched page by
 * page into the shared matchers list, which the adapter renders and which both the swipe callback
 * and the buttons shrink. For each decided card a reject (type 0) or like (type 1) is posted; a
 * like also opens a private chat, and the last rejected card can be put back once. When the list
 * runs dry, another page is requested until an empty page sets noMoreData.
 */
package com.live.android.erliaorio.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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

import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.RankHttpMsg;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.FemaleMatcher;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.SharedPreferencesUtil;
import com.live.android.erliaorio.widget.stack.OverLayCardLayoutManager;
import com.live.android.erliaorio.widget.stack.SwipeCardCallBack;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FemaleMatcherActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.fl_mask)
    FrameLayout flMask;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_online_tip)
    SVGAImageView sivOnlineTip;
    private OverLayCardLayoutManager layoutManager;
    private MyAdapter adapter;
    /**
     * Cards in display order. The adapter reads this list directly, and swipes, buttons and page
     * loads all change it, each followed by notifyDataSetChanged.
     */
    private List<FemaleMatcher> matchers = new ArrayList<>();
    /**
     * The one card that rollback can restore. A left swipe or the not-like button sets it, and a
     * rollback clears it.
     */
    private FemaleMatcher lastSwiped;
    /**
     * Last page requested. loadMatchers increments it first, so the first request asks for page 1.
     */
    private int page = 0;
    private SwipeCardCallBack swipeCallBack;
    /**
     * Set once an empty page comes back. After that, swipes stop asking for more pages and the
     * card buttons only show the empty notice.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_match);
        ButterKnife.bind(this);
        initHandler();
        onReady();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // -1 is the default for a missing key, so the tips mask appears until tv_dismiss stores 1
        // under the same key.
        int showTips = (int) SharedPreferencesUtil.getData(this, "FEMALE_MATCH_TIPS", -1);
        if (showTips == -1) {
            flMask.setVisibility(View.VISIBLE);
        }

        loadMatchers();
    }

    void loadMatchers() {
        // 2021 is the code onHandleMessage checks to pick up this page.
        RankHttpMsg httpMsg = new RankHttpMsg(this, ApiUrls.loveListUrl, 2021);
        HashMap<String, Object> map = new HashMap<>();
        page++;
        map.put("page", page);
        httpMsg.sendWithExtra(map, 2021, null);
    }

    void sendSwipeResult(FemaleMatcher matcher, int action) {
        RankHttpMsg httpMsg = new RankHttpMsg(this, ApiUrls.loveAddUrl, 2022);
        HashMap<String, Object> map = new HashMap<>();
        map.put("tid", matcher.getUid());
        // action is 0 for a reject and 1 for a like, as the swipe and button paths pass them.
        map.put("type", action);
        httpMsg.sendWithExtra(map, 2022, null);
    }

    @Override
    public void onReady() {
        tvTitle.setText("划一划");
        layoutManager = new OverLayCardLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        swipeCallBack = new SwipeCardCallBack();
        swipeCallBack.setSwipeListener(new SwipeCardCallBack.OnSwipeListener() {
            @Override
            public void onSwiped(int pos, int directionType) {
                if (directionType == ItemTouchHelper.LEFT) {
                    // 拒绝拒绝 取出并保存引用
                    if (pos < matchers.size()) {
                        // The removed card is kept in lastSwiped so iv_rollback can add it back;
                        // the bounds check skips a position past the end of the list.
                        lastSwiped = matchers.remove(pos);
                        sendSwipeResult(lastSwiped, 0);
                    }
                } else if (directionType == ItemTouchHelper.RIGHT) {
                    // 喜欢 取出
                    FemaleMatcher cur = matchers.get(pos);
                    // A right swipe posts the like before removing the card, then opens a chat
                    // with that user.
                    sendSwipeResult(cur, 1);
                    matchers.remove(cur);

                    // 发起私聊
                    ChatPersonalActivity.openChat(FemaleMatcherActivity.this, cur.getUid(), cur.getName(), cur.getHead(), cur.getGender());

                }
                adapter.notifyDataSetChanged();
                // Refills only when the list is empty and no empty page has been seen yet.
                if (!noMoreData && matchers.size() == 0) {
                    loadMatchers();
                }
            }

            @Override
            public void onSwipeTo(RecyclerView.ViewHolder viewHolder, float pos) {
                // pos is the card's drag offset. Past 50 in either direction one badge shows: 80
                // shows like and -80 shows not_like. Anything from -50 to 50 shows neither.
                float spead = 50.0f;
                if (pos > spead) {
                    // The online tip hides while a card is dragged past the threshold.
                    if (sivOnlineTip.getVisibility() == View.VISIBLE) {
                        sivOnlineTip.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.itemView.findViewById(R.id.like).setVisibility(View.VISIBLE);
                    viewHolder.itemView.findViewById(R.id.not_like).setVisibility(View.INVISIBLE);
                } else if (pos < -spead) {
                    if (sivOnlineTip.getVisibility() == View.VISIBLE) {
                        sivOnlineTip.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.itemView.findViewById(R.id.like).setVisibility(View.INVISIBLE);
                    viewHolder.itemView.findViewById(R.id.not_like).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.itemView.findViewById(R.id.like).setVisibility(View.INVISIBLE);
                    viewHolder.itemView.findViewById(R.id.not_like).setVisibility(View.INVISIBLE);
                    // Back near the centre, the tip reappears for a card with status 0 or 1, the
                    // same rule bindHolder uses.
                    FemaleMatcher current = matchers.get(viewHolder.getAdapterPosition());
                    if (current.getStatus() == 0 || current.getStatus() == 1) {
                        sivOnlineTip.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallBack);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onHandleMessage(Message message) {
        switch (message.what) {
            case 2021:
                // This local shadows the field. The page is reversed and appended to
                // this.matchers, so a page of A, B, C lands as C, B, A after any cards already
                // held.
                List<FemaleMatcher> matchers = (List<FemaleMatcher>) message.obj;
                if (matchers.size() == 0) {
                    // An empty page both shows the empty notice and stops further loading.
                    llEmpty.setVisibility(View.VISIBLE);
                    noMoreData = true;
                } else {
                    llEmpty.setVisibility(View.GONE);
                    Collections.reverse(matchers);
                    this.matchers.addAll(matchers);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @OnClick({
            R.id.iv_not_like, R.id.left_img, R.id.tv_dismiss, R.id.iv_like, R.id.iv_rollback, R.id.iv_user_detail
    })
    public void onViewClicker(View view) {
        int viewId = view.getId();
        // left_img and tv_dismiss don't return, so they also reach the empty check below, which
        // can show the notice and the toast.
        if (viewId == R.id.left_img) {
            finish();
        } else if (viewId == R.id.tv_dismiss) {
            SharedPreferencesUtil.saveData(this, "FEMALE_MATCH_TIPS", 1);
            flMask.setVisibility(View.GONE);
        }

        // Every action below needs a card, so with no cards, or once noMoreData is set, all of
        // them are refused here, rollback included.
        if (noMoreData || matchers.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            ErliaoApplication.getInstance().showToast("没有更多数据");
            return;
        }

        if (viewId == R.id.iv_like) {
            // The adapter's current card is the one at the position it last bound; it is null when
            // that index is past the end of the list.
            FemaleMatcher current = adapter.getCurrentMatcher();
            if (current != null) {
                sendSwipeResult(current, 1);
                ChatPersonalActivity.openChat(FemaleMatcherActivity.this, current.getUid(), current.getName(), current.getHead(), current.getGender());
                // Removed with remove(Object) rather than by index, so the card is taken out
                // wherever it sits.
                matchers.remove(current);
                adapter.notifyDataSetChanged();
            }
            if (matchers.size() <= matchers.size() / 3) {
                loadMatchers();
            }
        } else if (viewId == R.id.iv_not_like) {
            // Unlike a like, the rejected card is kept for rollback.
            lastSwiped = adapter.getCurrentMatcher();
            if (lastSwiped != null) {
                sendSwipeResult(lastSwiped, 0);
                swipeCallBack.toLeft(recyclerView);
                matchers.remove(lastSwiped);
                adapter.notifyDataSetChanged();
            }
            if (matchers.size() <= matchers.size() / 3) {
                loadMatchers();
            }
        } else if (viewId == R.id.iv_rollback) {
            if (lastSwiped == null) {
                ErliaoApplication.getInstance().showToast("只能回退上一个点\"X\"的 人");
                return;
            }
            // The restored card goes to the end of the list, not back to where it was. lastSwiped
            // is then cleared, so only one step can be undone.
            matchers.add(lastSwiped);
            adapter.notifyDataSetChanged();
            lastSwiped = null;
        } else if (viewId == R.id.iv_user_detail) {
            if (adapter.getCurrentMatcher() == null) {
                ErliaoApplication.getInstance().showToast("用户资料不存在");
                return;
            }
            Intent intent = new Intent(this, UserInfoActivity.class);
            // Opens the profile of the card the adapter last bound.
            intent.putExtra("uid", adapter.getCurrentMatcher().getUid());
            startActivity(intent);
        }
    }

    /**
     * Adapter over the activity's matchers list. Besides binding cards, it remembers the last
     * bound position, which the buttons treat as the current card.
     */
    public class MyAdapter extends RecyclerView.Adapter {
        private int currentPosition;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public MyViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FemaleMatcherActivity.this).inflate(R.layout.item_female_macher, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        public void bindHolder(MyViewHolder holder, int position) {
            // Each bind overwrites currentPosition, so the current card is whichever holder was
            // bound most recently.
            currentPosition = holder.getAdapterPosition();
            FemaleMatcher current = matchers.get(currentPosition);
            ImageUtil.setImageNoPlaceholder(FemaleMatcherActivity.this, current.getHead(), holder.ivUserImg);
            // 设置在线状态的提示
            if (current.getStatus() == 0 || current.getStatus() == 1) {
                // The online tip is one view shared by all cards, so the last bound card decides
                // whether it shows.
                sivOnlineTip.setVisibility(View.VISIBLE);
            } else {
                sivOnlineTip.setVisibility(View.INVISIBLE);
            }
            holder.tvUserAbout.setText(current.getAbout());
            holder.tvUserAge.setText(String.valueOf(current.getAge()));
            holder.tvUserName.setText(current.getName());
        }

        @Override
        public int getItemCount() {
            return matchers.size();
        }

        public FemaleMatcher getCurrentMatcher() {
            // After removals the saved position can point past the end. For example, position 2 in
            // a list now of size 2 yields null here instead of an exception.
            if (currentPosition >= matchers.size()) {
                return null;
            }
            return matchers.get(currentPosition);
        }
    }

    /**
     * Holder for one card; ButterKnife fills the image, name, about and age views from the item
     * layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user_img)
        ImageView ivUserImg;

        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        @BindView(R.id.tv_user_about)
        TextView tvUserAbout;

        @BindView(R.id.tv_user_age)
        TextView tvUserAge;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
