/*
 * Stacks three tappable text rows vertically. Each row is tagged with an action code when it is
 * built, and one click handler sends that code to the matching method of the listener. Taps do
 * nothing until a listener is set.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 宝箱页 of the gift panel: its rule, buy-key and buy-secret-key buttons are handed to the
 * dialog through onRuleListener.
 */
public class TreasureBoxView extends LinearLayout {

    private onRuleListener ruleListener;

    public interface onRuleListener {
        void onShowRuleBox();

        void onShowBuyKeyDialog();

        void onShowBuySecretKeyDialog();
    }

    public TreasureBoxView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The order of these calls is the top-to-bottom order on screen. The codes 0, 1 and 2 pick
        // the listener method.
        addButton("宝箱规则", 0);
        addButton("购买钥匙", 1);
        addButton("购买秘钥", 2);
    }

    private void addButton(String text, final int action) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(15);
        // Each row gets 10dp padding on every side, which widens its touch area.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after construction still works.
                if (ruleListener == null) {
                    return;
                }
                if (action == 0) {
                    ruleListener.onShowRuleBox();
                } else if (action == 1) {
                    ruleListener.onShowBuyKeyDialog();
                } else {
                    ruleListener.onShowBuySecretKeyDialog();
                }
            }
        });
        addView(tv);
    }

    public void setOnRuleListener(onRuleListener listener) {
        ruleListener = listener;
    }
}
