/*
 * Bottom-anchored gift dialog whose pager holds three GiftFragment pages, each made with the same
 * arguments and labelled by its tab title. convertView builds a fragment adapter on the child
 * fragment manager, installs it on the pager and then binds the sliding tab bar to that pager.
 */
package com.live.android.erliaorio.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import com.flyco.tablayout.SlidingTabLayout;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.adapter.AFragmentPagerAdapter;
import com.live.android.erliaorio.fragment.GiftFragment;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;

public class GiftDialog extends BaseNiceDialog {
    private SlidingTabLayout tablayout;
    private ViewPager pager;
    private AFragmentPagerAdapter<GiftFragment> mAdapter;

    public static GiftDialog init() {
        return new GiftDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity is set in onCreate, before convertView runs.
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_bottom_gift;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        tablayout = holder.getView(R.id.tablayout);
        pager = holder.getView(R.id.pager);
        // The child fragment manager ties the page fragments to this dialog's lifecycle rather
        // than to the host activity's.
        mAdapter = new AFragmentPagerAdapter<>(getChildFragmentManager());
        mAdapter.addFragment(GiftFragment.newInstance(getContext(), 0, 0), "礼物");
        mAdapter.addFragment(GiftFragment.newInstance(getContext(), 0, 0), "背包");
        mAdapter.addFragment(GiftFragment.newInstance(getContext(), 0, 0), "宝箱");
        pager.setAdapter(mAdapter);
        // The adapter must be set before the tab bar is bound, since the tab bar builds its tabs
        // from the pager's adapter.
        tablayout.setViewPager(pager);
    }
}
