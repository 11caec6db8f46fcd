/*
 * An emoji picker panel: it splits FaceUtil.sIconIds into pages of 27 icons, shows each page as a
 * 7-column grid inside a ViewPager, and keeps a PageControl indicator in step with the current
 * page. init must run before setEmojiFace, setHeight or setWidth, because it inflates the layout
 * and looks up the pager and indicator container. Grid taps are forwarded to the BaseActivity
 * passed to init, either as onDataReady or as onProgress with the global icon index.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.adapter.message.FaceAdapter;
import com.live.android.erliaorio.utils.FaceUtil;

import java.util.ArrayList;
import java.util.List;

public class ScrollFaceOperationChat extends LinearLayout implements PageControl.OnPageControlListener {

	private LayoutInflater layoutInflater;
	// 表情图片的滚动页面
	private ViewPager myImageScrollView = null;
	private LinearLayout pageControlView = null;
	private PageControl pageControl;
	private Context context;
	private List<View> emojifaceViews;
	private FacePagerAdapter adapter;
	private FaceUtil faceUtil;
    private BaseActivity activity;
	private int screen_width;

    /**
     * Set by init; callers can check it before calling init again.
     */
    private boolean init = false;



	public ScrollFaceOperationChat(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		faceUtil=new FaceUtil(context);
		layoutInflater = LayoutInflater.from(context);
	}

    /**
     * The panel content is built here rather than in the constructor because it needs the activity
     * and screen width.
     */
    public void init(BaseActivity baseActivity, int screen_width){
        this.screen_width = screen_width;
        this.activity = baseActivity;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.include_chat_bottom_face, this);
        myImageScrollView = (ViewPager) findViewById(R.id.myImageScrollView);
        pageControlView = (LinearLayout) findViewById(R.id.myPageControlView);
        myImageScrollView.addOnPageChangeListener(new FacePageChangeListener());
        init=true;
        setEmojiFace();
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public void setEmojiFace(){
		emojifaceViews=new ArrayList<View>();
		int pagenum=0;
		// Ceiling division. For example, 60 icons give 60/27 = 2 with a remainder of 6, so there
		// are 3 pages.
		if((FaceUtil.sIconIds.length%27)==0){
			pagenum= (FaceUtil.sIconIds.length/27);
		}else{
			pagenum= (FaceUtil.sIconIds.length/27)+1;
		}
		pageControl = new PageControl(context, pagenum, 0xffffffff, 2);
		pageControl.setOnPageControlListener(this);
		// Old indicators are cleared so that calling setEmojiFace again does not add a second
		// PageControl.
		pageControlView.removeAllViews();
		pageControlView.addView(pageControl);
		
		for (int i = 0; i < pagenum; i++) {

			List<Integer> faceList=new ArrayList<Integer>();

			int start=27*i;
			int end=27*i+27;
			// The last page is cut short. With 60 icons, page index 2 covers indices 54 to 59
			// instead of 54 to 80.
			if(end>FaceUtil.sIconIds.length){
				end=FaceUtil.sIconIds.length;
			}

			for(int j=start;j<end;j++){
				faceList.add(FaceUtil.sIconIds[j]);
			}
			View gridview = LayoutInflater.from(context).inflate(R.layout.include_face_gridview, null);
			MyGridView grid = (MyGridView) gridview.findViewById(R.id.message_face_bar_gv_emotes);

			FaceAdapter faceAdapter=new FaceAdapter(faceList, context,screen_width);
			grid.setAdapter(faceAdapter);

            grid.setNumColumns(7);
            // The listener captures this page's adapter count and page index, so each grid maps
            // its own positions.
            AdapterView.OnItemClickListener onItemClick = getOnItemClickListener(faceAdapter.getCount(), 2,i);
            grid.setOnItemClickListener(onItemClick);

			emojifaceViews.add(gridview);

		}
		
		adapter = new FacePagerAdapter(emojifaceViews);
		myImageScrollView.setAdapter(adapter);
		myImageScrollView.setCurrentItem(0);
	}

    public AdapterView.OnItemClickListener getOnItemClickListener(final int tolNum, final int chatType, final int index){
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's last position calls onDataReady instead of naming an icon.
                if (position == (tolNum - 1)) {
                    activity.onDataReady();
                } else {
                    // Converts a page-local position to an index into sIconIds. For example,
                    // position 5 on page index 1 gives 27*1 + 5 = 32.
                    activity.onProgress(27 * index + position, 1);
                }
            }
        };
    }



	@Override
	public void onPageControl(Object data) {

	}



	/** 表情页的监听事件 */
	private final class FacePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Moves the indicator to the page the pager has settled on.
			pageControl.moveToPosition(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/** 表情页界面集合的适配器 */
	class FacePagerAdapter extends PagerAdapter {
		/**
		 * Every page view is built up front and kept here, so pages are attached and detached
		 * rather than recreated.
		 */
		private List<View> views = null;

		public FacePagerAdapter(List<View> views) {
			this.views = views;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		public int getCount() {
			return views.size();
		}

		/**
		 * The page object returned is the view itself, which is why isViewFromObject compares by
		 * identity.
		 */
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1));
			return views.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
        
	}

	/**
	 * Changes the layout params of both this panel and the pager; the view needs layout params
	 * already set, and init must have run.
	 */
	public void setHeight(int height) {
		this.getLayoutParams().height = height;
		myImageScrollView.getLayoutParams().height = height;
	}

    public void setWidth(int width) {
        this.getLayoutParams().width = width;
        myImageScrollView.getLayoutParams().width = width;
    }

   

}
