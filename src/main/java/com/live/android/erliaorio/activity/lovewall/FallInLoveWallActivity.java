/*
 * Shows the love wall, with a highlighted top gift at the head of the screen and today's gift
 * records in a list below. onCreate starts two loads: a ranking request for the top entry, and a
 * background read of today's gifts from GiftDao. Both results come back through the activity's
 * handler, where onHandleMessage tells them apart by the codes 2019 and 3883. The top entry also
 * stores upWallHint, the image that the up-wall button later shows in a popup. The "more" link
 * opens MoreInLoveActivity.
 */
package com.live.android.erliaorio.activity.lovewall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.RankHttpMsg;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.GiftMessageInfo;
import com.live.android.erliaorio.bean.LoveTop;
import com.live.android.erliaorio.cache.async.AsyncExecutor;
import com.live.android.erliaorio.db.GiftDao;
import com.live.android.erliaorio.utils.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 恋爱墙
 */
public class FallInLoveWallActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.civ_sender)
    CircleImageView civSender;
    @BindView(R.id.civ_getter)
    CircleImageView civGetter;

    @BindView(R.id.iv_up_wall_tip)
    ImageView ivUpWall; // 上墙按钮
    @BindView(R.id.rl_love_wall)
    RelativeLayout rlLoveWall;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_gift_img)
    ImageView ivGiftImg;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;

    @BindView(R.id.tv_sender_name)
    TextView tvSenderName;
    @BindView(R.id.tv_getter_name)
    TextView tvGetterName;
    /**
     * ListAdapter that renders giftMessages. It diffs new submissions with diffCallback.
     */
    InLoveAdapter adapter;

    /**
     * Image address for the up-wall tip. It is set only by showLoveTop, so it stays null until the
     * top-entry response has been handled.
     */
    private String upWallHint; // 上墙提示
    /**
     * Backing list for the adapter. It is refilled in place on each non-empty result for code
     * 3883, and bindGift reads rows from it by position.
     */
    private List<GiftMessageInfo> giftMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fall_in_love_wall);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Runs before the two loads below, because both loads deliver their results through
        // handler.
        initHandler();
        // Binds the annotated views before the RecyclerView setup below uses recyclerView.
        ButterKnife.bind(this);
        // The DAO must exist before loadTodayGifts, whose background task calls giftDao.
        giftDao = new GiftDao(ErliaoApplication.getInstance().getDatabase());
        adapter = new InLoveAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadLoveTop();
        loadTodayGifts();
    }


    private void loadLoveTop() {
        // Tags the request with 2019, the same code onHandleMessage matches in order to pass the
        // LoveTop to showLoveTop. The parameter map is sent empty.
        RankHttpMsg request = new RankHttpMsg(this, ApiUrls.loveTopUrl, 2019);
        Map<String, Object> map = new HashMap<>();
        request.sendWithExtra(map, 0, null);
    }

    private void loadTodayGifts() {
        // Runs the database query off the main thread. The result is posted back as a Message so
        // that the list is only touched on the handler's thread.
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<GiftMessageInfo> allGift = giftDao.getTodayAllGift();
                Message message = Message.obtain();
                message.what = 3883;
                message.obj = allGift;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 3883:
                List<GiftMessageInfo> messages = (List<GiftMessageInfo>) msg.obj;
                // A null or empty result leaves giftMessages and the list exactly as they were, so
                // earlier rows are not wiped.
                if (messages != null && messages.size() != 0) {
                    giftMessages.clear();
                    giftMessages.addAll(messages);
                    adapter.submitList(giftMessages);
                }
                break;
            case 2019:
                // Casts msg.obj to LoveTop with no check. Any message with code 2019 must
                // therefore carry a LoveTop.
                showLoveTop(((LoveTop) msg.obj));
                break;
        }
    }

    @OnClick({R.id.iv_finish, R.id.iv_up_wall_tip, R.id.tv_more})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_up_wall_tip:
                showUpWallTip();
                break;
            case R.id.tv_more:
                Intent intent = new Intent(this, MoreInLoveActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showLoveTop(LoveTop top) {
        // Saving the hint here is what enables showUpWallTip. Until this runs, tapping the button
        // only shows the error toast.
        upWallHint = top.getHint(); // 上墙提示图片
        tvGetterName.setText(top.getSendGiftMsgInfo().getToUserName());
        tvSenderName.setText(top.getSendGiftMsgInfo().getFromUserName());
        tvGiftName.setText(top.getSendGiftMsgInfo().getGiftName());
        ImageUtil.setImageNoPlaceholder(this, top.getSendGiftMsgInfo().getGiftImage(), ivGiftImg);
        ImageUtil.setImageNoPlaceholder(this, top.getSendGiftMsgInfo().getFromUserHead(), civSender);
        ImageUtil.setImageNoPlaceholder(this, top.getSendGiftMsgInfo().getToUserHead(), civGetter);
    }

    private void showUpWallTip() {
        // Guards against a tap before the top entry has loaded, or against a response with no
        // hint. Either case shows a toast instead of an empty popup.
        if (TextUtils.isEmpty(upWallHint)) {
            ErliaoApplication.getInstance().showToast("数据异常，请重新进入页面");
            return;
        }
        // Inflates with rlLoveWall as the parent only so that layout params resolve. Passing false
        // keeps the view unattached so the popup can own it.
        View contentView = LayoutInflater.from(FallInLoveWallActivity.this).inflate(R.layout.popup_up_wall_tips, rlLoveWall, false);
        ImageView uiView = (ImageView) contentView.findViewById(R.id.iv_up_wall_tip);
        // 显示图片
        ImageUtil.setImageNoPlaceholder(this, upWallHint, uiView);
        // A new popup is built on every tap. With setOutsideTouchable(true), touching outside it
        // dismisses it.
        PopupWindow mPopupWindow = new PopupWindow(FallInLoveWallActivity.this);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(true);
        // Anchors below the up-wall button, shifted 12 px right and 10 px down.
        mPopupWindow.showAsDropDown(ivUpWall, 12, 10, Gravity.BOTTOM);
    }

    /**
     * 渲染数据列表
     */
    public class InLoveAdapter extends ListAdapter<GiftMessageInfo, RecyclerView.ViewHolder> {

        protected InLoveAdapter() {
            super(diffCallback);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGift(((ViewHolder) holder), position);
        }

        /**
         * 创建视图
         */
        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent, so the item root's layout params from the XML are not
            // applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, null);
            return new ViewHolder(view);
        }

        public void bindGift(ViewHolder holder, int position) {
            // Reads from the activity's giftMessages by position rather than from the adapter's
            // submitted list.
            final GiftMessageInfo message = giftMessages.get(position);
            holder.tvSenderName.setText(message.getFromUserName());
            holder.tvGetterName.setText(message.getToUserName());
            holder.tvGiftName.setText(message.getGiftName());

            ImageUtil.setImageNoPlaceholder(FallInLoveWallActivity.this, message.getFromUserHead(), holder.civSender);
            ImageUtil.setImageNoPlaceholder(FallInLoveWallActivity.this, message.getToUserHead(), holder.civGetter);
            ImageUtil.setImageNoPlaceholder(FallInLoveWallActivity.this, message.getGiftImage(), holder.ivGift);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_gift)
            ImageView ivGift;
            @BindView(R.id.tv_gift_name)
            TextView tvGiftName;
            @BindView(R.id.tv_sender_name)
            TextView tvSenderName;
            @BindView(R.id.tv_getter_name)
            TextView tvGetterName;
            @BindView(R.id.civ_sender)
            CircleImageView civSender; // 送礼者
            @BindView(R.id.civ_getter)
            CircleImageView civGetter; // 收礼者

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Initialised as an instance field, so it exists before onCreate constructs the adapter that
     * passes it to super. An equal createTime is compared with ==, and getFromUserName is called
     * on oldItem, so a null sender name there would throw.
     */
    private android.support.v7.util.DiffUtil.ItemCallback<GiftMessageInfo> diffCallback = new android.support.v7.util.DiffUtil.ItemCallback<GiftMessageInfo>() {
        @Override
        public boolean areItemsTheSame(GiftMessageInfo oldItem, GiftMessageInfo newItem) {
            // Same sender and the same creation time; equal create times alone are not enough.
            return oldItem.getFromUserName().equals(newItem.getFromUserName()) && oldItem.getCreateTime() == newItem.getCreateTime();
        }

        @Override
        public boolean areContentsTheSame(GiftMessageInfo oldItem, GiftMessageInfo newItem) {
            return oldItem.getFromUserName().equals(newItem.getFromUserName()) && oldItem.getCreateTime() == newItem.getCreateTime();
        }
    };
    /**
     * Assigned in onCreate and used by the background task in loadTodayGifts.
     */
    GiftDao giftDao;
}
