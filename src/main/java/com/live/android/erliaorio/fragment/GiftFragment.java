/*
 * Fetches a gift list from the server, splits it into pages of eight shown as grids in a
 * ViewPager, and tracks which gift is selected across those pages. setupViews reads the call and
 * recipient ids from the arguments and sends the request. The reply comes back as message 1700,
 * which showGifts turns into one GiftAdapter per page plus an optional page indicator. Each
 * adapter reports taps through operation, which keeps selectedGift and currentPage in step and
 * clears the highlight on other pages when the selection moves.
 */
package com.live.android.erliaorio.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.adapter.GiftAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.widget.MyGridView;
import com.live.android.erliaorio.widget.PageControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftFragment extends BaseFragment implements GiftAdapter.GiftClickListener, PageControl.OnPageControlListener {

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.page_control_view)
    LinearLayout pageControlView;
    private List<GiftInfo> gifts;
    private PageControl pageControl;
    private List<GiftAdapter> gridAdapters;
    private int currentPage;
    /**
     * -1 means not supplied; requestGifts leaves callId out while it is -1.
     */
    private long callId = -1, toUid = -1;
    private GiftInfo selectedGift;
    /**
     * Gifts per grid page; showGifts uses it both to count pages and to slice the list.
     */
    private final int pageSize = 8;

    /**
     * Stores both ids in the arguments under the keys that setupViews reads back.
     */
    public static GiftFragment newInstance(Context context,long callId,long toUid) {
        Bundle args = new Bundle();
        args.putLong("CALL_ID", callId);
        args.putLong("TO_UID", toUid);
        GiftFragment fragment = new GiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before setupViews, because the gift reply fills pager and
        // pageControlView.
        ButterKnife.bind(this, view);
        // Runs before setupViews sends the request whose reply arrives as a fragment message.
        initHandler();
        setupViews();
        return view;
    }

    @Override
    protected void setupViews() {
        if (getArguments() != null) {
            callId = getArguments().getLong("CALL_ID");
            toUid = getArguments().getLong("TO_UID");
        }
        requestGifts();
    }

    @Override
    public void onFragmentMessage(Message msg) {
        super.onFragmentMessage(msg);
        // 1700 is the request code given to ApiResponseHandler in requestGifts, so this branch
        // handles the gift-list reply.
        if (msg.what == 1700) {
            handleGiftMessage(msg);
        }
    }

    private void handleGiftMessage(Message msg) {
        // A reply without a list leaves the current grids untouched, but arg1 is still stored
        // below.
        if (msg.obj != null) {
            showGifts((List<GiftInfo>) msg.obj, 0, 0);
        }
        //更新本地金币数
        UserInfoSharedPreference.saveUserInfoInt(getContext(), "jewel", msg.arg1);
    }

    /**
     * Rebuilds every page from scratch, replacing earlier adapters and the indicator. When the
     * list is not empty, page and selectedPosition must point at an existing gift, because the
     * gift at that spot is read directly.
     */
    public void showGifts(List<GiftInfo> gifts, int page, int selectedPosition) {
        this.gifts = gifts;
        this.currentPage = page;
        final List<View> views = new ArrayList<>();
        // Ceiling division: 17 gifts give 17 / 8 = 2 with remainder 1, so 3 pages. 16 gifts give
        // exactly 2 pages, and an empty list gives 0 pages and no grids.
        int pageCount = gifts.size() % pageSize == 0 ? gifts.size() / pageSize : gifts.size() / pageSize + 1;
        // Removes the indicator from an earlier call before a new one may be added.
        pageControlView.removeAllViews();
        gridAdapters = new ArrayList<>();
        // A single page gets no indicator.
        if (pageCount > 1) {
            pageControl = new PageControl(getContext(), pageCount, Color.WHITE, 3);
            pageControl.setOnPageControlListener(this);
            pageControlView.addView(pageControl);
        }
        for (int i = 0; i < pageCount; i++) {
            List<GiftInfo> pages = new ArrayList<>();
            int start = i * pageSize;
            int end = start + pageSize;
            // Clamps the last page: with 17 gifts, page 2 has start 16 and end 24, cut to 17, so
            // it holds one gift.
            if (end > gifts.size()) {
                end = gifts.size();
            }
            for (int k = start; k < end; k++) {
                pages.add(this.gifts.get(k));
            }
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.include_gift_gridview, null);
            MyGridView childGridView = (MyGridView) layout.findViewById(R.id.mygridview);
            // The page index i goes to the adapter; operation later compares its type argument
            // with currentPage to tell which page a tap came from.
            GiftAdapter giftAdapter = new GiftAdapter(getContext(), pages, this, i);
            // Only the requested page gets a highlighted cell, and selectedGift is taken from it.
            if (page == i) {
                giftAdapter.setSelectedPosition(selectedPosition);
                selectedGift = pages.get(selectedPosition);
            }
            gridAdapters.add(giftAdapter);
            childGridView.setAdapter(giftAdapter);
            views.add(layout);
        }

        pager.setAdapter(new GiftViewPagerAdapter(views));
        // Shows the requested page; handleGiftMessage always asks for page 0, cell 0.
        pager.setCurrentItem(page);
    }

    public void requestGifts() {
        // Code 1700 routes the response back to onFragmentMessage.
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this, ApiUrls.giftListUrl, 1700);
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginKey", getLoginKey());
        // callId is sent only when an id was supplied, while tid is sent as is, -1 included.
        if (callId != -1) {
            params.put("callId", callId);
        }
        params.put("uid", getUid2());
        params.put("tid", toUid);
        apiResponseHandler.sendWithExtra(params, 0, null);
    }

    @Override
    public void operation(int position, Object data, int type) {
        selectedGift = (GiftInfo) data;
        if (currentPage != type) {
            for (int i = 0; i < gridAdapters.size(); i++) {
                if (i != type) {
                    gridAdapters.get(i).setSelectedPosition(-1);
                    gridAdapters.get(i).notifyDataSetChanged();
                }
            }
            currentPage = type;
        }
    }

    @Override
    public void onPageControl(Object index) {

    }


    /**
     * Serves the prebuilt grid layouts directly, adding each to the pager and removing it when the
     * pager asks. instantiateItem returns the view itself, which is why isViewFromObject compares
     * by identity.
     */
    class GiftViewPagerAdapter extends PagerAdapter {
        private List<View> views = null;

        public GiftViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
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
            // No state is saved, so there is nothing for restoreState to restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
