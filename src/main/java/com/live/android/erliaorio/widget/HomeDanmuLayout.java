/*
 * Shows one floating message at a time as a banner that slides in from the right, scrolls its text
 * left if it is wider than a fixed window, then slides out to the left. Messages that arrive while
 * a banner is attached wait in a list and are shown in the order they arrived once the current
 * banner leaves. The slide-in animation's end posts a delayed handler message that starts a
 * background thread. That thread's ticks post margin updates back to the main thread and finally
 * schedule a delayed hide. The fields martin, run and ext and the item views are shared between
 * these steps.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.FloatMessageInfo;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕
 */

public class HomeDanmuLayout extends RelativeLayout {
    private Context context;
    /**
     * Messages waiting for the current banner to leave; hide takes them from the front, so they
     * play in the order they were added.
     */
    private List<FloatMessageInfo> homeTextList = new ArrayList<>();
    private View mView;
    private TextView enter_tv;
    private ImageView icon_img;
    /**
     * Width in pixels of the visible text window (200 dp); only text wider than this is scrolled.
     */
    private int textViewWidth;
    private int screenWidth;
    /**
     * Overflow in pixels: measured text width minus textViewWidth. A negative value means the text
     * fits and no scrolling happens.
     */
    private int ext;
    private int textLength;
    /**
     * Pixels the text moves left on each 40 ms tick; set to 1.5 dp in startDanmuAnimSystem.
     */
    int speed = 0;
    HorizontalScrollView horizontalscrollview;
    LinearLayout.LayoutParams layoutParams;

    public int getSize() {
        return homeTextList.size();
    }

    public HomeDanmuLayout(Context context) {
        super(context);
        this.context = context;
    }

    public HomeDanmuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeDanmuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Queues the message while any child view is attached, and otherwise shows it at once. hide
     * removes the child before it dequeues, so the next call here finds no children and starts the
     * next banner.
     */
    public void addItem(FloatMessageInfo info) {
        if (getChildCount() > 0) {
            homeTextList.add(info);
        } else {
            startDanmuAnimSystem(info);
        }
    }

    /**
     * Both slide animations offset the banner by screenWidth + 200 pixels, so this must be set
     * before the first item is shown.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    private void setScroll(View view) {
        horizontalscrollview = (HorizontalScrollView) view.findViewById(R.id.horizontalscrollview);
        // 拦截触摸事件，禁止手动滑动
        horizontalscrollview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops the user from scrolling; the text moves only through
                // the left margin applied by message 3.
                return true;
            }
        });
    }

    public void startDanmuAnimSystem(FloatMessageInfo info) {
        mView = View.inflate(getContext(), R.layout.include_home_float, null);
        setScroll(mView);
        mView.setOnClickListener(null);
        enter_tv = (TextView) mView.findViewById(R.id.enter_tv);
        icon_img = (ImageView) mView.findViewById(R.id.icon_img);
        textViewWidth = DisplayUtils.dip2px(getContext(), 200);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Resets per-banner state: the margin goes back to 0, and the overflow stays unknown until
        // the slide-in ends and the text can be measured.
        martin = 0;
        ext = 0;
        textLength = 0;
        layoutParams.setMargins(martin, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        enter_tv.setGravity(Gravity.CENTER_VERTICAL);
        enter_tv.setLayoutParams(layoutParams);
        // A blank HTML string shows empty text; otherwise the HTML is rendered as styled text.
        if (StringUtils.isBlank(info.getHtml())) {
            enter_tv.setText("");
        } else {
            enter_tv.setText(Html.fromHtml(info.getHtml()));
        }

        // Falls back to the built-in broadcast icon when the message has no icon.
        if (StringUtils.isBlank(info.getIcon())) {
            icon_img.setImageResource(R.drawable.icon_broadcast);
        } else {
            ImageUtil.seImageWithoutPlace(info.getIcon(), icon_img);
        }
        // Makes any scroll loop from an earlier banner stop at its next check.
        run = false;
        speed = DisplayUtils.dip2px(getContext(), 1.5f);
        addView(mView);
        doAnimator();
    }

    /**
     * Stops the scroll loop at its next check and drops pending margin, start and hide messages.
     * Animators that are already running are not cancelled here.
     */
    public void clear() {
        run = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void doAnimator() {
        // Slides the banner from screenWidth + 200 px to the right of its place back to 0 over 1.3
        // s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "translationX", screenWidth + 200, 0);
        animator.setDuration(1300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Measured after the slide, when the text has been laid out; for example, 500 px
                // of text in a 400 px window gives ext = 100.
                textLength = enter_tv.getMeasuredWidth();
                ext = textLength - textViewWidth;
                // Message 4 starts the scroll thread 200 ms after the banner settles.
                mHandler.sendEmptyMessageDelayed(4, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void hide(final View target) {
        // Mirror of the slide-in: moves the banner fully off to the left over 1.3 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", 0, -screenWidth - 200);
        animator.setDuration(1300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view before dequeuing matters: addItem then sees no child and shows
                // the next message instead of queuing it again.
                removeView(target);
                if (homeTextList.size() > 0) {
                    FloatMessageInfo info = homeTextList.remove(0);
                    addItem(info);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Loop flag for the scroll thread; it is written both on the main thread and on that thread.
     */
    boolean run = false;
    /**
     * Current left margin of the text in pixels; it runs from 0 down to -ext.
     */
    private int martin = 0;

    // 弹幕
    private void starChangeLocation() {
        // Each call starts a new thread, which ends once run is false.
        run = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // With speed 3 and ext 100, each 40 ms tick lowers the margin by 3 and posts
                // message 3. After 34 ticks martin is -102 <= -100, so the hide is posted for 1.5
                // s later and the loop ends.
                while (run) {
                    martin -= speed;
                    // The text fits: the margin stays 0 and only the delayed hide is scheduled,
                    // after a single tick.
                    if (ext < 0) {
                        martin = 0;
                        run = false;
                        mHandler.sendEmptyMessage(3);
                        mHandler.sendEmptyMessageDelayed(1, 1500);
                    } else {
                        mHandler.sendEmptyMessage(3);
                        if (martin <= -ext) {
                            mHandler.sendEmptyMessageDelayed(1, 1500);
                            run = false;
                        }
                    }
                    try {
                        sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
        thread.start();
    }

    /**
     * Runs on the main thread. Message 1 slides the banner out, 3 applies the current margin and 4
     * starts the scroll thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hide(mView);
                    break;
                case 3:
                    // The margin is read when the message is handled, so it can already be lower
                    // than it was when the message was posted.
                    layoutParams.setMargins(martin, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    enter_tv.setGravity(Gravity.CENTER_VERTICAL);
                    enter_tv.setLayoutParams(layoutParams);
                    break;
                case 4:
                    starChangeLocation();
                    break;
            }
        }
    };
}
