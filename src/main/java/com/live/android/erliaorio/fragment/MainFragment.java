/*
 * Tab pages for the main screen: the first is a hot list when isMale is set and a nearby list
 * otherwise, followed by the follow list. It stays registered with EventBus from onCreate to
 * onDestroy and refreshes the nearby list when event code 37 arrives.
 */
package com.live.android.erliaorio.fragment;

import android.os.Bundle;

import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.widget.HomeFollowListView;
import com.live.android.erliaorio.widget.HomeHotListView;
import com.live.android.erliaorio.widget.NearByListView;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends TabFragment {

    private HomeHotListView hotListView;

    private HomeFollowListView followListView;

    private NearByListView nearByListView;
    /**
     * One title per page, in the order setupViews adds the pages.
     */
    private static final String TAB_TITLES[] = {"附近", "关注"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setupViews() {
        followListView = new HomeFollowListView(getActivity(), screenWidth);
        if (isMale) {
            hotListView = new HomeHotListView(getActivity(), screenWidth);
            pageViews.add(hotListView);
        } else {
            nearByListView = new NearByListView(getActivity(), isMale);
            pageViews.add(nearByListView);
        }
        pageViews.add(followListView);
    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        //请求附近的人
        if (event.getCode() == 37 && !isMale && nearByListView != null) {
            nearByListView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String[] getTitles() {
        return TAB_TITLES;
    }
}
