/*
 * Shows the full love-wall history as a list. onCreate sets up the list and sends one ranking
 * request tagged 2020. onHandleMessage receives the result and either shows the empty view or
 * replaces the contents of loves and redraws. The inner adapter reads loves directly, so loves is
 * the single source for both the row count and the row data.
 */
package com.live.android.erliaorio.activity.lovewall;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.RankHttpMsg;
import com.live.android.erliaorio.bean.MoreLove;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.widget.decoration.VerticalSpaceItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多恩爱墙的数据
 */
public class MoreInLoveActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private MoreLoveWallAdaptr adapter;
    /**
     * Shared with the adapter: getItemCount and bindLove both read this list, which is why it is
     * refilled in place instead of being replaced.
     */
    private List<MoreLove> loves = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_in_love);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        initHandler();
        tvTitle.setText("恩爱墙");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new MoreLoveWallAdaptr());
        // Adds a vertical gap of 4 dp, converted to pixels for this screen, between rows.
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(DisplayUtils.dip2px(this, 4)));
        loadMoreLoves();
    }

    @OnClick(R.id.left_img)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 2020:
                List<MoreLove> moreLoves = (List<MoreLove>) msg.obj;
                // On an empty or null result, only the empty view is shown. loves is not cleared,
                // so earlier rows would stay on screen behind it.
                if (moreLoves == null || moreLoves.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                llEmpty.setVisibility(View.GONE);
                loves.clear();
                loves.addAll(moreLoves);
                // Redraws every row, because the whole list was replaced.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 加载更多恩爱墙的数据
     */
    private void loadMoreLoves() {
        // 2020 is the code onHandleMessage matches for this response. The parameter map is sent
        // empty.
        RankHttpMsg request = new RankHttpMsg(this, ApiUrls.giftLoveListUrl, 2020);
        Map<String, Object> map = new HashMap<>();
        request.sendWithExtra(map, 0, null);
    }

    class MoreLoveWallAdaptr extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return createItemViewHolder(parent, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLove((MoreLoveWallViewHolder) holder, position);
        }

        public MoreLoveWallViewHolder createItemViewHolder(ViewGroup parent, int i) {
            // Inflates against parent without attaching it, so the row keeps the layout params
            // from its XML and RecyclerView can add it later.
            View itemView = LayoutInflater.from(MoreInLoveActivity.this).inflate(R.layout.item_more_love, parent, false);
            MoreLoveWallViewHolder holder = new MoreLoveWallViewHolder(itemView);
            return holder;
        }

        public void bindLove(MoreLoveWallViewHolder holder, int position) {
            MoreLove love = loves.get(position);
            // Builds one line from the sender, the recipient and the gift, separated by double
            // spaces. For example, sender A, recipient B and gift Rose give "A  送给  B Rose".
            holder.tvSendText.setText(String.format("%s  送给  %s %s", love.getFromUserName(), love.getToUserName(), love.getGiftName()));
            holder.tvTime.setText(love.getTime());
            ImageUtil.setImageNoPlaceholder(MoreInLoveActivity.this, love.getFromUserHead(), holder.civSender);
            ImageUtil.setImageNoPlaceholder(MoreInLoveActivity.this, love.getToUserHead(), holder.civGetter);
            ImageUtil.setImageNoPlaceholder(MoreInLoveActivity.this, love.getGiftImage(), holder.ivGift);
        }

        @Override
        public int getItemCount() {
            return loves.size();
        }

        class MoreLoveWallViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_send_text)
            TextView tvSendText; // 文本内容
            @BindView(R.id.tv_time)
            TextView tvTime; // 时间
            @BindView(R.id.civ_sender)
            CircleImageView civSender;  // 送者
            @BindView(R.id.civ_getter)
            CircleImageView civGetter;  // 收者
            @BindView(R.id.iv_gift)
            ImageView ivGift;  // 礼物

            public MoreLoveWallViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
