/*
 * Lists the gifts received during one call, loaded page by page from the server. getRecord sends a
 * request with this class as the callback. handleResult and handleErrorInfo pack each reply into a
 * Message for MyHandler, which passes it to handleMessageInfo to update the list, the page index
 * and the loading flag. Pull-to-refresh reloads page 1, and scrolling to the bottom while more
 * data is flagged requests the next page. showGiftDialog starts the first load and shows the
 * window, and an empty list appears as a single placeholder row.
 */
package com.live.android.erliaorio.widget.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.CallGiftRecordInfo;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.widget.EmptyView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftRecordDialog extends Dialog implements ResultCallback {

    private ViewGroup mViewGroup;

    /**
     * Activity that supplies the login uid and key. Once it is finishing, late replies are kept
     * from touching the views.
     */
    private BaseActivity context;

    private RecyclerView rv;
    private SwipeRefreshLayout swipe_fresh_layout;
    private Button see_all_btn;
    private ImageButton closeImg;
    private EmptyView emptyView;

    private List<CallGiftRecordInfo> callGiftRecordInfoList = new ArrayList<CallGiftRecordInfo>();
    private MyHandler handler;
    private GiftRecordAdapter giftRecordAdapter;

    /**
     * True from getRecord until a reply or error is handled, and blocks extra scroll-triggered
     * loads in the meantime.
     */
    private boolean loading;
    /**
     * Must be true for a scroll to the bottom to request another page.
     */
    private boolean hasMore;
    /**
     * Page of the last handled result, taken from the reply's arg1; the next scroll load asks for
     * pageIndex + 1.
     */
    private int pageIndex = 1;
    private long callId;

    public GiftRecordDialog(BaseActivity context, long cId) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.callId = cId;
        mViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.include_gift_record_dialog, null);
        emptyView = new EmptyView(context);
        // A single EmptyView instance is kept and reused as the placeholder row whenever the list
        // is empty.
        emptyView.setContent("暂时还没收到礼物，让他送一个吧", R.drawable.ic_home_empty_6, DisplayUtils.dip2px(context, 32));
        rv = mViewGroup.findViewById(R.id.rv);
        swipe_fresh_layout = mViewGroup.findViewById(R.id.swipe_fresh_layout);
        see_all_btn = mViewGroup.findViewById(R.id.see_all_btn);
        closeImg = mViewGroup.findViewById(R.id.close_img);
        // MyHandler holds only a weak reference, so a queued reply does not keep a closed dialog
        // in memory.
        handler = new MyHandler(this);
        setCanceledOnTouchOutside(true);
        initWidget();
    }

    private void initWidget() {
        closeImg.setOnClickListener(dismissClickListener);
        swipe_fresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecord(1);
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All conditions must hold: scrolling has stopped, the view is at its end, at
                // least one record is loaded, more records are expected and no request is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom(rv) && callGiftRecordInfoList.size() > 0 && hasMore && !loading) {
                    getRecord(pageIndex + 1);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        giftRecordAdapter = new GiftRecordAdapter();
        rv.setAdapter(giftRecordAdapter);
    }

    View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * The view counts as at its end when visible extent plus offset reaches the content range. For
     * example, range 1000, extent 400 and offset 600 give 1000 >= 1000, so it returns true.
     */
    private boolean isBottom(RecyclerView recyclerView) {
        if (null == recyclerView) return false;
        int offset = recyclerView.computeVerticalScrollOffset();
        int extend = recyclerView.computeVerticalScrollExtent();
        int range = recyclerView.computeVerticalScrollRange();
        if (extend + offset >= range) {
            return true;
        }
        return false;
    }

    private void getRecord(int page) {
        // Set before sending so the scroll listener does not start a second request; it is cleared
        // in handleMessageInfo.
        loading = true;
        ApiResponseHandler request = new ApiResponseHandler(this, ApiUrls.callGiftRecordsUrl, 1909);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", context.getLoginUserId());
        params.put("loginKey", context.getLoginKey());
        params.put("callId", callId);
        params.put("isAll", 1);
        // Page 1 sends recordId 0, while later pages send the value that getCallId returns for the
        // last loaded record.
        long recordId = 0;
        if (page != 1 && callGiftRecordInfoList.size() > 0) {
            recordId = callGiftRecordInfoList.get(callGiftRecordInfoList.size() - 1).getCallId();
        }
        params.put("recordId", recordId);
        // The requested page number is passed along with the request as its extra argument.
        request.sendWithExtra(params, page, null);
    }

    @Override
    public void handleResult(Object handleObject, Object data1, Object data2, Object extra1, int code, int arg1, int arg2, int apiType) {
        // Forwards the result to the handler rather than touching views here: code becomes what,
        // and handleObject becomes obj, which handleMessageInfo casts to the record list.
        Message msg = new Message();
        msg.what = code;
        msg.obj = handleObject;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (data1 != null) {
            // data1 is attached only when present, and it must be Serializable or this cast
            // throws.
            msg.getData().putSerializable("data1", (Serializable) data1);
        }
        handler.sendMessage(msg);
    }

    /**
     * Errors use what 100000 so handleMessageInfo can tell them apart from result codes; the error
     * text goes in obj and the code in arg2.
     */
    @Override
    public void handleErrorInfo(String error, Object extra1, int code, int arg1, int arg2, int apiType) {
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = error;
        msg.arg1 = arg1;
        msg.arg2 = code;
        handler.sendMessage(msg);
    }

    public static class MyHandler extends Handler {
        private WeakReference<GiftRecordDialog> giftRecordDialogWeakReference;

        private MyHandler(GiftRecordDialog dialog) {
            giftRecordDialogWeakReference = new WeakReference<GiftRecordDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the dialog has already been garbage collected, the message is dropped.
            GiftRecordDialog dialog = giftRecordDialogWeakReference.get();
            if (dialog != null) {
                dialog.handleMessageInfo(msg);
            }
        }
    }

    public void handleMessageInfo(Message msg) {
        // Replies that arrive after the activity starts finishing are ignored, leaving loading and
        // the refresh spinner unchanged.
        if (context == null || context.isFinishing()) {
            return;
        }
        // Any handled reply, whether success or error, ends the refresh spinner and the loading
        // state.
        swipe_fresh_layout.setRefreshing(false);
        loading = false;
        switch (msg.what) {
            case 1909:
                pageIndex = msg.arg1;
                // Case 1909 matches the type given in getRecord. The reply's obj is taken as the
                // record list and shown through the adapter.
                callGiftRecordInfoList = (List<CallGiftRecordInfo>) msg.obj;
                giftRecordAdapter.notifyDataSetChanged();
                break;
            case 100000:
                ErliaoApplication.getInstance().showToast((String) msg.obj);
                break;
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View view) {
            super(view);
        }
    }

    static class GiftRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gift_img)
        ImageView giftImg;
        @BindView(R.id.gift_name_tv)
        TextView giftNameTv;
        @BindView(R.id.gift_time_tv)
        TextView giftTimeTv;
        @BindView(R.id.charm_tv)
        TextView charmTv;

        GiftRecordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class GiftRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater inflater = LayoutInflater.from(context);

        private GiftRecordAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is a record row, and type 1 reuses the single emptyView as the
            // placeholder.
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.list_item_call_gift_record, parent, false);
                return new GiftRecordViewHolder(view);
            } else {
                return new EmptyViewHolder(emptyView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Placeholder holders have nothing to bind.
            if (holder instanceof GiftRecordViewHolder) {
                GiftRecordViewHolder viewHolder = (GiftRecordViewHolder) holder;
                CallGiftRecordInfo callGiftRecordInfo = callGiftRecordInfoList.get(position);
                ImageUtil.setCommonImage(callGiftRecordInfo.getGiftIcon(), viewHolder.giftImg, R.drawable.comm_head_general);
                viewHolder.charmTv.setText(callGiftRecordInfo.getScore() + "魅力");
                // Null names and times show as empty text; for example, name Rose with count 3
                // shows as Rose x3.
                viewHolder.giftNameTv.setText((callGiftRecordInfo.getGiftName() == null ? "" : callGiftRecordInfo.getGiftName())
                        + " x" + callGiftRecordInfo.getGiftNum());
                viewHolder.giftTimeTv.setText(callGiftRecordInfo.getTime() == null ? "" : callGiftRecordInfo.getTime());
            }
        }

        // An empty list still shows one item: the empty placeholder view
        @Override
        public int getItemCount() {
            return callGiftRecordInfoList.size() == 0 ? 1 : callGiftRecordInfoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on whether the list is empty, so either every row is a record
            // or the one row is the placeholder.
            return callGiftRecordInfoList.size() == 0 ? 1 : 0;
        }
    }

    public void logOutError(Object extra, Object extra1, Object extra2) {

    }

    /**
     * Starts loading page 1 before the window is shown, and the given listener handles the see-all
     * button.
     */
    public void showGiftDialog(View.OnClickListener onClickListener) {
        getRecord(1);
        see_all_btn.setOnClickListener(onClickListener);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(mViewGroup);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.animation_fade;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(lp);
            show();
        }
    }

}
