/*
 * Shows a paged three-column grid of users, either the hot list or the discover list, with
 * pull-to-refresh, an optional full-width banner at the top, and a greet action on each user.
 * Requests go out through HomeResponseHandler or FindHttpMsg with this view as the ResultCallback.
 * handleResult and handleErrorInfo wrap each reply in a Message and post it to MyHandler, which
 * calls handleMessage on the thread that built the view. handleMessage switches on the tag: list
 * replies replace or append adapter items, and a page-1 reply also starts the banner request;
 * greet replies mark the stored row; errors roll the page back and show a toast. The shared fields
 * page, loading and hasMore decide when the scroll listener may ask for the next page.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ab.lib.widget.recyclerview.itemdecoration.AGridSpaceDecoration;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.discover.SayHiEditMainActivity;
import com.live.android.erliaorio.adapter.NearByAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.FindHttpMsg;
import com.live.android.erliaorio.api.request.HomeResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.HomeBanner;
import com.live.android.erliaorio.bean.HomeHotInfo;
import com.live.android.erliaorio.bean.IMultiType;
import com.live.android.erliaorio.db.OnlineUserDao;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.CommLoadingDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearByListView extends FrameLayout implements ResultCallback {

    private Context context;
    private RecyclerView recyclerView;
    private NearByAdapter mAdapter;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Page number of the last list request sent. When a list reply arrives, 1 means the items are
     * replaced and any higher value means they are appended.
     */
    private int page;
    private GridLayoutManager manager;
    /**
     * Becomes false once a list page comes back empty, which stops scroll paging until a later
     * reply has items.
     */
    private boolean hasMore;
    private boolean loading;
    private String url;
    /**
     * Tag of the list request: 2040 when hot, 2041 otherwise. handleMessage treats both values as
     * list replies, and an error's state must equal this tag before the page is rolled back.
     */
    private int code;
    private HomeHotInfo mGreetHomeHotInfo;
    private OnlineUserDao onlineUserDao;
    private CommDialog commDialog;
    private CommLoadingDialog commLoadingDialog;
    private MyHandler handler;
    /**
     * Adapter position of the row whose greet is pending, read back when the 2001 reply arrives.
     */
    private int greetItemPosition;
    private List<IMultiType> homeHotInfoList = new ArrayList<IMultiType>();
    /**
     * A value of 0 means the uid has not been read from preferences yet.
     */
    private long myUid = 0;
    private String loginKey;

    public NearByListView(Context context, boolean isHot) {
        super(context);
        this.context = context;
        mAdapter = new NearByAdapter(context);
        onlineUserDao = new OnlineUserDao(ErliaoApplication.getInstance().getDatabase());
        View view = LayoutInflater.from(context).inflate(R.layout.view_near_by, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setGreetListener(new NearByAdapter.OnGreetListener() {
            @Override
            public void onGreet(HomeHotInfo info, int position) {
                // The loading dialog is closed by handleMessage when the next message of any kind
                // arrives.
                showLoadingDialog("正在请求网络",0);
                greetItemPosition = position;
                mGreetHomeHotInfo = info;
                greetOperation(info, position);

            }
        });

        // With no item animator, notifyItemChanged after a greet redraws the cell in place instead
        // of cross-fading it.
        recyclerView.setItemAnimator(null);
        manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        // A banner row takes all 3 spans so it fills a whole line; every other row takes 1, so
        // users sit three to a line.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.getItemViewType(position) == HomeBanner.TYPE_BANNER) {
                    return 3;
                }
                return 1;
            }
        });

        recyclerView.addItemDecoration(new AGridSpaceDecoration(
                1, true, DisplayUtils.dip2px(context, 10)));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The size check stops paging on a near-empty list: a banner plus one user is 2
                // items and never triggers a next-page load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom(recyclerView) &&
                        !loading && mAdapter.getItems().size() > 2 && hasMore) {
                    // The page number is advanced before the request; a failed request steps it
                    // back, so the next scroll asks for the same page again.
                    getData(++page);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                freshData();
            }
        });

        addView(view);
        handler = new MyHandler(NearByListView.this);
        // isHot picks both the endpoint and the tag, so the tag always matches the URL it was sent
        // with.
        url = isHot ? ApiUrls.hotListUrl : ApiUrls.discoverUrl;
        code = isHot ? 2040 : 2041;
        page = 1;
        // The first page is requested as soon as the view is built, before it is attached.
        getData(page);


    }

    public void refresh() {
        freshData();
    }


    private void greetOperation(HomeHotInfo info, int position) {
        // Tag 2001 routes the reply to the greet case in handleMessage.
        FindHttpMsg findHttpMsg = new FindHttpMsg(this, ApiUrls.findGreetUrl, 2001);
        HashMap<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("uid", getMyUid());
        queryParams.put("tid", info.getUid());
        queryParams.put("loginKey", getLoginKey());
        findHttpMsg.sendWithExtra(queryParams, position, info);
    }

    public long getMyUid() {
        // Because 0 doubles as "not loaded", a stored uid of 0 is read again on every call.
        if (myUid == 0) {
            myUid = UserInfoSharedPreference.getUserInfoLong(context, "uid", 0);
        }
        return myUid;
    }

    public String getLoginKey() {
        // A blank key counts as not loaded, so an empty stored key is read again on every call.
        if (StringUtils.isBlank(loginKey)) {
            loginKey = UserInfoSharedPreference.getUserInfoString(context, "loginKey", "");
        }
        return loginKey;
    }

    private boolean isBottom(RecyclerView view) {
        if (view == null) return false;
        // Example: with a range of 2000, an extent of 800 and an offset of 1200, the sum 2000
        // reaches the range, so the list is at the bottom.
        return (view.computeVerticalScrollExtent() + view.computeVerticalScrollOffset()) >= view.computeVerticalScrollRange();
    }


    /**
     * Runs on MyHandler's thread. Every reply, success or error, closes the loading dialog first.
     */
    public void handleMessage(Message msg) {
        if (context == null) {
            return;
        }
        if (commLoadingDialog != null && commLoadingDialog.isShowing()) {
            commLoadingDialog.closeDialog();
        }
        switch (msg.what) {
            case 2040:
            case 2041:
                refreshLayout.setRefreshing(false);
                loading = false;
                List<HomeHotInfo> list = (List<HomeHotInfo>) msg.obj;
                // An empty page clears hasMore. For example, when page 4 returns 0 items,
                // scrolling stops requesting page 5.
                hasMore = list.size() > 0;
                // For page 1 the list is replaced and redrawn here; the banner request that
                // follows ends in notifyDataSetChanged as well.
                if (page == 1) {
                    mAdapter.getItems().clear();
                    mAdapter.getItems().addAll(list);
                    mAdapter.notifyDataSetChanged();
                    getBanner();
                } else {
                    mAdapter.getItems().addAll(list);
                    // The inserted range starts at the old size. For example, 21 items plus 10 new
                    // ones notifies an insert at index 21 with a count of 10.
                    mAdapter.notifyItemRangeInserted(mAdapter.getItems().size() - list.size(), list.size());
                    if (list.size() == 0) ErliaoApplication.getInstance().showToast("没有更多内容了");
                }
                break;
            case 2001:
                //打招呼
                // Position 0 is a user row when no banner is shown.
                if(!(mAdapter.getItem(greetItemPosition) instanceof HomeHotInfo)){
                    return;
                }
                HomeHotInfo homeHotInfo = (HomeHotInfo) mAdapter.getItem(greetItemPosition);
                homeHotInfo.setGreet(1);
                mAdapter.notifyItemChanged(greetItemPosition);


                if (mGreetHomeHotInfo != null) {
                    // Records the greet for that uid through OnlineUserDao as well as in the
                    // adapter row.
                    onlineUserDao.updateGreet(mGreetHomeHotInfo.getUid());
                }
                break;
            case 1300:
                //轮播图
                List bannerList = (List) msg.obj;
                // Any banner already at index 0 is removed in both branches, so repeated page-1
                // loads never stack banners.
                if(bannerList==null||bannerList.size()==0){
                    if(mAdapter.getItem(0) instanceof HomeBanner){
                        mAdapter.getItems().remove(0);
                    }
                }else{
                    HomeBanner homeBanner = new HomeBanner();
                    homeBanner.setBannerInfoList(bannerList);
                    if(mAdapter.getItem(0) instanceof HomeBanner){
                        mAdapter.getItems().remove(0);
                    }
                    mAdapter.getItems().add(0,homeBanner);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 100000:
                refreshLayout.setRefreshing(false);
                // For errors, arg1 holds the error's state, so only a failed list request steps
                // the page back. For example, a failed page 3 returns page to 2, and the next
                // scroll asks for 3 again. Banner and greet failures leave page untouched.
                if (msg.arg1 == code && page > 1) {
                    page--;
                }
                loading = false;
                String errorString = (String) msg.obj;
                ErliaoApplication.getInstance().showToast(errorString);
                // arg2 holds the code passed to handleErrorInfo; 620 opens the tip dialog.
                if(msg.arg2 == 620){
                    showTipDialog();
                }
                break;
        }
    }


    private void showTipDialog() {
        // The dialog is created once and reused on later calls.
        if (commDialog == null) {
            commDialog = new CommDialog(context);
        }

        commDialog.showDialogComm(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click dismisses the dialog before opening SayHiEditMainActivity from this
                // view's context.
                commDialog.dismiss();
                Intent intent = new Intent(context,SayHiEditMainActivity.class);
                context.startActivity(intent);
            }
        }, "你还没有设置打招呼内容，设置后即可打招呼",
                null, "取消", "去设置", "温馨提示", false);
    }


    private void freshData() {
        // Resetting to 1 makes the reply replace the list, reset hasMore and reload the banner.
        page = 1;
        getData(page);
    }

    /**
     * Loading is cleared by a 2040/2041 reply or an error.
     */
    private void getData(int page) {
        loading = true;
        HomeResponseHandler homeResponseHandler = new HomeResponseHandler(this, url, code);
        HashMap<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("page", page);
        // The page size is fixed at 10, so a short page does not clear hasMore; only an empty one
        // does.
        queryParams.put("pageSize", 10);
        queryParams.put("uid", UserInfoSharedPreference.getUserInfoLong(context,
                "uid", 0));
        queryParams.put("loginKey", UserInfoSharedPreference.getUserInfoString(context,
                "loginKey", ""));
        homeResponseHandler.sendWithExtra(queryParams, page, null);
    }

    private void getBanner() {
        // Tag 1300 routes the reply to the banner case in handleMessage.
        HomeResponseHandler homeResponseHandler = new HomeResponseHandler(this, ApiUrls.bannerListUrl, 1300);
        HashMap<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("channel", CommTool.getChannel(context));
        queryParams.put("version", CommTool.getVersionCode(context));
        queryParams.put("uid", UserInfoSharedPreference.getUserInfoLong(context,
                "uid", 0));
        queryParams.put("loginKey", UserInfoSharedPreference.getUserInfoString(context,
                "loginKey", ""));
        homeResponseHandler.sendWithExtra(queryParams, 0, null);
    }


    public void showLoadingDialog(String content,int delayTime) {
        if (commLoadingDialog == null) {
            commLoadingDialog = new CommLoadingDialog(context);
        }
        commLoadingDialog.showDialog(content, delayTime);
    }

    @Override
    public void handleResult(Object data, Object data1, Object data2, Object extra, int tag, int code, int state, int code1) {
        // Results may arrive on the request library's thread. Posting them to handler moves the
        // adapter and view updates onto the looper of the thread that constructed this view.
        Message msg = new Message();
        msg.what = tag;
        msg.obj = data;
        // For results, arg1 carries the code and arg2 the state. handleErrorInfo swaps them.
        msg.arg1 = code;
        msg.arg2 = state;
        if (data1 != null) {
            msg.getData().putSerializable("data1", (Serializable) data1);
        }
        handler.sendMessage(msg);
    }

    public void logOutError(Object data, Object response, Object throwable) {

    }

    @Override
    public void handleErrorInfo(String errorInfo, Object extra, int code, int state, int code1, int code2) {
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = errorInfo;
        msg.arg1 = state;
        msg.arg2 = code;
        handler.sendMessage(msg);
    }

    /**
     * MyHandler holds the view only weakly, so queued messages do not keep a discarded view alive.
     */
    public static class MyHandler extends Handler {
        private WeakReference<NearByListView> nearByListViewWeakReference;

        private MyHandler(NearByListView nearByListView) {
            nearByListViewWeakReference = new WeakReference<NearByListView>(nearByListView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NearByListView nearByListView = nearByListViewWeakReference.get();
            // If the view has already been collected, the message is dropped.
            if (nearByListView != null) {
                nearByListView.handleMessage(msg);
            }


        }
    }
}
