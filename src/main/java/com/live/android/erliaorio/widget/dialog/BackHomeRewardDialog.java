/*
 * Shows a full-screen reward prompt. Tapping it asks the caller to grant a reward; a
 * fade-and-scale success sequence then plays and the dialog closes itself. Callers chain get(),
 * setAward and setOnClickListener before showing, and convertView binds the views and starts the
 * SVGA animation chosen by the award. The caller's onTakeReward handler must call
 * takeRewardSuccess when the grant succeeds. That fades the reward area, reveals the received
 * image and dismisses 2000 ms after its scale animation ends.
 */
package com.live.android.erliaorio.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;

public class BackHomeRewardDialog extends BaseNiceDialog {

    private int award;
    private String svgaName;
    private LinearLayout llReward;
    private ImageView ivReceived;
    private SVGAImageView svgaIv;
    /**
     * Set on the first forwarded tap and never cleared, so each dialog forwards at most one
     * request.
     */
    private boolean isTaking;
    private onRewardListener listener;
    /**
     * Guards takeRewardSuccess so that a repeated success report does not restart the animations.
     */
    private boolean isSucceed = false;

    public static BackHomeRewardDialog get() {
        return new BackHomeRewardDialog();
    }

    public BackHomeRewardDialog setAward(int award) {
        this.award = award;
        // Only 50 and 100 map to an asset. Any other award leaves svgaName unchanged, and with no
        // name set convertView skips loading.
        if (award == 50) {
            svgaName = "back_home_reward_50.svga";
        } else if (award == 100) {
            svgaName = "back_home_reward_100.svga";
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.full_screen_dialog);
        setDimAmount(0.8f);
        // Outside taps do not close the dialog, so it stays up until the reward flow dismisses it.
        setOutCancel(false);
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_back_home_reward;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        llReward = holder.getView(R.id.ll_reward);
        ivReceived = holder.getView(R.id.iv_received);
        svgaIv = holder.getView(R.id.siv_get_reward);

        svgaIv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener, taps are ignored and isTaking is not set. A second tap after
                // one has been forwarded only shows a toast.
                if (listener != null) {
                    if (isTaking) {
                        ErliaoApplication.getInstance().showToast("请勿重复领取");
                        return;
                    }
                    listener.onTakeReward(award);
                    isTaking = true;
                }
            }
        });


        if (!TextUtils.isEmpty(svgaName)) {
            SVGAImageView svgaImageView = holder.getView(R.id.siv_get_reward);
            SVGAParser.Companion.shareParser().decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    if (svgaImageView != null) {
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }
                }

                @Override
                public void onError() {
                    // If the asset fails to decode, the dialog closes, because the animation view
                    // is what the user taps to claim.
                    dismiss();
                }
            });
        }
    }

    public void takeRewardSuccess() {
        if (!isSucceed) {
            startAnimation();
            isSucceed = true;
        }
    }


    private void startAnimation() {
        // An exception while setting up the fade skips the animations and falls back to a toast
        // and an immediate dismiss. Failures inside later animation callbacks are not caught here.
        try {
            dispperAnimation();
        } catch (Exception e) {
            ErliaoApplication.getInstance().showToast("领取成功");
            dismiss();
        }
    }

    private void dispperAnimation() {
        // Fades the reward area from fully opaque to transparent over 500 ms; the success step
        // runs only when the fade ends.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(llReward, "alpha", 1.0f, 0.0f);
        alpha.setDuration(500);
        alpha.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showSuccessAnimation();
            }
        });

        alpha.start();
    }


    // 领取成功之后进行大小变换
    private void showSuccessAnimation() {
        // The faded area is removed from the layout so the received image takes its place.
        llReward.setVisibility(View.GONE);
        ivReceived.setVisibility(View.VISIBLE);
        Animation big = AnimationUtils.loadAnimation(getContext(), R.anim.big_turn_small);
        big.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keeps the received image on screen for 2000 ms after the scale animation before
                // closing.
                ivReceived.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivReceived.startAnimation(big);
    }

    public BackHomeRewardDialog setOnClickListener(onRewardListener listener) {
        this.listener = listener;
        return this;
    }

    public interface onRewardListener {
        void onTakeReward(int award);
    }
}
