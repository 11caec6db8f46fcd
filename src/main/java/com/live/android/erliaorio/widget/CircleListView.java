/*
 * Shows a pull-to-refresh, load-more list of circle posts from one of three feeds chosen by type,
 * and lets the user like a post, open its author, topic or chat, and preview its images. Each
 * request method raises the shared page counter and sends its parameters through
 * ResponseDispatchCallback, with this view as the ResultCallback. handleResult and handleErrorInfo
 * wrap the outcome in a Message and post it to MyHandler, which calls handleMessage to update
 * mDatas, the status view and the adapter. CircleAdapter binds each Circle from mDatas into a
 * CircleViewHolder, whose nine-grid view shows the post's images.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.lib.widget.recyclerview.LoadMoreRecyclerView;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.circle.CircleTopicActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.activity.preview.CustomImagePreviewActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ResponseDispatchCallback;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.bean.Circle;
import com.live.android.erliaorio.bean.CircleImage;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.widget.dialog.CommLoadingDialog;
import com.previewlibrary.GPreviewBuilder;
import com.shehuan.statusview.StatusView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleListView extends LinearLayout implements ResultCallback {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Selects the feed: 1 and 2 pick the zone and follow lists, and any other value picks the
     * user's own list. The value 3 also hides the greet button, changes the image preview target
     * and is the only value that refresh() acts on.
     */
    private int type;
    private int gender;
    private long uid;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView rv;
    private Handler handler;
    private StatusView statusView;
    private LinearLayoutManager manager;
    private CommLoadingDialog loadingDialog;
    /**
     * Number of the last page requested. Each request pre-increments it, so 0 means the next
     * request asks for page 1, and handleMessage treats page 1 as the first page, which replaces
     * mDatas.
     */
    private int page = 0;
    /**
     * Backing list for CircleAdapter. It is only changed in handleMessage and changeLikeState, and
     * each change is followed by notifyDataSetChanged.
     */
    List<Circle> mDatas = new ArrayList<>();
    private final CircleAdapter mAdapter = new CircleAdapter();
    private View noMoreView;
    private Fragment fragment;

    public CircleListView(Context context, Fragment fragment, int index, int type, long uid, int gender) {
        super(context);
        this.uid = uid;
        this.gender = gender;
        this.fragment = fragment;
        this.context = context;
        this.type = type;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_recycler, this);
        // The handler must exist before the first request below starts, because the callbacks post
        // their results through it.
        handler = new MyHandler(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rv = findViewById(R.id.rv);
        rv.getItemAnimator().setChangeDuration(0);
        statusView = findViewById(R.id.status_view);
        statusView.setEmptyView(R.layout.status_empty_view_2);
        statusView.showContentView();
        loadingDialog = new CommLoadingDialog(getContext());
        // Footer handed to the list for its no-more state, which is set after an empty later page.
        noMoreView = LayoutInflater.from(context).inflate(R.layout.include_home_bottom,null);
        rv.setNoMoreView(noMoreView);
        initWidget();
        // initWidget runs first so the adapter and listeners are attached before the first page
        // comes back.
        if (type == 1) { //圈子热门
            requestZoneList();
        } else if (type == 2){ //关注
            requestFollowZoneList();
        } else {
            requestUserZoneList();
        }
    }

    private void initWidget() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and the no-more flag makes the next request fetch page 1, and
                // handleMessage then uses that page to replace the list instead of appending to
                // it.
                page = 0;
                rv.setNoMore(false);
                if (type == 1) { //圈子热门
                    requestZoneList();
                } else if (type == 2){ //关注
                    requestFollowZoneList();
                } else {
                    requestUserZoneList();
                }
            }
        });
        manager = new LinearLayoutManager(context);
        rv.setLayoutManager(manager);
        rv.setAdapter(mAdapter);
        rv.setLoadMoreEnabled(true);
        rv.setOnLoadListener(new LoadMoreRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more reuses the same request, and its pre-increment of page asks for the
                // next page; for example, after page 2 has loaded this sends page 3.
                if (type == 1) { //圈子热门
                    requestZoneList();
                } else if (type == 2){ //关注
                    requestFollowZoneList();
                } else {
                    requestUserZoneList();
                }
            }
        });
    }

    /**
     * Holds the view only weakly so queued messages don't keep a detached view alive; messages
     * that arrive after it has been collected are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<CircleListView> homeHotListViewWeakReference;

        private MyHandler(CircleListView circleListView) {
            homeHotListViewWeakReference = new WeakReference<>(circleListView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CircleListView circleListView = homeHotListViewWeakReference.get();
            if (circleListView != null) {
                circleListView.handleMessage(msg);
            }
        }
    }

    /**
     * Runs on the handler's thread. The list codes 2030, 2031 and 2034 are the ones the three list
     * requests give ResponseDispatchCallback, 2029 is the like request's code, and 100000 is set
     * by handleErrorInfo.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            // list responses
            case 2030:
            case 2031:
            case 2034:
                // Both spinners are stopped before parsing so that they end even when the body is
                // empty.
                swipeRefreshLayout.setRefreshing(false);
                rv.loadMoreComplete();
                String json = (String) msg.obj;
                if (!TextUtils.isEmpty(json)) {
                    List<Circle> circleList = GsonTools.toList(json, Circle.class);
                    // An empty page 1 means the feed has no posts. An empty later page, for
                    // example page 4 after three full ones, only marks the end so that load-more
                    // stops.
                    if (circleList.isEmpty()) {
                        if (page == 1) {
                            statusView.showEmptyView();
                        } else {
                            rv.setNoMore(true);
                        }
                    } else {
                        statusView.showContentView();
                        if (page == 1) {
                            mDatas.clear();
                            mDatas.addAll(circleList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDatas.addAll(circleList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null or empty body shows the empty view whatever the page is, and leaves
                    // mDatas as it was.
                    statusView.showEmptyView();
                }
                break;
            case 2029:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // 成功
                if (msg.getData().get("data1") != null) {
                    // The Circle comes from the bundle key that handleResult fills from purpose;
                    // without it the like state is left unchanged.
                    changeLikeState((Circle) msg.getData().get("data1"));
                }
                break;
            // request error
            case 100000:
                swipeRefreshLayout.setRefreshing(false);
                rv.loadMoreComplete();
                // A failed list page is asked for again by the next load.
                if (msg.arg1 != 2029 && page > 1) {
                    // For example, if page 3 fails, page drops to 2 so the next onLoad sends 3
                    // again. Errors from the like request (arg1 2029, copied from status by
                    // handleErrorInfo) and a failed page 1 leave page alone.
                    page--;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Finds the first post in mDatas with the same id, sets its isLike to the opposite of
     * circle.isLike, and moves its likeNum by one in a direction also read from circle.isLike. If
     * no post matches, only the redraw happens.
     */
    private void changeLikeState(Circle circle) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (circle.id == mDatas.get(i).id) {
                mDatas.get(i).isLike = circle.isLike == 0 ? 1 : 0;
                mDatas.get(i).likeNum = circle.isLike == 0 ? mDatas.get(i).likeNum - 1 : mDatas.get(i).likeNum + 1;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleResult(final Object response, Object purpose, Object ingredient1, Object ingredient2, int status, int arg1, int arg2, int fromCache) {
        // Results are posted to the handler instead of touching views here, so the views are
        // updated on the handler's thread; status becomes what and decides the case in
        // handleMessage.
        Message msg = new Message();
        msg.what = status;
        msg.obj = response;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        // purpose must be Serializable or this cast throws; handleMessage reads it back as a
        // Circle for the like case.
        if (purpose != null) {
            msg.getData().putSerializable("data1", (Serializable) purpose);
        }
        handler.sendMessage(msg);
    }

    @Override
    public void handleErrorInfo(final String errorInfo, Object o, int errorCode, int status, int arg2, int arg1) {
        // Every error goes to the 100000 case. The failing request's status goes in arg1 so
        // handleMessage can tell a like failure from a list failure.
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = errorInfo;
        msg.arg1 = status;
        msg.arg2 = errorCode;
        handler.sendMessage(msg);
    }

    public void logOutError(Object o, Object o1, Object o2) {

    }

    /**
     * Reloads from page 1, but only for the type 3 feed; other feeds ignore the call. Unlike the
     * pull-to-refresh path, this does not reset the no-more flag.
     */
    public void refresh() {
        if (type == 3) {
            page = 0;
            requestUserZoneList();
        }
    }

    /**
     * Asks for the feed of user uid, sending uid as both uid and tid.
     */
    private void requestUserZoneList() {
        ResponseDispatchCallback callback = new ResponseDispatchCallback(this, ApiUrls.userZoneListUrl, 2031);
        HashMap<String, Object> paras = new HashMap<String, Object>();
        paras.put("uid", uid);
        paras.put("tid", uid);
        paras.put("page", ++page);
        callback.sendWithExtra(paras, 0, null);
    }

    private void requestZoneList() {
        ResponseDispatchCallback callback = new ResponseDispatchCallback(this, ApiUrls.zoneListUrl, 2030);
        HashMap<String, Object> paras = new HashMap<String, Object>();
        paras.put("uid", uid);
        paras.put("gender", gender);
        // ++page raises the shared counter before the reply arrives, so when replies come back in
        // order, handleMessage sees the number of the page it is handling.
        paras.put("page", ++page);
        callback.sendWithExtra(paras, 0, null);
    }

    private void requestFollowZoneList() {
        ResponseDispatchCallback callback = new ResponseDispatchCallback(this, ApiUrls.followZoneListUrl, 2034);
        HashMap<String, Object> paras = new HashMap<String, Object>();
        paras.put("uid", uid);
        paras.put("page", ++page);
        callback.sendWithExtra(paras, 0, null);
    }

    /**
     * Sends the post's current isLike as type, with the post and its adapter position as extras.
     * The reply goes to case 2029, which closes the loading dialog.
     */
    private void requestLikeOrNot(Circle circle, int position){
        ResponseDispatchCallback callback = new ResponseDispatchCallback(this, ApiUrls.likeZoneUrl, 2029);
        HashMap<String, Object> paras = new HashMap<String, Object>();
        paras.put("zoneId", circle.id);
        paras.put("uid", uid);
        paras.put("tid", circle.uid);
        paras.put("type", circle.isLike);
        callback.sendWithExtra(paras, position, circle);
    }

    public class CircleAdapter extends RecyclerView.Adapter<CircleViewHolder> {

        @Override
        public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder inflates item_circle without attaching it to parent, because
            // RecyclerView adds the view itself.
            CircleViewHolder holder = new CircleViewHolder(mInflater.inflate(R.layout.item_circle, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final CircleViewHolder holder, int position) {
            // Rows are recycled, so each optional part (tag, greet button) is set visible or gone
            // on every bind. The click listeners are replaced each time to point at this
            // position's post.
            final Circle circle = mDatas.get(position);
            holder.mNglContent.setImagesData(circle.getImgUrlList());
            holder.tvContent.setText(circle.getContent());
            if (circle.zoneTopic != null) {
                holder.tvTag.setVisibility(VISIBLE);
                holder.tvTag.setText(String.format("#%s#", circle.zoneTopic.name));
                holder.tvTag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CircleTopicActivity.launch(context, circle.zoneTopic.name, circle.zoneTopic.id);
                    }
                });
            } else {
                holder.tvTag.setVisibility(GONE);
            }
            if (circle.isLike == 0) { //未点赞
                holder.ivLike.setImageResource(R.drawable.icon_dynamic_likes_normal_dark);
            } else {
                holder.ivLike.setImageResource(R.drawable.icon_dynamic_likes_sele_red);
            }
            GlideHelper.requestManagerFor(context)
                    .load(circle.head)
                    .into(holder.civAvatar);
            // A count of 0 shows the label text instead of a number, and an empty name shows the
            // fallback text.
            holder.tvLike.setText(circle.likeNum == 0 ? "点赞" : String.valueOf(circle.likeNum));
            holder.tvName.setText(TextUtils.isEmpty(circle.name) ? "保密" : circle.name);
            holder.tvTime.setText(circle.createTime);
            holder.civAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("uid", circle.uid);
                    context.startActivity(intent);
                }
            });
            holder.llLike.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (loadingDialog != null) {
                        loadingDialog.showDialog("正在请求网络", 0);
                    }
                    // The position is read at click time rather than taken from the bound
                    // position, so if the list has shifted since binding, the like goes to the
                    // post now under this row.
                    requestLikeOrNot(mDatas.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            });
            if (type == 3) {
                holder.tvGreet.setVisibility(GONE);
            } else {
                holder.tvGreet.setVisibility(VISIBLE);
                holder.tvGreet.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ChatPersonalActivity.openChat(context, circle.uid, circle.name, circle.head, circle.gender);
                    }
                });
            }
            holder.mNglContent.setItemImageClickListener(new ItemImageClickListener<CircleImage>() {
                @Override
                public void onItemImageClick(Context context1, ImageView imageView, int index, List<CircleImage> list) {
                    // Fills each image entry with its thumbnail's on-screen rectangle before the
                    // list is handed to the preview builder.
                    holder.computeBoundsBackward(list);
                    // Type 3 keeps the builder's default preview screen, and the other feeds open
                    // CustomImagePreviewActivity. Both paths pass the post as JSON under the key
                    // DATA.
                    if (type == 3) {
                        // 图片缩略图预览列表
                        GPreviewBuilder.from(fragment)
                                .setData(list)
                                .do__11(true)
                                .setCurrentIndex(index)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .do__13("DATA", GsonTools.toJson(circle));
                    } else {
                        // 图片缩略图预览列表
                        GPreviewBuilder.from(fragment)
                                .to(CustomImagePreviewActivity.class)
                                .setData(list)
                                .do__11(true)
                                .setCurrentIndex(index)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .do__13("DATA", GsonTools.toJson(circle));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    public class CircleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ngl_images)
        NineGridImageView<CircleImage> mNglContent;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.civ_avatar)
        CircleImageView civAvatar;
        @BindView(R.id.tv_like)
        TextView tvLike;
        @BindView(R.id.tv_username)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_greet)
        TextView tvGreet;
        @BindView(R.id.ll_like)
        LinearLayout llLike;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        /**
         * Draws each grid cell from the CircleImage URL with corner radius 8 through ImageUtil.
         */
        private NineGridImageViewAdapter<CircleImage> mAdapter = new NineGridImageViewAdapter<CircleImage>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, CircleImage attachment) {
                ImageUtil.setImageWithWithRadius(context, attachment.getUrl(), imageView, 8);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<CircleImage> list) {
                // clicks are handled by the item image click listener set in the adapter
            }


        };

        public CircleViewHolder(View itemView) {
            super(itemView);
            // Binding must come before setAdapter, because mNglContent stays null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            mNglContent.setAdapter(mAdapter);
        }

        /**
         * Assumes list has at least as many entries as the grid has children, since list.get(i) is
         * called for each child; a null child leaves an empty Rect.
         */
        private void computeBoundsBackward(List<CircleImage> list) {
            for (int i = 0; i < mNglContent.getChildCount(); i++) {
                View itemView = mNglContent.getChildAt(i);
                Rect bounds = new Rect();
                if (itemView != null) {
                    ImageView thumbView = (ImageView) itemView;
                    thumbView.getGlobalVisibleRect(bounds);
                }
                list.get(i).setBounds(bounds);
                list.get(i).setUrl(list.get(i).getUrl());
            }
        }
    }
}
