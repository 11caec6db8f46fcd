/*
 * A bottom-anchored cyclic wheel for choosing a price level from a list passed in by the caller.
 * prices holds the level objects and contents holds the labels shown. buildList rebuilds contents
 * and the wheel adapter from prices, so the two stay aligned by position. The constructor builds
 * an empty wheel, and showPriceDialog swaps in the caller's list, rebuilds, selects the entry
 * matching the old price and shows the window. After confirm, getResult gives the label and
 * getCurrentPrice gives the price at the same wheel position.
 */
package com.live.android.erliaorio.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.bean.WorkStationPriceInfo;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.widget.pickerview.adapter.ListWheelAdapter;
import com.live.android.erliaorio.widget.pickerview.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费工作室价格自定义选择
 */
@SuppressLint("InflateParams")
public class SelectPriceDialog extends Dialog implements ResultCallback {
    private WheelView wheelView;
    private TextView sure_tv;
    private View mViewGroup = null;

    /**
     * Same order and size as prices, with one label per entry.
     */
    private List<String> contents = new ArrayList<>();//显示的金额列表
    /**
     * Empty until showPriceDialog supplies a list.
     */
    private List<WorkStationPriceInfo> prices = new ArrayList<>();


    public SelectPriceDialog(BaseActivity activity) {
        super(activity, R.style.MyDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(activity);
        mViewGroup = inflater.inflate(R.layout.include_select_price, null);

        wheelView = mViewGroup.findViewById(R.id.wheel_view_1);
        mViewGroup.findViewById(R.id.cancel_tv).setOnClickListener(dismissClickListener);
        sure_tv =  mViewGroup.findViewById(R.id.sure_tv);

        setCanceledOnTouchOutside(true);
        // Runs here with the empty list, so the wheel has no items until showPriceDialog is
        // called.
        buildList();
        wheelView.TEXT_SIZE = DisplayUtils.sp2px(activity, 14);

    }

    private void buildList() {
        contents = new ArrayList<>();
        for (WorkStationPriceInfo p : prices) {
            // A null label becomes empty text, so contents holds no nulls and its positions still
            // line up with prices.
            contents.add(p.getLevelStr() == null ? "" : p.getLevelStr());
        }
        ListWheelAdapter<String> adapter = new ListWheelAdapter<>(contents, contents.size());
        wheelView.setAdapter(adapter);
        // Cyclic, so scrolling past the last label wraps around to the first.
        wheelView.setCyclic(true);
        wheelView.setVisibleItems(5);
    }

    /**
     * 返回选中值
     */
    public String getResult() {
        return wheelView.getTextItem(wheelView.getCurrentItem());
    }


    /**
     * 显示价格选择的对话框
     */
    public void showPriceDialog(int oldPrice, List<WorkStationPriceInfo> priceList, View.OnClickListener listener) {
        // The caller's list is stored by reference and then drives both the labels and
        // getCurrentPrice.
        this.prices = priceList;
        buildList();
        sure_tv.setOnClickListener(listener);

        // Position 2 is the fallback when the old price is not found in the list.
        int currentItem = getCurrentIndex(2, oldPrice);

        wheelView.setCurrentItem(currentItem);
        Window window = this.getWindow();
        window.setContentView(mViewGroup);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -2;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.AnimationBottom;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        this.show();
    }

    /**
     * 获取当前选中的数据
     *
     * @return 选中的价格，获取失败时返回-1
     */
    public int getCurrentPrice() {
        int level = -1;
        try {
            // The wheel position is used directly as an index into prices, which relies on
            // buildList keeping the two aligned.
            int currentItem = wheelView.getCurrentItem();
            // Any exception, such as an empty list or an out-of-range position, leaves the result
            // at -1.
            level = prices.get(currentItem).getPrice();
        } catch (Exception e) {
            //获取失败时返回-1
        }
        return level;
    }


    /**
     * 取消按钮实现
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    /**
     * 返回要选中的金额所在的位置
     *
     * @param defaultIndex    找不到金额时使用的位置
     * @param currentCanLevel 要选中的金额
     * @return 选中项的位置
     */
    private int getCurrentIndex(int defaultIndex, int currentCanLevel) {
        // Every entry is scanned, so if two entries share the price the last one is chosen.
        int len = prices.size();
        int index = -1;
        for (int i = 0; i < len; i++) {
            WorkStationPriceInfo p = prices.get(i);
            if (p.getPrice() == currentCanLevel) {
                index = i;
            }
        }
        // With no match and 5 entries, defaultIndex 2 is returned because 2 < 4; with 3 entries, 2
        // < 2 fails and 0 is returned.
        if (index == -1) {
            if (defaultIndex < prices.size() - 1) {
                return defaultIndex;
            } else {
                return 0;
            }
        }
        // A match on any entry, the last one included, returns its own position.
        if (index < prices.size()) {
            return index;
        } else {
            return 0;
        }

    }

    @Override
    public void handleResult(Object resultObj, Object targetClassObj, Object messageObj, Object extraInfoObj, int position, int type, int statusCode, int requestId) {

    }

    public void logOutError(Object requestObj, Object messageObj, Object infoObj) {

    }

    @Override
    public void handleErrorInfo(String errorInfo, Object activityNameObj, int type, int specificType, int position, int requestId) {

    }
}
