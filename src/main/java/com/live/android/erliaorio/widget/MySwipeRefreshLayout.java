/*
 * SwipeRefreshLayout that lets horizontal drags reach its children. Once a gesture has moved
 * farther sideways than both the touch slop and its vertical distance, the layout stops
 * intercepting until the next down event, so a horizontally scrolling child keeps the gesture.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private float startY;
    private float startX;
    private boolean mIsVpDrag;
    private final int mTouchSlop;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled for screen density, so it is in pixels, like the event coordinates.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDrag = false;
                break;
            case MotionEvent.ACTION_MOVE: // 移动中
                // The flag holds for the rest of the gesture, so a drag that later turns vertical
                // cannot start a refresh.
                if (mIsVpDrag) { // 父控件不拦截
                    return false;
                }
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // With a slop of 24, dx 30 and dy 10 counts as horizontal; dx 30 and dy 40 is left
                // to the refresh logic.
                if (distanceX > mTouchSlop && distanceX > distanceY) { // 判断左右滑动
                    mIsVpDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL: // 事件取消
            case MotionEvent.ACTION_UP: // 松开
                mIsVpDrag = false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
