/*
 * Extends the platform scroll view to report scroll position to two optional listeners, and to
 * fade in a view supplied by the caller once scrolling passes a threshold. Each scroll change
 * recomputes the top and bottom flags that isTopEnd and isBottomEnd return. It then calls
 * onScrolled, and after that at most one of the edge callbacks.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView{

	private IScrollChangedListener mScrollChangedListener;
	
	private boolean isScrolledToBottom;
	private boolean isScrolledToTop;
	/**
	 * Time of the last edge callback. Top and bottom share it, so edge callbacks come at least 100
	 * ms apart whichever edge is reached.
	 */
	private long curTime;
	private View back_ground_view;
	private int baseHeight;
	private int extHeight;
	
	public void setTool_bar_rl(View tool_bar_rl, int baseHeight){
		this.baseHeight = baseHeight;
		this.back_ground_view = tool_bar_rl;
		// Integer math: a baseHeight of 100 gives 60, so the faded view reaches full opacity 60
		// pixels past the threshold.
		extHeight = baseHeight * 3/5;
	}
	
	public ScrollViewExt(Context context) {
		super(context);
	}

	public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(IScrollChangedListener lstr){
		this.mScrollChangedListener = lstr;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View v = this.getChildAt(0);
		if (v == null) {
			return;
		}
		
		if(back_ground_view != null){
			if(t >= baseHeight){
				back_ground_view.setVisibility(View.VISIBLE);
				// With baseHeight 100 and extHeight 60, a t of 130 gives (130-100)/60 = 0.5 alpha.
				back_ground_view.setAlpha((float)(t-baseHeight)/extHeight);
			}else{
				back_ground_view.setVisibility(View.GONE);
			}
		}
		

		
		// Distance from the viewport's bottom edge to the child's bottom, in content coordinates;
		// zero means the end of the content is showing.
		int d = v.getBottom()-(this.getHeight()+this.getScrollY());
		
		// Both flags are cleared before onScrolled, so a listener reading them inside that call
		// sees both as false.
		this.isScrolledToBottom = false;
		this.isScrolledToTop = false;
		
		if(mScrollChangedListener != null){
			mScrollChangedListener.onScrolled();
		}
		
		// Bottom is tested first, so when both edges hold at once only the bottom case runs.
		if (d == 0) {
			if(downImageListener!=null){
				downImageListener.imageIsVisible(false);
			}
			this.isScrolledToBottom = true;
			// An edge callback skipped by the 100 ms check is not retried, though the flag is
			// still set.
			if(mScrollChangedListener !=  null && System.currentTimeMillis() - this.curTime > 100){
				this.curTime = System.currentTimeMillis();
				mScrollChangedListener.onScrolledToBottom();
			}
		}else if(this.getScrollY() == 0){
			this.isScrolledToTop = true;
			if(downImageListener!=null){
				downImageListener.imageIsVisible(true);
			}
			if(mScrollChangedListener !=  null && System.currentTimeMillis() - this.curTime > 100){
				this.curTime = System.currentTimeMillis();
				mScrollChangedListener.onScrolledToTop();
			}
		}else{
			if(downImageListener!=null){
				downImageListener.imageIsVisible(false);
			}
		}
	}
	
	public boolean isTopEnd(){
		return this.isScrolledToTop;
	}
	
	public boolean isBottomEnd(){
		return this.isScrolledToBottom;
	}
	
	public interface IScrollChangedListener{
		void onScrolledToTop();
		void onScrolledToBottom();
		void onScrolled();
	}
	
	public interface DownImageListener{
		void imageIsVisible(boolean visible);
	}
	
	private DownImageListener downImageListener;
	public void setDownImageListener(DownImageListener downImageListener){
		this.downImageListener = downImageListener;
	}
	
}
