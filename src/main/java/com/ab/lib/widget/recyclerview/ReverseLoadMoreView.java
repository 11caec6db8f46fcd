/*
 * A centred horizontal row, full width and wrapping its height, that holds a 20dp progress bar
 * with 10dp margins, shown or hidden by setState.
 */
package com.ab.lib.widget.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ReverseLoadMoreView extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_NO_MORE = 3;

    private ProgressBar progressBar;

    public ReverseLoadMoreView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(dpToPx(20), dpToPx(20));
        params.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
        progressBar.setLayoutParams(params);
        addView(progressBar);
    }

    /**
     * STATE_LOADING and STATE_ERROR both show the bar and STATE_NO_MORE hides it. Any other value
     * leaves visibility as it is.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(VISIBLE);
                break;

            case STATE_ERROR:
                progressBar.setVisibility(VISIBLE);
                break;

            case STATE_NO_MORE:
                progressBar.setVisibility(GONE);
                break;
        }
    }

    /**
     * Adds 0.5 before truncating, to round to the nearest pixel; for example, 20dp at density
     * 2.625 gives 52.5 + 0.5 = 53.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
