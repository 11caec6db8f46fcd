/*
 * A RelativeLayout that reports each size change to an optional listener, passing a counter of how
 * many changes it has already reported. The counter starts at 0, goes up only after the listener
 * has been called, and can be read or reset through getCount and setCount.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout{
    /**
     * Number of size changes delivered so far; changes that happen while no listener is set are
     * not counted.
     */
    private int count = 0;
	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	} 

	public interface OnResizeListener{
		void OnResize(int w, int h, int oldw, int oldh,int count);
    }
    
    public void setOnResizeListener(OnResizeListener l){
    	mListener = l;
    }
    
    private OnResizeListener mListener;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	if (mListener != null) {
            // The listener receives the count before it is incremented, so the first change
            // reports 0.
            mListener.OnResize(w, h, oldw, oldh,count);  
            count++;
        }  
    }
}
