/*
 * Gift-sending panel: it requests the gift list from the server, splits it into pages of eight
 * gifts shown as grids in a ViewPager, keeps one selected gift across all pages and sends that
 * gift when the send button is tapped. Network results arrive through handleResult and
 * handleErrorInfo, which repack them as Messages whose what is the request code (1700 list, 1800
 * send) or 100000 for errors, and post them to a Handler. handleMessage then updates the grids and
 * balance and shows toasts on that handler's thread. The BaseActivity constructor sets the
 * context, inflates the layout and fetches the list, in that order.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.me.RechargeMainActivity;
import com.live.android.erliaorio.adapter.GiftAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.SendGiftDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScrollSendGiftView extends LinearLayout implements View.OnClickListener,
        GiftAdapter.GiftClickListener, ResultCallback,
        PageControl.OnPageControlListener {

    private final String[] titles = {"礼物", "背包", "宝箱"};
    private ViewPager viewPager = null;
    private LinearLayout pageControlView = null;
    private PageControl pageControl = null;
    private boolean init = false;
    private BaseActivity context;
    private TextView gift_dec_tv1;
    private TextView gift_dec_tv2;
    private LayoutInflater layoutInflater;
    private List<GiftInfo> giftInfoList;
    private List<GiftAdapter> giftAdapters;
    private GiftInfo giftInfo;
    // 将礼物视图一个页面中最多显示的礼物数量
    private final int pageSize = 8;
    private SendGiftDialog.SendGiftListener sendGiftListener;
    private TextView diamond_tv;
    private ImageButton recharge_tv;
    private long toUid;
    /**
     * -1 means no call; any other value adds callId to both requests and switches sending to the
     * call gift URL.
     */
    private long callId = -1;
    private TextView send_tv;
    private CommDialog commDialog;

    /**
     * Built at field initialisation, so it runs on the looper of the thread that constructs the
     * view; a delayed message 1 hides the gift descriptions.
     */
    private final SendGiftHandler handler = new SendGiftHandler(this);
    private CallRechargeListener callRechargeListener;
    /**
     * Page whose adapter holds the current selection; operation compares against it to clear
     * selections on other pages.
     */
    private int currentPage;

    /**
     * Holds the view weakly so queued messages do not keep it alive, and drops messages once the
     * view is gone or its activity is finishing.
     */
    private static class SendGiftHandler extends Handler {
        private WeakReference<ScrollSendGiftView> viewRef;

        public SendGiftHandler(ScrollSendGiftView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ScrollSendGiftView scrollSendGiftView = viewRef.get();
            if (scrollSendGiftView == null) {
                return;
            }
            if (scrollSendGiftView.context == null ||
                    scrollSendGiftView.context.isFinishing()) {
                return;
            }
            scrollSendGiftView.handleMessage(msg);
        }
    }

    public CallRechargeListener getCallRechargeListener() {
        return callRechargeListener;
    }

    public void setCallRechargeListener(CallRechargeListener callRechargeListener) {
        this.callRechargeListener = callRechargeListener;
    }

    public void setSendGiftListener(SendGiftDialog.SendGiftListener sendGiftListener) {
        this.sendGiftListener = sendGiftListener;
    }

    /**
     * The reply comes back with request code 1700 and is handled in handleMessage, which builds
     * the pages and updates the balance.
     */
    public void getGiftList() {
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this,
                ApiUrls.giftListUrl, 1700);
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginKey", context.getLoginKey());
        if (callId != -1) params.put("callId", callId);
        params.put("uid", context.getLoginUserId());
        params.put("tid", toUid);
        apiResponseHandler.sendWithExtra(params, 0, null);
    }

    /**
     * Only paints a black background; context and every child view stay unset, so methods that use
     * them need the three-argument constructor.
     */
    public ScrollSendGiftView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#000000"));
    }


    public ScrollSendGiftView(BaseActivity context, long uid, long callId) {
        super(context);
        this.context = context;
        this.toUid = uid;
        this.callId = callId;
        layoutInflater = LayoutInflater.from(context);
        // init must come first because the list reply fills views that init looks up.
        init();
        getGiftList();
    }

    public void init() {
        layoutInflater.inflate(R.layout.include_view_sendgift_pop, this);
        // An empty listener makes the container clickable, so taps on it stop here instead of
        // reaching views behind.
        findViewById(R.id.ll).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        /** 提示信息 **/
        gift_dec_tv1 = (TextView) findViewById(R.id.gift_dec_tv1);
        gift_dec_tv2 = (TextView) findViewById(R.id.gift_dec_tv2);
        /** gridview **/
        viewPager = (ViewPager) findViewById(R.id.view_paper);
        pageControlView = (LinearLayout) findViewById(R.id.myPageControlView);
        /** 账户余额 **/
        diamond_tv = (TextView) findViewById(R.id.diamond_tv);
        /** 充值按钮 **/
        recharge_tv = (ImageButton) findViewById(R.id.recharge_tv);
        /** 发送按钮 **/
        send_tv = (TextView) findViewById(R.id.send_tv);
        /** 翻页监听 **/
        GiftPageChangeListener listener = new GiftPageChangeListener();
        viewPager.setOnPageChangeListener(listener);
        recharge_tv.setOnClickListener(this);
        send_tv.setOnClickListener(this);

        init = true;
    }

    public void setBalance(int jewel) {
        diamond_tv.setText(jewel + "");
    }

    /**
     * Send is enabled exactly when a gift is selected; onClick checks again before sending.
     */
    public void setSendButtonEnable() {
        if (giftInfo != null) {
            send_tv.setEnabled(true);
        } else {
            send_tv.setEnabled(false);
        }
    }


    @Override
    public void onPageControl(Object obj) {

    }


    class GiftPageAdapter extends PagerAdapter {

        private List<View> views = null;

        public GiftPageAdapter(List<View> views) {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Removes by index from the list; this is the same view that instantiateItem returned
            // for that index.
            ViewPager pViewPager = ((ViewPager) arg0);
            pViewPager.removeView(views.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1));
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public boolean isInit() {
        return init;
    }

    /**
     * Replaces every page on each call; currentPage and position pick the gift shown as chosen.
     */
    public void setContent(List<GiftInfo> giftInfoList, int currentPage, int position) {
        this.giftInfoList = giftInfoList;
        this.currentPage = currentPage;
        /** 设置多个页面容器 **/
        List<View> list = new ArrayList<>();
        int pageCount;
        // Ceiling division: 17 gifts give 17/8 = 2 with remainder 1, so 3 pages holding 8, 8 and
        // 1; an empty list gives 0 pages and no grids.
        if (giftInfoList.size() % pageSize == 0) {
            pageCount = giftInfoList.size() / pageSize;
        } else {
            pageCount = giftInfoList.size() / pageSize + 1;
        }
        pageControlView.removeAllViews();
        // Rebuilt so its index matches the page index that operation receives.
        giftAdapters = new ArrayList<>();
        // The dot indicator exists only for more than one page.
        if (pageCount > 1) {
            pageControl = new PageControl(context, pageCount,
                    Color.WHITE, 3);
            pageControl.setOnPageControlListener(this);
            pageControlView.addView(pageControl);
        }
        MyGridView mGridViews;
        View view;
        for (int i = 0; i < pageCount; i++) {
            List<GiftInfo> pageGiftList = new ArrayList<>();
            int startIndex = i * pageSize;
            int endIndex = startIndex + pageSize;
            // The last page is clipped to the list end, e.g. page 2 of 17 gifts covers only index
            // 16.
            if (endIndex > giftInfoList.size()) {
                endIndex = giftInfoList.size();
            }
            for (int j = startIndex; j < endIndex; j++) {
                pageGiftList.add(this.giftInfoList.get(j));
            }
            view = LayoutInflater.from(context).inflate(R.layout.include_gift_gridview, null);
            mGridViews = (MyGridView) view.findViewById(R.id.mygridview);
            GiftAdapter adapter = new GiftAdapter(context, pageGiftList, this, i);
            // position must index into this page's gifts, since that gift becomes the selection
            // and its description is shown.
            if (currentPage == i) {
                adapter.setSelectedPosition(position);
                this.giftInfo = pageGiftList.get(position);
                showGiftDec();
            }
            giftAdapters.add(adapter);
            mGridViews.setAdapter(adapter);
            list.add(view);
        }
        GiftPageAdapter gridAdapter = new GiftPageAdapter(list);
        viewPager.setAdapter(gridAdapter);
        viewPager.setCurrentItem(currentPage);
    }

    private final class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            pageControl.moveToPosition(arg0);
        }
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {// 隐藏礼物说明
                gift_dec_tv1.setVisibility(View.GONE);
                gift_dec_tv2.setVisibility(View.GONE);
                break;
            }

            case 100000: {
                // arg2 holds the msgCode that handleErrorInfo received; 600 and 601 open a dialog
                // offering recharge, any other code shows the error text as a toast.
                if (msg.arg2 == 600 || msg.arg2 == 601) {
                    // Created once and reused for later errors.
                    if (commDialog == null) {
                        commDialog = new CommDialog(context);
                    }
                    String dialogContent = "余额不足是否前往充值";
                    commDialog.showDialogComm(rechargeClickListener, dialogContent,
                            null, "取消", "充值", null, false);
                } else {
                    ErliaoApplication.getInstance().showToast(String.valueOf(msg.obj));
                }
                break;
            }

            case 1700: {
                // A null list keeps the current pages; the balance in arg1 is still saved under
                // "jewel" and shown.
                if (msg.obj != null) {// 礼物列表
                    List<GiftInfo> giftInfoList = (List<GiftInfo>) msg.obj;
                    // Rebuilds the pages and selects the first gift of page 0.
                    setContent(giftInfoList, 0, 0);
                }
                UserInfoSharedPreference.saveUserInfoInt(context,"jewel",msg.arg1);
                setBalance(msg.arg1);
                setSendButtonEnable();
                break;
            }

            case 1800: {// 送礼
                // arg1 is the new balance, arg2 the gift type, and the bundle's intData is passed
                // to the listener as the box-gift flag.
                int jewel = msg.arg1;
                UserInfoSharedPreference.saveUserInfoInt(context,"jewel",jewel);
                setBalance(jewel);
                Bundle data = msg.getData();
                int isBoxGift = data.getInt("intData");
                int giftType = msg.arg2;
                ErliaoApplication.getInstance().showToast("赠送成功");
                GiftInfo giftInfo = (GiftInfo) msg.obj;
                if (null != sendGiftListener) {
                    sendGiftListener.sendSuccess(giftInfo, isBoxGift, giftType);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches again only when no list has arrived or it was empty.
     */
    public void judgeGiftList() {
        if (giftInfoList == null || giftInfoList.size() == 0) {//礼物列表数据没有就重新获取一下
            getGiftList();
        }
    }

    /**
     * Needs layout params already assigned, so call after the view has been added to a parent.
     */
    public void setHeight(int height) {
        getLayoutParams().height = height;
        viewPager.getLayoutParams().height = height;
    }


    public void setWidth(int width) {
        getLayoutParams().width = width;
        viewPager.getLayoutParams().width = width;
    }


    private void sendGift() {
        String url;
        // Outside a call the plain send URL is used; during a call the call URL, with callId added
        // below.
        if (callId == -1) {
            url = ApiUrls.sendGiftUrl;
        } else {
            url = ApiUrls.sendCallGiftUrl;
        }
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this,
                url, 1800);
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromUid", context.getLoginUserId());
        params.put("loginKey", context.getLoginKey());
        params.put("giftCode", giftInfo.getGiftCode());
        // One gift per send; the login user id goes out both as fromUid and uid.
        params.put("giftNum", 1);
        params.put("uid", context.getLoginUserId());
        params.put("toUid", toUid);
        if (callId != -1) params.put("callId", callId);
        // The selected gift travels as extra data, and the reply uses code 1800.
        apiResponseHandler.sendWithExtra(params, 1, giftInfo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_tv:
                if (callRechargeListener != null) {
                    callRechargeListener.toToRecharge();
                } else {
                    Intent intent = new Intent(context, RechargeMainActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.send_tv:
                // Nothing is sent until a gift has been selected in a grid.
                if (giftInfo != null)
                    sendGift();
                break;
        }
    }

    /**
     * Used by the error dialog: closes it, then hands recharge to callRechargeListener when set or
     * opens RechargeMainActivity.
     */
    private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss();
            if (callRechargeListener != null) {
                callRechargeListener.toToRecharge();
            } else {
                Intent intent = new Intent(context, RechargeMainActivity.class);
                context.startActivity(intent);
            }

        }
    };

    private void showGiftDec() {
        String giftDec1 = "";
        String giftDec2 = "";
        if (giftInfo != null) {
            giftDec1 = giftInfo.getGiftDesc1();
            giftDec2 = giftInfo.getGiftDesc2();
        }
        // Both lines hide first and any pending hide message is removed, so a new selection
        // restarts the five-second display instead of being cut short by the old timer.
        gift_dec_tv1.setVisibility(View.GONE);
        gift_dec_tv2.setVisibility(View.GONE);
        handler.removeMessages(1);
        // Only desc1 shows in the first view; both together show as two lines in the second; with
        // desc1 blank nothing is shown even if desc2 has text.
        if (!StringUtils.isBlank(giftDec1)) {
            if (StringUtils.isBlank(giftDec2)) {
                gift_dec_tv2.setVisibility(View.GONE);
                gift_dec_tv1.setVisibility(View.VISIBLE);
                gift_dec_tv1.setText(giftDec1);
            } else {
                gift_dec_tv1.setVisibility(View.GONE);
                gift_dec_tv2.setVisibility(View.VISIBLE);
                gift_dec_tv2.setText(giftDec1 + "\n" + giftDec2);
            }
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Called by a GiftAdapter when a gift is picked on page pageIndex: it becomes the selection,
     * send is enabled and its description shown. When the pick is on a different page, every other
     * page's adapter is set to no selection (-1) and redrawn, so only one gift looks selected
     * across the pager.
     */
    @Override
    public void operation(int eventCode, Object data, int pageIndex) {
        GiftInfo mGiftinfo = (GiftInfo) data;
        this.giftInfo = mGiftinfo;
        setSendButtonEnable();
        showGiftDec();
        if (currentPage != pageIndex) {
            for (int i = 0; i < giftAdapters.size(); i++) {
                if (i != pageIndex) {
                    giftAdapters.get(i).setSelectedPosition(-1);
                    giftAdapters.get(i).notifyDataSetChanged();
                }
            }
            currentPage = pageIndex;
        }
    }

    @Override
    public void handleResult(Object handleResultParameter, Object parameterA, Object parameterB,
                             Object parameterC, int msgCode, int arg1, int arg2, int intData) {

        // Copies the callback arguments into a Message and posts it, so handleMessage runs on the
        // handler's thread; what is the request code and intData rides in the bundle.
        Message msg = Message.obtain();
        msg.what = msgCode;
        msg.obj = handleResultParameter;
        msg.arg2 = arg2;
        msg.arg1 = arg1;
        msg.getData().putInt("intData", intData);
        handler.sendMessage(msg);
    }

    @Override
    public void handleErrorInfo(String errorMsg, Object parameterA, int msgCode, int arg1,
                                int arg2, int intData) {

        // Errors share one code, with the failing request's code moved into arg2 for
        // handleMessage.
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = errorMsg;
        msg.arg1 = arg1;
        msg.arg2 = msgCode;
        handler.sendMessage(msg);
    }

    public void logOutError(Object parameterA, Object parameterB, Object parameterC) {

    }

    /**
     * Lets the host handle recharge instead of opening RechargeMainActivity.
     */
    public interface CallRechargeListener {
        void toToRecharge();
    }

}
