/*
 * Shows a pull-to-refresh, two-column grid of user cards loaded page by page from the server. The
 * grid can also hold a banner header, a horizontal recommend row and a footer. The Activity
 * constructor inflates the layout, wires the widgets, picks the list endpoint and request code
 * from the stored gender, then requests the banner and page 1. Responses arrive through the
 * ResultCallback methods, which repackage them as Messages and post them to MyHandler;
 * handleMessage then updates the lists and adapters. The loading flag, the page number and hasMore
 * decide when refresh and scroll-to-bottom may send another request.
 */
package com.live.android.erliaorio.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.lib.widget.recyclerview.layoutmanger.AGridLayoutManager;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.HomeResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.BannerInfo;
import com.live.android.erliaorio.bean.HomeHotInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeHotListView extends LinearLayout implements ResultCallback {

    /**
     * Last list page handled, read back from the response's reqID; scrolling to the bottom asks
     * for page + 1.
     */
    private int page;
    /**
     * Position taken from the page-1 response; past it, onBindViewHolder swaps which side of a
     * card gets the wide margin.
     */
    private int index;
    /**
     * Cleared when a page comes back empty, which stops scroll loading until a page-1 reload
     * returns items.
     */
    private boolean hasMore = true;
    /**
     * Set by getData and cleared only when a list response or any error is handled; blocks
     * overlapping refreshes and load-more requests.
     */
    private boolean loading;
    /**
     * Grid items: replaced by the response list on page 1 and appended to on later pages.
     */
    private List<HomeHotInfo> homeHotInfoList = new ArrayList<>();
    /**
     * While non-empty, the adapter puts a header row at position 0 and shifts every item position
     * by one.
     */
    private List<BannerInfo> bannerInfoList = new ArrayList<>();
    /**
     * Data for the horizontal recommend row, taken from the "data1" extra of the page-1 response.
     */
    private List<HomeHotInfo> recommendList = new ArrayList<>();
    /**
     * Receives the Messages built by the callback methods and passes them back to handleMessage.
     */
    private MyHandler handler;
    /**
     * Used for requests, stored preferences and starting UserInfoActivity. It stays null when the
     * XML constructor is used, and handleMessage then ignores every message.
     */
    private Activity context;
    private AGridLayoutManager manager;
    private HomeHotAdapter homeHotAdapter;
    private RecommendAdapter homeHotRecAdapter;
    /**
     * Endpoint and request code are chosen together; the code must match a case in handleMessage
     * or list responses are dropped.
     */
    private String url;
    private int code;
    /**
     * Screen width in pixels; the banner and card sizes are derived from it.
     */
    private int screenWidth;
    private LayoutInflater mInflater;

    private MySwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout empty_ll;
    private TextView re_connect_tv;
    private RecyclerView rv;
    private View headView;
    private ScrollImage scroll_image;
    private View noMoreView;
    private TextView not_more_tv;
    private View recView;
    private LinearLayout rec_content_ll;
    private RecyclerView rec_rv;

    /**
     * Only calls super: nothing is inflated and no field is set, so this view has no children and
     * never loads data.
     */
    public HomeHotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHotListView(Activity context, int screenWidth) {
        super(context);
        this.context = context;
        this.screenWidth = screenWidth;
        mInflater = LayoutInflater.from(context);
        handler = new MyHandler(this);
        // Inflates the root layout straight into this LinearLayout, so the findViewById calls
        // below resolve against it.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_hot_fresh_view, this);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        empty_ll = (LinearLayout) findViewById(R.id.empty_ll);
        re_connect_tv = (TextView) findViewById(R.id.re_connect_tv);
        rv = (RecyclerView) findViewById(R.id.rv);
        // Header, footer and recommend views are inflated once with no parent; the adapter wraps
        // these same instances whenever such a row is created.
        headView = LayoutInflater.from(context).inflate(R.layout.include_home_head, null);
        scroll_image = headView.findViewById(R.id.scroll_image);
        noMoreView = LayoutInflater.from(context).inflate(R.layout.include_home_bottom, null);
        not_more_tv = noMoreView.findViewById(R.id.not_more_tv);
        recView = LayoutInflater.from(context).inflate(R.layout.list_item_home_recommend, null);
        rec_content_ll = recView.findViewById(R.id.rec_content_ll);
        rec_rv = recView.findViewById(R.id.rec_rv);
        initWidget();
        // A stored gender of 1 (also the default when none is stored) uses hotListUrl with code
        // 1301; any other value uses discoverUrl with 2011.
        url = isMale() ? ApiUrls.hotListUrl : ApiUrls.discoverUrl;
        code = isMale() ? 1301 : 2011;
        freshData();
    }

    /**
     * Reloads the banner and page 1 together; page 1 replaces the grid list instead of appending
     * to it.
     */
    private void freshData() {
        getBanner();
        getData(1);
    }

    private void getBanner() {
        // Banner request under code 1300. It does not touch loading, so only list requests block
        // refresh.
        HomeResponseHandler handler = new HomeResponseHandler(this, ApiUrls.bannerListUrl, 1300);
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", CommTool.getChannel(context));
        params.put("version", CommTool.getVersionCode(context));
        params.put("uid", UserInfoSharedPreference.getUserInfoLong(context, "uid", 0L));
        params.put("loginKey", UserInfoSharedPreference.getUserInfoString(context, "loginKey", ""));
        handler.sendWithExtra(params, 0, null);
    }

    /**
     * Marks a request as pending and asks for one page of 10 items, identified by the stored uid
     * and loginKey.
     */
    private void getData(int page) {
        loading = true;
        HomeResponseHandler handler = new HomeResponseHandler(this, url, code);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("uid", UserInfoSharedPreference.getUserInfoLong(context, "uid", 0L));
        params.put("loginKey", UserInfoSharedPreference.getUserInfoString(context, "loginKey", ""));
        // The page number goes along as the extra; handleMessage later reads the page back from
        // msg.arg1.
        handler.sendWithExtra(params, page, null);
    }

    private void initWidget() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a pending request starts nothing; the spinner stops when that
                // request's response or error is handled.
                if (!loading) {
                    freshData();
                }
            }
        });
        manager = new AGridLayoutManager(context, 2);
        // Header (1), recommend (2) and footer (3) rows span both columns; every other view type
        // takes one column.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = homeHotAdapter.getItemViewType(position);
                if (viewType == 1 || viewType == 2 || viewType == 3) {
                    return manager.getSpanCount();
                }
                return 1;
            }
        });
        rv.setLayoutManager(manager);
        homeHotAdapter = new HomeHotAdapter();
        rv.setAdapter(homeHotAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more runs only when scrolling stops at the very bottom, no request is
                // pending, more than one item is loaded and the last page was not empty.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isBottom(rv) && !loading && homeHotInfoList.size() > 1 && hasMore) {
                        getData(page + 1);
                    }
                }
            }
        });
        // Banner width is the screen minus 24dp, and height keeps a 351:110 ratio. For example,
        // 1080px at density 3 gives width 1008 and height 1008*110/351 = 315.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scroll_image.getLayoutParams();
        params.width = screenWidth - DisplayUtils.dip2px(context, 24);
        params.height = (screenWidth - DisplayUtils.dip2px(context, 24)) * 110 / 351;
        scroll_image.setLayoutParams(params);

        rec_rv.setFocusableInTouchMode(false);

        rec_rv.setItemAnimator(new DefaultItemAnimator());
        // A zero change duration makes updated recommend items switch at once instead of running
        // the default cross-fade.
        rec_rv.getItemAnimator().setChangeDuration(0);
        // horizontal list
        rec_rv.setLayoutManager(new CustomLinearLayoutManager(context, 0, false));
        homeHotRecAdapter = new RecommendAdapter();
        rec_rv.setAdapter(homeHotRecAdapter);

        // The retry text reloads both the banner and page 1.
        re_connect_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                freshData();
            }
        });
    }

    /**
     * Maps adapter positions to rows. With banners, 0 is the header, 1..n are items at index
     * position-1, and n+1 is the footer. Without banners, 0..n-1 are items and n is the footer.
     */
    class HomeHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Card width is the screen minus 32dp, split in two; 1080px at density 3 gives (1080-96)/2
         * = 492. These are computed when initWidget creates the adapter, after screenWidth and
         * context are set.
         */
        int itemWidth = (screenWidth - DisplayUtils.dip2px(context, 32)) / 2;
        int smallGap = DisplayUtils.dip2px(context, 4);
        int largeGap = DisplayUtils.dip2px(context, 12);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 and any other value not handled here get the shared recommend view.
            if (viewType == 0) {
                View itemRootView = mInflater.inflate(R.layout.list_item_home_hot, parent, false);
                return new HotViewHolder(itemRootView);
            } else if (viewType == 1) {
                return new PlainViewHolder(headView);// head
            } else if (viewType == 3) {
                return new PlainViewHolder(noMoreView);// footer
            }
            return new PlainViewHolder(recView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HotViewHolder) {
                HotViewHolder hotHolder = (HotViewHolder) holder;
                // Turns the adapter position into a list index by skipping the header row when
                // banners exist.
                final int pos = bannerInfoList.size() == 0 ? position : (position - 1);
                final HomeHotInfo hotInfo = homeHotInfoList.get(pos);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotHolder.contentFl.getLayoutParams();
                params.width = itemWidth;
                // Cards keep a 172:242 width-to-height ratio; a 492px card becomes 492*242/172 =
                // 692px tall.
                params.height = itemWidth * 242 / 172;
                // Gender 1 shows the city and hides the voice, real-person and VIP marks. Other
                // genders show VIP and real-person marks, and the voice length only when second is
                // non-zero.
                if (hotInfo.getGender() == 1) {
                    hotHolder.flVoiceLength.setVisibility(View.GONE);
                    hotHolder.tvLocation.setVisibility(View.VISIBLE);
                    hotHolder.ivRealMan.setVisibility(View.GONE);
                    hotHolder.tvLocation.setText(hotInfo.getCity() == null ? "" : hotInfo.getCity());
                    hotHolder.ivVip.setVisibility(View.GONE);
                } else {
                    if (hotInfo.getSecond() == 0) {
                        hotHolder.flVoiceLength.setVisibility(View.GONE);
                    } else {
                        hotHolder.flVoiceLength.setVisibility(View.VISIBLE);
                        hotHolder.tvVoiceLength.setText(String.valueOf(hotInfo.getSecond()));
                    }
                    hotHolder.ivVip.setVisibility(View.VISIBLE);
                    hotHolder.ivRealMan.setVisibility(View.VISIBLE);
                    hotHolder.tvLocation.setVisibility(View.GONE);
                }
                CommTool.setStatusImg(hotInfo.getStatus(), hotHolder.statusImg);
                // The outer edge gets largeGap (12dp) and the inner edge smallGap (4dp). Parity
                // picks the column, shifted by one when a banner header exists and flipped past
                // index. For example, with no banner and index 4, positions 2 and 5 both get left
                // 12dp and right 4dp.
                if (bannerInfoList.size() == 0) {
                    if (position < index) {
                        if (position % 2 == 0) {
                            params.leftMargin = largeGap;
                            params.rightMargin = smallGap;
                        } else {
                            params.leftMargin = smallGap;
                            params.rightMargin = largeGap;
                        }
                    } else {
                        if (position % 2 == 0) {
                            params.leftMargin = smallGap;
                            params.rightMargin = largeGap;
                        } else {
                            params.leftMargin = largeGap;
                            params.rightMargin = smallGap;
                        }
                    }
                } else {
                    if (position <= index) {
                        if (position % 2 == 0) {
                            params.leftMargin = smallGap;
                            params.rightMargin = largeGap;
                        } else {
                            params.leftMargin = largeGap;
                            params.rightMargin = smallGap;
                        }
                    } else {
                        if (position % 2 == 0) {
                            params.leftMargin = largeGap;
                            params.rightMargin = smallGap;
                        } else {
                            params.leftMargin = smallGap;
                            params.rightMargin = largeGap;
                        }
                    }
                }

                if (hotInfo.getSecond() != 0) {
                    hotHolder.tvVoiceSecond.setText(String.valueOf(hotInfo.getSecond()));
                }

                hotHolder.contentFl.setLayoutParams(params);
                hotHolder.genderAgeTv.setText("" + hotInfo.getAge());
                CommTool.setGenderImg(hotInfo.getGender(), hotHolder.genderAgeImg);
                hotHolder.nameTv.setText(hotInfo.getName() == null ? "" : hotInfo.getName());
                // Loads the avatar with a corner radius of 7.
                ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), hotInfo.getHead(), hotHolder.headImg, 7);
                // The listener captures this bind's hotInfo, so a recycled holder opens whichever
                // user it was last bound to. It passes a UserBaseInfo copy under the
                // "userBaseInfo" extra.
                hotHolder.contentFl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserBaseInfo info = new UserBaseInfo();
                        info.setUid(hotInfo.getUid());
                        info.setHead(hotInfo.getHead());
                        info.setName(hotInfo.getName());
                        info.setGender(hotInfo.getGender());
                        info.setCity(hotInfo.getCity());
                        info.setStatus(hotInfo.getStatus());
                        info.setAge(hotInfo.getAge());
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("userBaseInfo", info);
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (bannerInfoList.size() == 0) {
                // Each item reports its own view type, so the server data decides which entries
                // are cards and which are full-width rows.
                return position == homeHotInfoList.size() ? 3 : homeHotInfoList.get(position).getViewType();
            } else {
                if (position == 0) {
                    return 1;
                }
                if (position == homeHotInfoList.size() + 1) {
                    return 3;
                }
                return homeHotInfoList.get(position - 1).getViewType();
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, plus one more for the header when banners exist.
            return bannerInfoList.size() == 0 ? homeHotInfoList.size() + 1 : homeHotInfoList.size() + 2;
        }
    }

    /**
     * Holder for one grid card. ButterKnife.bind fills its fields through the generated
     * HomeHotListView$HotViewHolder_ViewBinding.
     */
    static class HotViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head_img)
        ImageView headImg;

        @BindView(R.id.name_tv)
        TextView nameTv;

        @BindView(R.id.gender_age_img)
        ImageView genderAgeImg;

        @BindView(R.id.gender_age_tv)
        TextView genderAgeTv;

        @BindView(R.id.content_fl)
        LinearLayout contentFl;

        @BindView(R.id.status_img)
        ImageView statusImg;

        @BindView(R.id.tv_voice_second)
        TextView tvVoiceSecond;

        @BindView(R.id.tv_location)
        TextView tvLocation;

        @BindView(R.id.fl_voice_length)
        FrameLayout flVoiceLength;

        @BindView(R.id.tv_voice_length)
        TextView tvVoiceLength;

        @BindView(R.id.iv_real_man)
        ImageView ivRealMan;

        @BindView(R.id.iv_vip)
        ImageView ivVip;

        HotViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Wraps an already inflated header, footer or recommend view without any binding.
     */
    static class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Feeds the horizontal recommend row, one card per recommendList entry. A click passes only
     * uid, head, name and gender to UserInfoActivity.
     */
    class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemRootView = mInflater.inflate(R.layout.list_item_home_hot_recommend, parent, false);
            return new RecViewHolder(itemRootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecViewHolder recHolder = (RecViewHolder) holder;
            final HomeHotInfo hotInfo = recommendList.get(position);
            recHolder.contentFl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserBaseInfo info = new UserBaseInfo();
                    info.setUid(hotInfo.getUid());
                    info.setHead(hotInfo.getHead());
                    info.setName(hotInfo.getName());
                    info.setGender(hotInfo.getGender());
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("userBaseInfo", info);
                    context.startActivity(intent);
                }
            });
            CommTool.setStatusImg(hotInfo.getStatus(), recHolder.statusImg);
            recHolder.nameTv.setText(hotInfo.getName() == null ? "" : hotInfo.getName());
            ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), hotInfo.getHead(), recHolder.headImg, 7);
        }

        @Override
        public int getItemCount() {
            // Follows recommendList, which handleMessage replaces only on page-1 responses.
            return recommendList.size();
        }
    }

    static class RecViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head_img)
        ImageView headImg;

        @BindView(R.id.name_tv)
        TextView nameTv;

        @BindView(R.id.content_fl)
        FrameLayout contentFl;

        @BindView(R.id.status_img)
        ImageView statusImg;

        RecViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * True when the visible extent plus the scroll offset reaches the total scroll range, meaning
     * the list is scrolled to its end; a null view gives false.
     */
    private boolean isBottom(RecyclerView recycleView) {
        if (recycleView != null && recycleView.computeVerticalScrollExtent() + recycleView.computeVerticalScrollOffset() >= recycleView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    private boolean isMale() {
        // A missing stored gender counts as 1.
        return UserInfoSharedPreference.getUserInfoInt(getContext(), "gender", 1) == 1;
    }

    /**
     * Shows the empty placeholder only when both the banner and grid lists are empty; the
     * recommend list is not checked.
     */
    private void judgeEmpty() {
        if (bannerInfoList.size() == 0 && homeHotInfoList.size() == 0) {
            empty_ll.setVisibility(VISIBLE);
        } else {
            empty_ll.setVisibility(GONE);
        }
    }

    /**
     * Holds the view through a WeakReference, so queued messages do not keep it alive. Messages
     * arriving after the view is collected are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<HomeHotListView> homeHotListViewWeakReference;

        private MyHandler(HomeHotListView homeHotListView) {
            homeHotListViewWeakReference = new WeakReference<>(homeHotListView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeHotListView homeHotListView = homeHotListViewWeakReference.get();
            if (homeHotListView != null) {
                homeHotListView.handleMessage(msg);
            }
        }
    }

    /**
     * Packs the request code into what, reqID into arg1, position into arg2 and the result into
     * obj. A non-null resultdata1 is stored as "data1" and must be Serializable. resultdata2,
     * resultdata3 and total are not forwarded.
     */
    @Override
    public void handleResult(Object resultdata, Object resultdata1, Object resultdata2, Object resultdata3, int code, int reqID, int position, int total) {
        Message msg = new Message();
        msg.what = code;
        msg.arg1 = reqID;
        msg.arg2 = position;
        msg.obj = resultdata;
        if (resultdata1 != null) {
            msg.getData().putSerializable("data1", (Serializable) resultdata1);
        }
        handler.sendMessage(msg);
    }

    @Override
    public void handleErrorInfo(String errorinfo, Object resultdata, int code, int reqID, int position, int total) {
        Message msg = new Message();
        // Every failure shares code 100000; the failed request's own code moves to arg2.
        msg.what = 100000;
        msg.obj = errorinfo;
        msg.arg1 = reqID;
        msg.arg2 = code;
        handler.sendMessage(msg);
    }

    /**
     * Has no body, so such calls change nothing here.
     */
    public void logOutError(Object resultdata, Object resultdata1, Object resultdata2) {
    }

    public void handleMessage(Message msg) {
        // Drops every message once the Activity is finishing, or when this view was built without
        // an Activity.
        if (context != null && !context.isFinishing()) {
            switch (msg.what) {
                case 1300:
                    // Replaces the banner list in place, so the list object handed to scroll_image
                    // stays the same.
                    bannerInfoList.clear();
                    bannerInfoList.removeAll(bannerInfoList);
                    bannerInfoList.addAll((List<BannerInfo>) msg.obj);
                    scroll_image.setImageList(bannerInfoList);
                    scroll_image.start(5000);
                    judgeEmpty();
                    break;
                case 1301:
                case 2011:
                    // Both list codes are handled alike; the spinner stops and new requests are
                    // allowed again.
                    swipeRefreshLayout.setRefreshing(false);
                    loading = false;
                    // The page comes from reqID, the value that getData passed as the request's
                    // extra.
                    page = msg.arg1;
                    if (page == 1) {
                        index = msg.arg2;
                        // Page 1 swaps in the response list object itself; the adapters read the
                        // fields on each call, so they see the new lists.
                        homeHotInfoList = (List<HomeHotInfo>) msg.obj;
                        recommendList = (List<HomeHotInfo>) msg.getData().get("data1");
                        hasMore = homeHotInfoList.size() > 0;
                        not_more_tv.setText(!hasMore && homeHotInfoList.size() >= 4 ? "没有更多内容了" : "");
                        // Redraws the recommend row and hides its container when page 1 brought no
                        // recommendations.
                        homeHotRecAdapter.notifyDataSetChanged();
                        if (recommendList.size() == 0) {
                            rec_content_ll.setVisibility(GONE);
                        } else {
                            rec_content_ll.setVisibility(VISIBLE);
                        }
                        homeHotAdapter.notifyDataSetChanged();
                        judgeEmpty();
                    } else {
                        List<HomeHotInfo> homeHotList = (List<HomeHotInfo>) msg.obj;
                        // On later pages, an empty result ends paging, shows the footer text and
                        // raises a toast; otherwise the items are appended.
                        hasMore = homeHotList.size() > 0;
                        not_more_tv.setText(hasMore ? "" : "没有更多内容了");
                        homeHotInfoList.addAll(homeHotList);
                        homeHotAdapter.notifyDataSetChanged();
                        if (homeHotList.size() == 0) {
                            ErliaoApplication.getInstance().showToast("没有更多内容了");
                        }
                    }
                    break;
                // On error, stops the spinner, shows the message, allows new requests and rechecks
                // the empty state; loaded lists are kept.
                case 100000:
                    swipeRefreshLayout.setRefreshing(false);
                    String errorInfo = (String) msg.obj;
                    ErliaoApplication.getInstance().showToast(errorInfo);
                    loading = false;
                    judgeEmpty();
                    break;
            }
        }
    }
}
