/*
 * Static helpers that load images into views, mostly through Glide and, in loadWebpImage, through
 * Fresco. Each helper builds a fresh set of request options and starts an asynchronous load that
 * fills the view later. The options cover crop shape, placeholder, disk caching of all versions,
 * and optional corner rounding or blur. Most requests go through Glide.with on the application
 * instance; the others take a request manager from GlideHelper, for the caller's context or for
 * the application. Two helpers use a custom target that resizes the view to the image's aspect
 * ratio before showing it, and setBgWithBlur puts its result into a view's background.
 */
package com.live.android.erliaorio.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.GlideHelper;

import java.io.File;

public class ImageUtil {
    private static final String TAG = "ImageUtil";
    /**
     * Shared mutable flag read by the two-argument setCircleImage to pick the male or female
     * placeholder; whatever value was last set applies to all later calls.
     */
    public static boolean isMale;

    /**
     * Circle-cropped load with the placeholder chosen by isMale. DiskCacheStrategy.ALL keeps both
     * the source data and the transformed result on disk, and dontAnimate drops the transition, so
     * the placeholder is replaced in one step.
     */
    public static void setCircleImage(String url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.circleCrop().placeholder(isMale?R.drawable.btn_male_sele : R.drawable.btn_girl_sele)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        // Glide.with on the application instance ties the request to the application lifecycle
        // rather than to an activity's, so it is not paused or cleared when a screen stops.
        Glide.with(ErliaoApplication.getInstance())
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Same as the two-argument version, but with the caller's placeholder resource instead of the
     * isMale choice.
     */
    public static void setCircleImage(String url, ImageView iv,int res) {
        RequestOptions options = new RequestOptions();
        options.circleCrop().placeholder(res)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(ErliaoApplication.getInstance())
                .load(url)
                .apply(options)
                .into(iv);
    }
    /**
     * Circle crop with no placeholder drawable and no transition.
     */
    public static void setCircleNoPlaceholderImage(String url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(ErliaoApplication.getInstance())
                .load(url)
                .apply(options)
                .into(iv);
    }


    /**
     * Plain URL load with disk caching only: no explicit crop, placeholder or transform is set
     * here.
     */
    public static void seImageWithoutPlace(String url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(ErliaoApplication.getInstance())
                .load(url)
                .apply(options)
                .into(iv);
    }
    /**
     * File counterpart of seImageWithoutPlace; Glide reads the local file, and disk caching still
     * applies to it.
     */
    public static void seImageFileWithoutPlace(File file, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(ErliaoApplication.getInstance())
                .load(file)
                .apply(options)
                .into(iv);
    }


    /**
     * Loads with comm_head as placeholder and no crop, through the application instance like the
     * other Glide.with helpers.
     */
    public static void setCommonImage(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.comm_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(ErliaoApplication.getInstance())
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Center-crops to the view's bounds and shows the given placeholder resource while loading.
     */
    public static void setCommonImage(String url, ImageView iv,int res) {
        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(res)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(ErliaoApplication.getInstance())
                .load(url)
                .apply(options)
                .into(iv);
    }


    /**
     * Same as setCommonImage with a resource, but the loaded image cross-fades over the
     * placeholder for 400 ms.
     */
    public static void setCommonImageCrossFade(String url, ImageView iv,int res) {
        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(res)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(ErliaoApplication.getInstance())
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(400))
                .into(iv);
    }

    /**
     * Rounded-corner load. The radius is given in dp, and DisplayUtils.dip2px converts it to
     * pixels for the given context before RoundedCornersTransformation receives it.
     * skipMemoryCache(false) leaves the memory cache on, and Priority.HIGH asks Glide to run this
     * load ahead of normal-priority ones.
     */
    public static void setImageWithWithRadius(Context context, String url, ImageView iv,int radius){
        GlideHelper.requestManagerFor(context)
                .load(url)
                .placeholder(R.drawable.comm_head)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .transform(new RoundedCornersTransformation(DisplayUtils.dip2px(context,radius), 0))
                .into(iv);
    }
    /**
     * Loads a local file with rounded corners into a custom target instead of the view, so the
     * view can be resized to the image's shape: the longer side becomes size pixels and the
     * shorter side scales in proportion.
     */
    public static void setFileImageWithWithRadius(Context context, File file, final ImageView imageView, int radius, final int size){
        GlideHelper.requestManagerFor(context)
                .load(file)
                .placeholder(R.drawable.comm_head)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .transform(new RoundedCornersTransformation(DisplayUtils.dip2px(context,radius), 0))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        setDrawable(resource,transition);
                    }
                    // Reads the drawable's intrinsic size and writes the new dimensions into the
                    // view's own layout params, so the view must already have layout params, for
                    // example from inflation or from being added to a parent.
                    public void setDrawable(Drawable resource, Transition<? super Drawable> transition){
                        int h = resource.getIntrinsicHeight();
                        int w = resource.getIntrinsicWidth();
                        System.out.println(h + "-------" + w);
                        ViewGroup.LayoutParams lp;
                        // Square image: both sides become size.
                        if (h == w) {
                            lp = imageView.getLayoutParams();
                            lp.width = size;
                            lp.height = size;
                            imageView.setLayoutParams(lp);
                        } else if (h > w) {
                            lp = imageView.getLayoutParams();
                            lp.width = size * w / h;
                            lp.height = size;
                            imageView.setLayoutParams(lp);
                        } else {
                            lp = imageView.getLayoutParams();
                            lp.width = size;
                            lp.height = size * h / w;
                            imageView.setLayoutParams(lp);
                        }
                        // The drawable is set after the new layout params, so the image appears at
                        // the resized bounds.
                        imageView.setImageDrawable(resource);

                    }
                });
    }
    /**
     * Treats the string as a local file path, not a URL. It uses the application instance both for
     * the request manager and for the dp-to-pixel conversion.
     */
    public static void setFileImageWithWithRadius(String url, ImageView iv,int radius){
        File file = new File(url);
        GlideHelper.requestManagerFor(ErliaoApplication.getInstance())
                .load(file)
                .placeholder(R.drawable.comm_head)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .transform(new RoundedCornersTransformation(DisplayUtils.dip2px(ErliaoApplication.getInstance(),radius), 0))
                .into(iv);
    }

    /**
     * Local file path loaded as-is, with the comm_head_general placeholder and no crop or
     * rounding.
     */
    public static void setFileImage(String url, ImageView iv){
        File file = new File(url);
        GlideHelper.requestManagerFor(ErliaoApplication.getInstance())
                .load(file)
                .placeholder(R.drawable.comm_head_general)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(iv);
    }
    /**
     * Local file path loaded circle-cropped, with the comm_head_round placeholder.
     */
    public static void setFileImageCircle(String url, ImageView iv){
        File file = new File(url);
        RequestOptions options = new RequestOptions();
        options.circleCrop().placeholder(R.drawable.comm_head_round)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(ErliaoApplication.getInstance())
                .load(file)
                .apply(options)
                .into(iv);
    }
    /**
     * URL counterpart of the resizing setFileImageWithWithRadius, with the same rounded corners
     * and the same aspect-ratio sizing of the view to size pixels on its longer side.
     */
    public static void setImageWithWithRadiusReSize(Context context, String url, final ImageView imageView, int radius, final int size){
        GlideHelper.requestManagerFor(context)
                .load(url)
                .placeholder(R.drawable.comm_head)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .transform(new RoundedCornersTransformation(DisplayUtils.dip2px(context,radius), 0))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        setDrawable(resource,transition);
                    }
                    // Same square, portrait and landscape branches as the file version; for
                    // example, a 200x200 image with size 150 yields a 150x150 view.
                    public void setDrawable(Drawable resource, Transition<? super Drawable> transition){
                        int h = resource.getIntrinsicHeight();
                        int w = resource.getIntrinsicWidth();
                        System.out.println(h + "-------" + w);
                        ViewGroup.LayoutParams lp;
                        if (h == w) {
                            lp = imageView.getLayoutParams();
                            lp.width = size;
                            lp.height = size;
                            imageView.setLayoutParams(lp);
                        } else if (h > w) {
                            lp = imageView.getLayoutParams();
                            lp.width = size * w / h;
                            lp.height = size;
                            imageView.setLayoutParams(lp);
                        } else {
                            lp = imageView.getLayoutParams();
                            lp.width = size;
                            lp.height = size * h / w;
                            imageView.setLayoutParams(lp);
                        }
                        imageView.setImageDrawable(resource);

                    }
                });
    }

    /**
     * Rounded-corner URL load with a caller-chosen placeholder, center crop and high priority.
     */
    public static void setImageWithRadiusNoDefault(Context context, String url, ImageView iv,int radius,int placeholderResId){
        GlideHelper.requestManagerFor(context)
                .load(url)
                .centerCrop()
                .placeholder(placeholderResId)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .transform(new RoundedCornersTransformation(DisplayUtils.dip2px(context,radius), 0))
                .into(iv);
    }

    /**
     * URL load with disk caching only, started under the application instance.
     */
    public static void setImageNoPlaceholder(Context context, String url, ImageView iv){
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(ErliaoApplication.getInstance())
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * Loads a drawable resource id through Glide, so it goes through the same option and caching
     * path as remote images.
     */
    public static void setResourceImg(int res, ImageView iv){
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(ErliaoApplication.getInstance())
                .load(res)
                .apply(options)
                .into(iv);
    }

    /**
     * Blurs the downloaded image with BlurTransformation and sets it as the background of any
     * View, which is why a custom target is used instead of into(ImageView).
     */
    public static void setBgWithBlur(Context context, String url, final View iv){
        RequestOptions optionsBlur = new RequestOptions();
        optionsBlur.diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BlurTransformation(50));

        Glide.with(ErliaoApplication.getInstance())
                .load(url)
                .apply(optionsBlur)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        setDrawable(resource,transition);
                    }
                    public void setDrawable(Drawable resource, Transition<? super Drawable> transition){
                        iv.setBackground(resource);
                    }
                });
    }

    /**
     * 读取Fresco
     */
    public static void loadWebpImage(String url, SimpleDraweeView mSimpleDraweeView) {
        // A blank URL hides the view entirely instead of loading anything.
        if(StringUtils.isBlank(url)) {
            mSimpleDraweeView.setVisibility(View.GONE);
        }else{
            // Made visible again because an earlier blank-URL call may have hidden this same view,
            // for example when a list row is reused.
            mSimpleDraweeView.setVisibility(View.VISIBLE);
            // 判断网络图片地址是否已经缓存下来，如果缓存下来则读取本地的，没有缓存下来再从网络中取图片
            WallpaperUtil mWallpaperUtil = new WallpaperUtil(3);
            // A copy saved by WallpaperUtil is preferred over the network. The cached file is
            // named by url.hashCode() under my_card_path with no extension, and since a hash can
            // be negative, a name may start with a minus sign.
            if (mWallpaperUtil.IsExist(url)) {
                Uri uri = Uri.parse("file://"+mWallpaperUtil.my_card_path+"/"+String.valueOf(url.hashCode()));
                // setAutoPlayAnimations(true) starts animated images, such as animated WebP, as
                // soon as they are ready.
                PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco
                        .newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true);

                // The listener only logs each stage of the load under TAG; it does not change what
                // is shown.
                controller.setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        Log.i(TAG, "onSubmit: ");
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        Log.i(TAG, "onFinalImageSet: ");
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        Log.i(TAG, "onIntermediateImageSet: ");
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        Log.i(TAG, "onIntermediateImageFailed: ");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        Log.i(TAG, "onFailure: ");
                    }

                    @Override
                    public void onRelease(String id) {
                        Log.i(TAG, "onRelease: ");
                    }
                });

                // Attaching the built controller starts the load into the drawee view.
                mSimpleDraweeView.setController(controller.build());
            } else {
                // No cached copy: Fresco loads straight from the URL string, with the same
                // auto-play and logging as the cached branch.
                PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco
                        .newDraweeControllerBuilder().setUri(url).setAutoPlayAnimations(true);
                controller.setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        Log.i(TAG, "onSubmit: ");
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        Log.i(TAG, "onFinalImageSet: ");
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        Log.i(TAG, "onIntermediateImageSet: ");
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        Log.i(TAG, "onIntermediateImageFailed: ");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        Log.i(TAG, "onFailure: ");
                    }

                    @Override
                    public void onRelease(String id) {
                        Log.i(TAG, "onRelease: ");
                    }
                });
                mSimpleDraweeView.setController(controller.build());
            }
        }
    }

}
