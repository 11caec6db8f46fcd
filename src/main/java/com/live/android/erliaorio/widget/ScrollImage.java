/*
 * Shows banner images in a ViewPager that loops in both directions and can advance on its own.
 * setImageList wraps a list of N>1 banners with a copy of the last item in front and a copy of the
 * first at the end, builds one image page per entry, and starts on index 1. The page listener
 * swaps a copy for its real page without animation and moves the dot indicator. A CountDownTimer
 * started by start() advances the page each time it finishes and then restarts itself; a user drag
 * pauses that advance through isContinue, and stopCount ends the loop.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.BannerInfo;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.JumpActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告图片滚动布局
 * 
 */
public class ScrollImage extends RelativeLayout implements PageControl.OnPageControlListener{

	private ViewPager viewPager = null;
	private Context context;
	private LinearLayout pageControlView = null;
	private PageControl pageControl = null;
	private boolean isContinue = true;
	private List<BannerInfo> list = new ArrayList<BannerInfo>();
	/**
	 * Index of the page last selected or auto-advanced to; the timer increments it and
	 * onPageSelected overwrites it, so the two stay in step.
	 */
	private AtomicInteger what = new AtomicInteger(0);

	private List<View> advPics = new ArrayList<View>();

	private BannerPagerAdapter adapter;
	/**
	 * Number of pages after wrapping (N+2 for N>1 banners), used by the timer to wrap its index.
	 */
	private int size;
	private JumpActivityUtils jumpActivityUtils;
	/**
	 * Chooses the corner radius in setImageList (4 when true, 8 otherwise), so it must be set
	 * before the images are loaded.
	 */
	private boolean fromCall;

	/****** 定时器 ******/
	CountDownTimer mTimer;
	/**
	 * True between the first tick and the finish of a countdown; lets a user swipe restart the
	 * countdown only while one is running.
	 */
	boolean isScrolling;
	
	public List<BannerInfo> getList() {
		return list;
	}

	/**
	 * setImageList later clears and refills this same object, so a list passed here has its
	 * contents replaced.
	 */
	public void setList(List<BannerInfo> list) {
		this.list = list;
	}

	public void setFromCall(boolean fromCall) {
		this.fromCall = fromCall;
		// Bottom padding of the indicator becomes 4dp on any call, whichever value the flag has.
		if (pageControlView != null) {
			pageControlView.setPadding(0, 0, 0,
					DisplayUtils.dip2px(context, 4));
		}
	}

	public void setImageList(List<BannerInfo> list) {
		if (list.size() == 0) {
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
		pageControlView.removeAllViews();
		this.list.clear();
		this.list.removeAll(this.list);
		// Example with banners [a,b,c]: the internal list becomes [c,a,b,c,a], size 5, and the
		// indicator gets 3 dots for the real banners only.
		if (list.size() > 1) {
			this.list.add(list.get(list.size() - 1));
			this.list.addAll(list);
			this.list.add(list.get(0));
			pageControl = new PageControl(context, list.size(), Color.WHITE,
					0);
			pageControl.setOnPageControlListener(this);
			pageControlView.addView(pageControl);
		} else {
			this.list.addAll(list);
		}
		size = this.list.size();

		advPics.clear();
		advPics.removeAll(advPics);
		for (int i = 0; i < size; i++) {
			BannerInfo bannerInfo = this.list.get(i);
			RelativeLayout layout = new RelativeLayout(getContext());
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(getLinkClickListener(bannerInfo));
			layout.addView(imageView);
			advPics.add(layout);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ImageUtil.setImageWithRadiusNoDefault(ErliaoApplication.getInstance(),this.list.get(i).getImgUrl(),imageView,fromCall?4:8,R.drawable.comm_head_squre);
		}
		// The adapter keeps a reference to advPics, which was cleared and refilled in place, so a
		// notify is enough on later calls.
		if (adapter == null) {
			adapter = new BannerPagerAdapter(advPics);
			viewPager.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// Index 1 is the first real banner; index 0 is the wrapped copy of the last.
		if(size>1){
			viewPager.setCurrentItem(1);
		}
	}


	@Override
	public void onPageControl(Object obj) {

	}

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.scroll_image, this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pageControlView = (LinearLayout) findViewById(R.id.myPageControlView);
		viewPager.setOnPageChangeListener(new BannerPageChangeListener());
	}

	class BannerPagerAdapter extends PagerAdapter {
		
		private List<View> views;
		
		public BannerPagerAdapter(List<View> views) {
			super ();
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
		
		/**
		 * Returning POSITION_NONE makes the ViewPager drop and re-create every page on
		 * notifyDataSetChanged, since the page views themselves are replaced.
		 */
		@Override
		public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	
	private OnClickListener getLinkClickListener(BannerInfo bannerInfo) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created on first click and then shared by every banner of this view.
				if(jumpActivityUtils==null){
					jumpActivityUtils = new JumpActivityUtils(context);
				}
				jumpActivityUtils.jumpToOtherActivity(bannerInfo.getJumpUrl());
			}
		};
	}

	public void addStartView(View v) {
		viewPager.addView(v);
	}
	

	/******************************** 广告翻页监听 ******************************/
	private final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				isContinue = false;
				break;
			// A settle after a user swipe restarts a running countdown, so the next auto-advance
			// waits a full interval from the swipe.
			case ViewPager.SCROLL_STATE_SETTLING:
				isContinue = true;
				if (isScrolling) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer.start();
					}
				}
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				isContinue = true;
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			if (list.size() > 1) {
				// With [c,a,b,c,a]: reaching index 0 jumps to 3 and reaching 4 jumps to 1; the
				// non-animated setCurrentItem selects the real page, which comes back here through
				// the last branch to record it.
				if (position < 1) {// 首位之前，跳转到末尾（N）
					position = list.size() - 2;
					viewPager.setCurrentItem(position, false);
				} else if (position > (list.size() - 2)) {// 末位之后，跳转到首位（1）
					position = 1;
					viewPager.setCurrentItem(position, false);
				} else {
					what.getAndSet(position);
					// Indicator dots count only real banners, so index 1 maps to dot 0.
					pageControl.moveToPosition(position - 1);
				}
			} else {
				what.getAndSet(position);
				pageControl.moveToPosition(position);
			}
		}
	}
	
	public void stopCount(){
		try {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * time is the countdown length in milliseconds; ticks come every second and only mark
	 * isScrolling.
	 */
	public void start(int time) {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new CountDownTimer(time, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				isScrolling = true;
			}

			@Override
			public void onFinish() {
				isScrolling = false;
				// Skipped while the user is dragging; the timer restarts either way, so the loop
				// keeps running until stopCount.
				if (isContinue) {
					what.incrementAndGet();
					// With size 5, index 3 moves to 4, the copy of the first banner, which the
					// listener replaces with index 1; the subtraction acts only if the index
					// passes size-1.
					if (what.get() > size - 1) {
						what.getAndAdd(-size);
					}
					viewPager.setCurrentItem(what.get());
				}
				mTimer.start();
			}
		}.start();
	}

	public void setHeight(int height) {
	}

	public void setWidth(int width) {
	}
	
}
