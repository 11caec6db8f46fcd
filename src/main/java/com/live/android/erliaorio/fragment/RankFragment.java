/*
 * Shows one income ranking list selected by a type code. A swipe refresh, view creation or an
 * outside refresh() call sends a request tagged 2026, and the reply arrives in onFragmentMessage.
 * The first three entries fill a podium header, and when there are more than three the whole list
 * goes into the adapter below it. A tall blank footer is kept while the list is filled and dropped
 * when three or fewer entries arrive.
 */
package com.live.android.erliaorio.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.lib.widget.recyclerview.LoadMoreRecyclerView;
import com.ab.lib.widget.recyclerview.layoutmanger.ALinearLayoutManager;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.adapter.RankAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.RankHttpMsg;
import com.live.android.erliaorio.bean.Rank;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.shehuan.statusview.StatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankFragment extends BaseFragment {

    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.status_view)
    StatusView statusView;

    private int rankType;
    private RankAdapter adapter;
    private View headerView;
    private List<Rank> topRanks = new ArrayList<>();
    private View spacerView;

    /**
     * The "TYPE" argument is read back in onCreateView and sent as topType with every request.
     */
    public static RankFragment newInstance(int rankType) {
        Bundle args = new Bundle();
        args.putInt("TYPE", rankType);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initHandler();
        // The type must be set before any request, since loadRanks reads it.
        rankType = getArguments().getInt("TYPE", 0);
        setupViews();
        return view;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void setupViews() {
        recyclerView.setLayoutManager(new ALinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new RankAdapter(getContext()));
        recyclerView.addHeaderView(createHeaderView());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRanks();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreateView, so the bound views and the header
        // already exist when the reply arrives.
        loadRanks();
    }

    private View createHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_rank, recyclerView, false);
        return headerView;
    }

    @Override
    public void onFragmentMessage(Message msg) {
        super.onFragmentMessage(msg);
        // The refresh spinner is stopped for every message, whatever its code or outcome.
        refreshLayout.setRefreshing(false);
        if (msg.what == 2026) {
            List<Rank> ranks = (List<Rank>) msg.obj;
            if (ranks == null || ranks.size() == 0) {
                statusView.showEmptyView();
                return;
            }
            statusView.showContentView();
            // With three or fewer entries, only the podium header is updated; the adapter's items
            // are left untouched.
            if (ranks.size() <= 3) {
                topRanks.clear();
                topRanks.addAll(ranks);
                updateTopViews();
                if (spacerView != null) {
                    recyclerView.removeFooterView(spacerView);
                    spacerView = null;
                }
            } else {
                topRanks.clear();
                topRanks.addAll(ranks.subList(0, 3));
                updateTopViews();
                // The adapter gets every entry, including the three already shown in the header;
                // for 10 entries the header shows indices 0 to 2 and the list holds all 10.
                adapter.clearItems();
                adapter.addItems(ranks);
                // The 400 dp white footer is created once and reused across refreshes until a
                // short result removes it.
                if (spacerView == null) {
                    spacerView = new View(getContext());
                    spacerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                    spacerView.setMinimumHeight(DisplayUtils.dip2px(getContext(), 400));
                    recyclerView.addFooterView(spacerView);
                }
            }
        }
    }

    /**
     * Each podium slot is made visible only when an entry exists for it; for two entries, slots 1
     * and 2 are shown and slot 3 is not touched.
     */
    private void updateTopViews() {
        if (headerView == null) return;
        if (topRanks.size() >= 1) {
            headerView.findViewById(R.id.ll_top_1).setVisibility(View.VISIBLE);
            bindTopRank(topRanks.get(0), R.id.iv_top_1, R.id.tv_name_top_1, R.id.tv_income_1);
        }
        if (topRanks.size() >= 2) {
            headerView.findViewById(R.id.ll_top_2).setVisibility(View.VISIBLE);
            bindTopRank(topRanks.get(1), R.id.iv_top_2, R.id.tv_name_top_2, R.id.tv_income_2);
        }
        if (topRanks.size() >= 3) {
            headerView.findViewById(R.id.ll_top_3).setVisibility(View.VISIBLE);
            bindTopRank(topRanks.get(2), R.id.iv_top_3, R.id.tv_name_top_3, R.id.tv_income_3);
        }
    }

    private void bindTopRank(Rank rank, int ivHead, int tvName, int tvIncome) {
        if (rank == null || headerView == null) {
            return;
        }
        // An empty name is shown as "保密", and the %d format requires an integral income value.
        ImageUtil.setCircleImage(rank.head, (ImageView) headerView.findViewById(ivHead));
        ((TextView) headerView.findViewById(tvName)).setText(
                TextUtils.isEmpty(rank.name) ? "保密" : rank.name);
        ((TextView) headerView.findViewById(tvIncome)).setText(
                String.format("%d魅力", rank.income));
    }

    private void loadRanks() {
        // The code 2026 is what onFragmentMessage matches to recognise this reply.
        RankHttpMsg msg = new RankHttpMsg(this, ApiUrls.incomeTopUrl, 2026);
        HashMap<String, Object> params = new HashMap<>();
        params.put("topType", rankType);
        msg.sendWithExtra(params, 0, null);
    }

    public void refresh() {
        loadRanks();
    }
}
