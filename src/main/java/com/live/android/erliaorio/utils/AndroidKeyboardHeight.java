/*
 * Runs on every global layout pass of the activity's content child and sets that child's height to
 * the visible bottom edge while the keyboard covers much of the screen, restoring match-parent
 * otherwise. assistActivity must run after the content view is set, since the constructor takes
 * the first child of android.R.id.content.
 */
package com.live.android.erliaorio.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 内容铺到状态栏下面时 adjustResize 不起作用：这里按可见区域的高度调整页面根布局，
 * 让软键盘弹出时输入框跟着上移。
 */
public class AndroidKeyboardHeight {

    private final View childOfContent;
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Starts at 0, so the first layout pass always runs the check.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidKeyboardHeight(activity);
    }

    private AndroidKeyboardHeight(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect rect = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(rect);
        int usableHeightNow = rect.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childOfContent.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeightNow;
            // E.g. root 1920 px and visible bottom 1100 give 820 > 480, so the child shrinks to
            // 1100; a gap under a quarter of the root counts as no keyboard.
            if (keyboardHeight > fullHeight / 4) {
                // 键盘弹出
                layoutParams.height = usableHeightNow;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
