/*
 * Detects the soft keyboard from layout measurement and reports it to a registered listener. On
 * each measure pass it compares the display height with the status-bar offset and the height
 * offered to this layout. It calls the listener before the normal RelativeLayout measurement.
 */
package com.tencent.open.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyboardAwareLayout extends RelativeLayout {
    private static final String TAG = "com.tencent.open.b.a";
    private Rect visibleFrame = new Rect();
    private KeyboardListener listener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mh = View.MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();

        View rootView = activity.getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
        int statusBarHeight = this.visibleFrame.top;

        int defaultHeight = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        // Height not covered by this layout or the status bar; a large gap means the keyboard is showing
        int i = defaultHeight - statusBarHeight - mh;

        if ((this.listener != null) && (mh != 0)) {
            // Example: display height 1920, status bar top 60 and offered height 1000 give a gap
            // of 860, which is over the 100-pixel threshold, so the keyboard counts as shown.
            if (i > 100) {
                int keyboardHeight = Math
                        .abs(this.visibleFrame.height()) - getPaddingBottom()
                        - getPaddingTop();
                this.listener.onKeyboardShown(keyboardHeight);
            } else {
                this.listener.onKeyboardHidden();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected KeyboardAwareLayout() {
        super(null);
    }

    public interface KeyboardListener {
        public void onKeyboardShown(int paramInt);

        public void onKeyboardHidden();
    }
}
