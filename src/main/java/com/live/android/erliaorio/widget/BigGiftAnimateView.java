/*
 * Plays large gift animations one at a time over its own area and queues any that arrive while one
 * is showing. addAnimationData either starts playback or queues the gift. loadWebpData plays from
 * a cached file when WallpaperUtil reports one and falls back to loadFromInternet otherwise. Once
 * Fresco sets the final image, the handler gets message 1 after the gift's duration; that message
 * removes the view and starts the next queued gift, and load failures skip ahead the same way.
 * isAnimation guards the single playing slot.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.ChannelGiftEntity;
import com.live.android.erliaorio.bean.GiftEntity;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.WallpaperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大礼物动画展示控件
 */
public class BigGiftAnimateView extends RelativeLayout {
    private static final String TAG = "ChannelBigGiftAnimateVi";
    /**
     * First-in, first-out queue of waiting gifts, taken with remove(0).
     */
    List<ChannelGiftEntity> giftInfos = new ArrayList<>();
    private Context mContext;
    private SimpleDraweeView sdvAnimate;
    /**
     * Locates cached animation files by URL for loadWebpData.
     */
    private WallpaperUtil wallpaperUtil;
    private Handler handler;
    /**
     * Set once the layout is inflated and the handler exists; init runs lazily on the first gift.
     */
    private boolean isInit;
    /**
     * True from the start of a playback until its end message, a load failure, or clear.
     */
    private boolean isAnimation;

    public BigGiftAnimateView(Context context) {
        super(context);
        this.mContext = context;
        wallpaperUtil = new WallpaperUtil(3);
    }

    /**
     * Must run before any playback because it creates the handler that ends each animation;
     * addAnimationData calls it on first use.
     */
    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_big_gift_animation_view, this);
        isInit = true;
        initHandler();
    }

    private void initHandler() {
        // Bound to the main looper, so view removal and the next playback run on the UI thread.
        // Message 1 marks the end of the current animation.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    isAnimation = false;
                    removeView(sdvAnimate);
                    if (giftInfos.size() > 0) {
                        addAnimationData(giftInfos.remove(0));
                    }
                }
            }
        };
    }

    /**
     * Wraps a bare URL into an entity; a time of 0 is replaced by 8330 ms, so such a gift stays on
     * screen 8330 ms after its image is set.
     */
    public void addAnimationData(String url, int time) {
        ChannelGiftEntity bean = new ChannelGiftEntity();
        GiftEntity giftInfo = new GiftEntity();
        giftInfo.setGifTime(time == 0 ? 8330 * 1 : time);
        giftInfo.setGifUrl(url);
        bean.setGift(giftInfo);
        addAnimationData(bean);
    }

    /**
     * Queues the gift while another plays, otherwise takes the slot. An entity without a gift or
     * with a blank URL frees the slot and recursively tries the next queued one, so a run of
     * invalid entries is drained in a single call.
     */
    public void addAnimationData(ChannelGiftEntity bean) {
        if (isAnimation)
            giftInfos.add(bean);
        else {
            isAnimation = true;
            if (!isInit)
                init();
            final GiftEntity giftInfo = bean.getGift();
            if (giftInfo != null && !StringUtils.isBlank(giftInfo.getGifUrl())) {
                loadWebpData(giftInfo);
            } else {
                isAnimation = false;
                if (giftInfos.size() > 0) {
                    addAnimationData(giftInfos.remove(0));
                }
            }
        }
    }

    private void loadWebpData(final GiftEntity giftInfo) {
        // Created once, sized to fill this layout, and reused for every gift.
        if (sdvAnimate == null) {
            sdvAnimate = new SimpleDraweeView(mContext);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sdvAnimate.setLayoutParams(rp);
        }
        // Removing first keeps the view attached exactly once and puts it above the other
        // children; addView throws if the child already has a parent.
        removeView(sdvAnimate);
        addView(sdvAnimate);

        if (wallpaperUtil.IsExist(giftInfo.getGifUrl())) {
            LogDataUtils.printlnData("存在缓存文件");
            // The cached file is named by the URL's hashCode under my_card_path.
            Uri uri = Uri.parse("file://" + wallpaperUtil.my_card_path + "/" + String.valueOf(giftInfo.getGifUrl().hashCode()));
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {
                            Log.i(TAG, "onSubmit: ");
                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            Log.i(TAG, "onFinalImageSet: ");
                            // The duration counts from when the final image is set, not from when
                            // loading started.
                            handler.sendEmptyMessageDelayed(1, giftInfo.getGifTime());
                        }

                        @Override
                        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                            Log.i(TAG, "onIntermediateImageSet: ");
                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {
                            Log.i(TAG, "onIntermediateImageFailed: ");
                            // Ends this playback and moves on to the next queued gift.
                            isAnimation = false;
                            removeView(sdvAnimate);
                            if (giftInfos.size() > 0) {
                                addAnimationData(giftInfos.remove(0));
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            Log.i(TAG, "onFailure: ");
                            // A cached file that fails to load is deleted and the gift is fetched
                            // from the network instead; the slot stays held during the retry.
                            wallpaperUtil.deleteFile(giftInfo.getGifUrl());
                            loadFromInternet(giftInfo);
                        }

                        @Override
                        public void onRelease(String id) {
                            Log.i(TAG, "onRelease: ");
                        }
                    })
                    .build();
            sdvAnimate.setController(controller);
        } else
            loadFromInternet(giftInfo);

    }

    private void loadFromInternet(final GiftEntity giftInfo) {
        DraweeController controller;
        controller = Fresco.newDraweeControllerBuilder()
                .setUri(giftInfo.getGifUrl())
                .setAutoPlayAnimations(true) // 自动播放gif动画
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        Log.i(TAG, "onSubmit: ");
                    }


                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        Log.i(TAG, "onFinalImageSet: ");
                        handler.sendEmptyMessageDelayed(1, giftInfo.getGifTime());

                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        Log.i(TAG, "onIntermediateImageSet: ");
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        Log.i(TAG, "onIntermediateImageFailed: ");
                        isAnimation = false;
                        removeView(sdvAnimate);
                        if (giftInfos.size() > 0) {
                            addAnimationData(giftInfos.remove(0));
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        Log.i(TAG, "onFailure: ");
                        // A network failure is not retried; the gift is dropped and the queue
                        // advances.
                        isAnimation = false;
                        removeView(sdvAnimate);
                        if (giftInfos.size() > 0) {
                            addAnimationData(giftInfos.remove(0));
                        }
                    }

                    @Override
                    public void onRelease(String id) {
                        Log.i(TAG, "onRelease: ");
                    }
                })
                .build();
        sdvAnimate.setController(controller);
    }

    public void clear() {
        // Before the first gift, handler is null and the throw is caught; nothing else needs
        // resetting then, because gifts are only queued after init has run.
        try {
            // Pending end-of-animation messages are dropped along with the queue. Once cleared, a
            // playback in progress is ended and its view removed, so new gifts can play.
            handler.removeCallbacksAndMessages(null);
            giftInfos.clear();
            isAnimation = false;
            removeView(sdvAnimate);
        } catch (Exception e) {
        }
    }
}
