/*
 * Runs an image carousel that auto-advances on a CountDownTimer and wraps around without end.
 * setImageList pads the photo list with a copy of the last photo in front and a copy of the first
 * at the back, builds one ImageView per padded entry and hands them to ImagePagerAdapter. The
 * page-change listener jumps off those copies to the matching real page and moves the PageControl
 * dot. The listener and the timer share what, the current page index, and isContinue, which pauses
 * advancing while the user drags.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.BrowseImgActivity;
import com.live.android.erliaorio.bean.PhotoInfo;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AutoViewPager extends ViewPager implements PageControl.OnPageControlListener {
    /**
     * One view per entry of the padded list, in the same order, so a page position indexes both
     * this and list.
     */
    private List<View> advPics;
    CountDownTimer mTimer;
    /**
     * True once the current countdown has ticked, false again on finish; the listener reads it to
     * decide whether to restart the countdown after a swipe.
     */
    boolean isScrolling;
    int time;
    private ImagePagerAdapter adapter;
    private PageControl pageControl;
    private boolean isFromMe;
    /**
     * Length of the padded list: n + 2 for n > 1 photos, otherwise n.
     */
    private int size;
    /**
     * The caller's unpadded list, used to build the browse URL list so the padding copies never
     * appear twice there.
     */
    private List<PhotoInfo> copyList;
    private List<PhotoInfo> list;
    private LinearLayout pageControlView;
    /**
     * False only while the user is dragging, so a countdown that finishes mid-drag does not
     * advance the page.
     */
    private boolean isContinue = true;
    /**
     * Index the timer advances from; it is updated only when a real, non-padding page is selected.
     */
    private AtomicInteger what = new AtomicInteger(0);


    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example with photos A,B,C padded to C,A,B,C,A (size 5): position 0 is the copy
                // of C and jumps to item 3, the real C; position 4 is the copy of A and jumps to
                // item 1 without animation, so the wrap is not visible. A real page p lights dot p
                // - 1.
                if (list.size() > 1) {
                    if (position < 1) {
                        position = list.size() - 2;
                        setCurrentItem(position);
                    } else if (position > list.size() - 2) {
                        setCurrentItem(1, false);
                    } else {
                        what.getAndSet(position);
                        pageControl.moveToPosition(position - 1);
                    }
                } else {
                    // Without padding, page positions equal dot indices.
                    what.getAndSet(position);
                    pageControl.moveToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Values are ViewPager's scroll states: 1 dragging, 2 settling, 0 idle.
                switch (state) {
                    case 1:
                        isContinue = false;
                        break;
                    case 2:
                        isContinue = true;
                        // Restarting mid-countdown gives a full interval after a manual swipe
                        // before the next automatic advance.
                        if (isScrolling) {
                            mTimer.cancel();
                            mTimer.start();
                        }
                        break;
                    case 0:
                        isContinue = true;
                        break;

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

    }

    public void setJumpClickListener(JumpClickListener jumpClickListener) {
        this.jumpClickListener = jumpClickListener;
    }

    private JumpClickListener jumpClickListener;

    /**
     * Builds a self-restarting countdown of time milliseconds; each finish advances one page and
     * starts again, so it loops until stopTimer cancels it. The 1000 ms tick only sets
     * isScrolling.
     */
    public void start(int time) {
        this.time = time;
        mTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                isScrolling = true;
            }

            @Override
            public void onFinish() {
                isScrolling = false;
                if (isContinue) {
                    what.incrementAndGet();
                    // Wraps past the end, e.g. size 5: what 4 becomes 5, then 0; selecting 0 is
                    // then redirected by the listener to the real last page.
                    if (what.get() > size - 1) {
                        what.getAndAdd(-size);
                    }
                    setCurrentItem(what.get());
                }
                // Restarts even when paused by a drag, so advancing is retried one interval later.
                mTimer.start();
            }
        };
        mTimer.start();
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        if (null != mTimer) {
            mTimer.cancel();
        }
    }

    /**
     * Replaces the dots and all pages. With more than one photo it creates a PageControl holding
     * one dot per real photo and pads the list; with one or none, list is the caller's list
     * unchanged.
     */
    public void setImageList(List<PhotoInfo> list, LinearLayout pageControlView, boolean isFromMe) {
        this.pageControlView = pageControlView;
        this.pageControlView.removeAllViews();
        this.isFromMe = isFromMe;
        copyList = list;
        if (list.size() > 1) {
            this.list = new ArrayList<>();
            this.list.add(list.get(list.size() - 1));
            this.list.addAll(list);
            this.list.add(list.get(0));
            pageControl = new PageControl(getContext(), list.size(), Color.WHITE, 2);
            pageControl.setOnPageControlListener(this);
            pageControlView.addView(pageControl);
        } else {
            this.list = list;
        }
        size = this.list.size();
        advPics = new ArrayList<>();
        ImageView imageView;
        for (int i = 0; i < size; i++) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each view opens its own URL but carries the whole unpadded list for browsing.
            imageView.setOnClickListener(getLinkClickListener(copyList, this.list.get(i).getPicHD()));
            advPics.add(imageView);
            ImageUtil.setCommonImageCrossFade(this.list.get(i).getPicHD(), imageView, R.drawable.comm_head_general);
        }
        // Reuses the adapter only when there is more than one view; since getItemPosition returns
        // POSITION_NONE, the notify makes every page rebuild. Otherwise a fresh adapter is
        // installed.
        if (null != adapter && advPics.size() > 1) {
            adapter.setViews(advPics);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ImagePagerAdapter(advPics);
            setAdapter(adapter);
        }
        // Item 1 is the first real photo, skipping the leading copy of the last one.
        if (size > 1)
            setCurrentItem(1);
    }


    /**
     * 图片点击监听
     */
    private View.OnClickListener getLinkClickListener(final List<PhotoInfo> list,
                                                      final String link) {
        // With isFromMe a click only calls jumpToEdit, and does nothing if no listener is set.
        // Otherwise it needs a non-empty list and a non-blank link, then starts BrowseImgActivity
        // with the clicked URL as "url" and every HD URL as "list".
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromMe) {
                    if (jumpClickListener != null)
                        jumpClickListener.jumpToEdit();
                } else {
                    if (list.size() > 0 && !StringUtils.isBlank(link)) {
                        ArrayList<String> imageList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            imageList.add(list.get(i).getPicHD());
                        }
                        if (imageList.size() == 0)
                            return;
                        Intent intent = new Intent(getContext(), BrowseImgActivity.class);
                        intent.putExtra("url", link);
                        intent.putExtra("list", imageList);
                        getContext().startActivity(intent);
                    }
                }
            }
        };
    }

    @Override
    public void onPageControl(Object object) {

    }

    public interface JumpClickListener {
        void jumpToEdit();
    }

    /**
     * Serves views built ahead of time: instantiateItem attaches the view at a position and
     * returns that same view as the page key, so isViewFromObject is an identity check.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private List<View> views = null;

        public ImagePagerAdapter(List<View> listViews) {
            this.views = listViews;
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged drops and re-adds all views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Failures while detaching a page are ignored.
            try {
                ((ViewPager) container).removeView((View) object);
            } catch (Exception e) {

            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }


        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        /**
         * Only swaps the backing list; the caller must call notifyDataSetChanged afterward, as
         * setImageList does.
         */
        public void setViews(List<View> advPics1) {
            this.views = advPics1;
        }

    }

}
