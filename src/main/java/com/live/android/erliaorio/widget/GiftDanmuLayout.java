/*
 * Runs a banner of gift messages, one at a time. Each message slides in from the right, scrolls
 * its sender and receiver line to the left if the line is wider than 200 dp, waits 5 s, then
 * slides out to the left, after which the next queued message starts. addItem queues a message
 * while a banner child is present. startDanmuAnimSystem builds the banner, and mHandler messages
 * chain doAnimator, the scrolling thread started by starChangeLocation, and hide. The scrolling
 * thread only changes martin and run; the margin is applied on the main thread by message 3.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.Animator;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.lovewall.FallInLoveWallActivity;
import com.live.android.erliaorio.bean.GiftMessageInfo;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GiftDanmuLayout extends RelativeLayout {
    /**
     * Messages waiting while a banner is shown; the banner on screen is not in this list.
     */
    private List<GiftMessageInfo> homeTextList = new ArrayList<>();
    private ImageView ivGiftImg;
    private TextView tvGiftName;
    private CircleImageView icon_img;
    private TextView enter_tv;
    /**
     * 200 dp in pixels; text no wider than this does not scroll.
     */
    private int textViewWidth;
    private int screenWidth;
    /**
     * How far the text must move left to show its end: the measured width minus textViewWidth,
     * negative when the text fits.
     */
    private int ext;
    boolean run = false;
    /**
     * Pixels the text moves on each 40 ms step, set to 1.5 dp in pixels.
     */
    int speed = 0;
    /**
     * Current left margin of enter_tv. It starts at 0 and becomes negative as the text scrolls
     * left.
     */
    private int martin;
    private Context context;

    public GiftDanmuLayout(Context context) {
        super(context);
        this.context = context;
    }

    public GiftDanmuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GiftDanmuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Counts only the queued messages, not the one on screen.
     */
    public int getSize() {
        return homeTextList.size();
    }

    public void addItem(GiftMessageInfo homeTextInfo) {
        // Any child means a banner is running. hide removes that child before taking the next
        // message from the queue.
        if (getChildCount() > 0) {
            homeTextList.add(homeTextInfo);
        } else {
            startDanmuAnimSystem(homeTextInfo);
        }

    }

    /**
     * Sets how far banners start and end off screen. If left at 0, a banner slides in only from
     * 200 px and out only to -200 px.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    private void setScroll(View view) {
        horizontalscrollview = view.findViewById(R.id.horizontalscrollview);
        horizontalscrollview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the text cannot be scrolled by hand; it
                // moves only through margin changes.
                return true;
            }
        });
    }

    private View mView;

    public void startDanmuAnimSystem(GiftMessageInfo homeTextInfo) {
        mView = View.inflate(getContext(), R.layout.gift_message_float, null);
        // Only emp_view opens FallInLoveWallActivity.
        mView.findViewById(R.id.emp_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GiftDanmuLayout.this.context != null) {
                    GiftDanmuLayout.this.context.startActivity(new Intent(GiftDanmuLayout.this.context, FallInLoveWallActivity.class));
                }
            }
        });
        setScroll(mView);
        mView.setOnClickListener(null);
        enter_tv = mView.findViewById(R.id.enter_tv);
        icon_img = mView.findViewById(R.id.icon_img);
        tvGiftName = mView.findViewById(R.id.tv_gift_name);
        ivGiftImg = mView.findViewById(R.id.iv_gift_img);
        textViewWidth = DisplayUtils.dip2px(getContext(), 200f);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // martin, ext and textLength are reset so each new banner starts with its text at margin
        // 0.
        martin = 0;
        ext = 0;
        textLength = 0;
        layoutParams.setMargins(martin, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        enter_tv.setGravity(Gravity.CENTER_VERTICAL);
        enter_tv.setLayoutParams(layoutParams);
        // The sender's name comes first, then the receiver's name.
        enter_tv.setText(String.format("%s 送给 %s", homeTextInfo.getFromUserName(), homeTextInfo.getToUserName()));
        if (StringUtils.isBlank(homeTextInfo.getFromUserHead())) {
            icon_img.setImageResource(R.drawable.icon_broadcast);
        } else {
            ImageUtil.seImageWithoutPlace(homeTextInfo.getFromUserHead(), icon_img);
        }
        ImageUtil.seImageWithoutPlace(homeTextInfo.getGiftImage(), ivGiftImg);
        tvGiftName.setText(homeTextInfo.getGiftName());
        // run stays false until the slide-in ends and message 4 starts the scrolling thread.
        run = false;
        speed = DisplayUtils.dip2px(getContext(), 1.5f);  //移动速度
        addView(mView);
        doAnimator();
    }

    HorizontalScrollView horizontalscrollview;
    LinearLayout.LayoutParams layoutParams;
    private int textLength;  //文字长度

    /**
     * Stops the scrolling loop and drops pending margin, start and hide steps; homeTextList and
     * the banner on screen are left as they are.
     */
    public void clear() {
        run = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hide(mView);
                    break;
                case 3:
                    // Applies the margin computed by the scrolling thread; the views are changed
                    // only here, on the main thread.
                    layoutParams.setMargins(martin, 0, 0,
                            0);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    enter_tv.setGravity(Gravity.CENTER_VERTICAL);
                    enter_tv.setLayoutParams(layoutParams);
                    break;
                case 4:
                    starChangeLocation();
                    break;
                default:
                    break;
            }
        }
    };

    private void doAnimator() {
        // Moves in from screenWidth + 200 px to its place over 1500 ms.
        ObjectAnimator mProAnim = ObjectAnimator.ofFloat(mView, "translationX", screenWidth + 200, 0);
        mProAnim.setDuration(1500);
        mProAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The width is read only after the slide-in, once layout has given the text a
                // measured width.
                textLength = enter_tv.getMeasuredWidth();
                ext = textLength - textViewWidth;
                // The scrolling thread starts 200 ms after the slide-in ends.
                mHandler.sendEmptyMessageDelayed(4, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mProAnim.start();
    }

    private void hide(final View view) {
        ObjectAnimator mProAnim = ObjectAnimator.ofFloat(view, "translationX", 0, -screenWidth - 200);
        mProAnim.setDuration(1300);
        mProAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the banner leaves no child, so addItem starts the next message at once
                // instead of queuing it again.
                removeView(view);
                if (homeTextList.size() > 0) {
                    GiftMessageInfo homeTextInfo = homeTextList.remove(0);
                    addItem(homeTextInfo);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mProAnim.start();
    }

    private void starChangeLocation() {
        run = true;
        // Each banner gets a new thread. Each pass moves martin by speed, posts message 3 and
        // sleeps 40 ms; the loop ends once run becomes false.
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (run) {
                    //文字移动的起始位置
                    martin = martin - speed;
                    // Text that fits (ext < 0) is put back at margin 0 without scrolling, and the
                    // banner leaves 5 s later.
                    if (ext < 0) {
                        run = false;
                        martin = 0;
                        mHandler.sendEmptyMessage(3);
                        mHandler.sendEmptyMessageDelayed(1, 5000);
                    } else {
                        mHandler.sendEmptyMessage(3);
                        // Example: with ext at 100 px and speed at 4 px, martin reaches -100 after
                        // 25 passes, about one second, and the banner leaves 5 s after that.
                        if (martin <= -ext) { //移到左边看完后发送消息，隐藏自身
                            mHandler.sendEmptyMessageDelayed(1, 5000);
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
        }.start();

    }
}
