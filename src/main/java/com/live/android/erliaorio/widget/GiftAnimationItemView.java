/*
 * Plays a gift notice as a timed sequence on the main thread: it fills in the sender, gift name
 * and icon, slides in from the left, stays on screen, rises and fades out, then resets and shows
 * the next waiting gift. setContent either starts a run or queues the gift. Handler message 1
 * starts the fade-out and message 2 ends the run, so isAnimation and the queue are shared by
 * setContent, the handler and clear. Gifts are shown one at a time in arrival order.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.ChannelGiftEntity;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftAnimationItemView extends LinearLayout {
    private ImageView head_img, gift_img;
    private TextView name_tv, dec_tv;
    private LinearLayout gift_ll;
    private List<ChannelGiftEntity> channelGiftEntityList = new ArrayList<>();
    Context context;

    public GiftAnimationItemView(Context context) {
        super(context);
        init(context);
    }

    public GiftAnimationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this. It inflates the item layout into this view and sets the fixed
     * label text.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.include_gift_animation_item, this);
        head_img = findViewById(R.id.head_img);
        name_tv = findViewById(R.id.name_tv);
        dec_tv = findViewById(R.id.dec_tv);
        gift_img = findViewById(R.id.gift_img);
        gift_ll = findViewById(R.id.gift_ll);
        TextView send_to_tv = findViewById(R.id.send_to_tv);
        send_to_tv.setText("送出");
    }

    boolean isAnimation;

    /**
     * While isAnimation is true, new gifts are only queued. The message-2 step clears the flag
     * and takes the next one from the queue; clear() also clears the flag.
     */
    public void setContent(ChannelGiftEntity channelGiftEntity) {
        if (isAnimation) {
            channelGiftEntityList.add(channelGiftEntity);
            return;
        }
        isAnimation = true;
        // The gift entity must have both getUser() and getGift() set, since each is dereferenced
        // here.
        ImageUtil.setCircleImage(channelGiftEntity.getUser().getHead(), head_img, R.drawable.comm_head_round);
        name_tv.setText(channelGiftEntity.getUser().getName());
        dec_tv.setText(channelGiftEntity.getGift().getGiftName());
        ImageUtil.seImageWithoutPlace(channelGiftEntity.getGift().getGiftIcon(), gift_img);
        leftAnimation();
    }

    private void leftAnimation() {
        setVisibility(View.VISIBLE);
        // Slides in from 150 dp to the left of its place to 0 over 150 ms.
        ObjectAnimator mProAnim = ObjectAnimator.ofFloat(this, "translationX", -DisplayUtils.dip2px(context, 150), 0);
        mProAnim.setDuration(150);
        mProAnim.setInterpolator(new LinearInterpolator());
        mProAnim.start();
        // The 1650 ms delay is the 150 ms slide plus 1500 ms on screen before message 1 starts the
        // fade-out. Each gift therefore takes about 1650 + 500 + 200 = 2350 ms.
        handler.sendEmptyMessageDelayed(1, 1500 + 150);
    }

    private void upAnimation() {
        // Rises 90 dp while fading from opaque to fully clear, both over the same 500 ms.
        ObjectAnimator mProAnimUp = ObjectAnimator.ofFloat(this, "translationY", 0, -DisplayUtils.dip2px(context, 90));
        ObjectAnimator mProAnimAlpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        AnimatorSet chain = new AnimatorSet();
        chain.playTogether(mProAnimAlpha, mProAnimUp);
        chain.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the view is hidden, alpha and translationY are put back to their start
                // values within 10 ms, so the next gift appears in the normal position. Message 2
                // follows 200 ms later.
                setVisibility(View.GONE);
                ObjectAnimator mProAnimAlpha = ObjectAnimator.ofFloat(GiftAnimationItemView.this, "alpha", 0.0f, 1.0f);
                ObjectAnimator mProAnim = ObjectAnimator.ofFloat(GiftAnimationItemView.this, "translationY", -DisplayUtils.dip2px(context, 90), 0);
                AnimatorSet chain = new AnimatorSet();
                chain.playTogether(mProAnimAlpha, mProAnim);
                chain.setDuration(10);
                chain.setInterpolator(new LinearInterpolator());
                chain.start();
                handler.sendEmptyMessageDelayed(2, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        chain.setDuration(500);
        chain.setInterpolator(new LinearInterpolator());
        chain.start();
    }

    /**
     * Bound to the main looper, so every step, including the setContent call for a queued gift,
     * runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                upAnimation();
            } else if (msg.what == 2) {
                isAnimation = false;
                if (channelGiftEntityList.size() > 0) {
                    // The queue is first in, first out: the oldest waiting gift goes next, and
                    // this call starts it because the flag was just cleared.
                    setContent(channelGiftEntityList.remove(0));
                }
            }
        }
    };

    /**
     * Drops queued gifts and pending steps, and resets isAnimation so later setContent calls
     * show their gift.
     */
    public void clear() {
        channelGiftEntityList.clear();
        clearAnimation();
        // Removing all pending messages keeps a scheduled fade-out or end-of-run step from firing
        // after the reset.
        handler.removeCallbacksAndMessages(null);
        isAnimation = false;
    }
}
