/*
 * Extends Glide's RequestOptions so option chains keep the type AppRequestOptions. Every library
 * setter overridden here forwards to a final with-prefixed twin, and each twin calls the
 * superclass setter directly and narrows what it returns. Calls through a RequestOptions reference
 * and through an AppRequestOptions reference therefore run the same code.
 * AppRequestManager.setRequestOptions turns any plain RequestOptions into this type through
 * withApply before storing it as its defaults.
 */
package com.live.android.erliaorio.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each twin casts the inherited result to this type. The cast holds while the inherited setter
 * returns this instance or a clone of it; a result of any other class would throw
 * ClassCastException.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    // Library overrides forwarding to the typed variants below.
    @Override
    public RequestOptions apply(BaseRequestOptions<?> other) {
        // apply copies every option the other object has set onto this one. The manager relies on
        // this, through withApply, when it wraps plain options.
        return withApply(other);
    }

    @Override
    public RequestOptions autoClone() {
        // With auto-clone on, Glide's setters change a copy and return it rather than this.
        // Callers must therefore keep each returned value instead of reusing the receiver.
        return withAutoClone();
    }

    @Override
    public RequestOptions centerCrop() {
        return withCenterCrop();
    }

    @Override
    public RequestOptions centerInside() {
        return withCenterInside();
    }

    @Override
    public RequestOptions circleCrop() {
        return withCircleCrop();
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass) {
        return withDecode(resourceClass);
    }

    @Override
    public RequestOptions disallowHardwareConfig() {
        return withDisallowHardwareConfig();
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions dontAnimate() {
        return withDontAnimate();
    }

    @Override
    public RequestOptions dontTransform() {
        return withDontTransform();
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    @Override
    public RequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return withEncodeFormat(format);
    }

    @Override
    public RequestOptions encodeQuality(int quality) {
        return withEncodeQuality(quality);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return withError(resourceId);
    }

    @Override
    public RequestOptions error(Drawable drawable) {
        return withError(drawable);
    }

    @Override
    public RequestOptions fallback(int resourceId) {
        return withFallback(resourceId);
    }

    @Override
    public RequestOptions fallback(Drawable drawable) {
        return withFallback(drawable);
    }

    @Override
    public RequestOptions fitCenter() {
        return withFitCenter();
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return withFormat(format);
    }

    @Override
    public RequestOptions frame(long frameTimeMicros) {
        return withFrame(frameTimeMicros);
    }

    @Override
    public RequestOptions lock() {
        return withLock();
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return withOptionalCenterCrop();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return withOptionalCenterInside();
    }

    @Override
    public RequestOptions optionalCircleCrop() {
        return withOptionalCircleCrop();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return withOptionalFitCenter();
    }

    @Override
    public RequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return withOptionalTransform(transformation);
    }

    @Override
    public <T> RequestOptions optionalTransform(Class<T> resourceClass, Transformation<T> transformation) {
        return withOptionalTransform(resourceClass, transformation);
    }

    @Override
    public RequestOptions override(int size) {
        return withOverride(size);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withOverride(width, height);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return withPlaceholder(resourceId);
    }

    @Override
    public RequestOptions placeholder(Drawable drawable) {
        return withPlaceholder(drawable);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public <T> RequestOptions set(Option<T> option, T value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions signature(Key signature) {
        return withSignature(signature);
    }

    @Override
    public RequestOptions sizeMultiplier(float value) {
        return withSizeMultiplier(value);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    public RequestOptions theme(Resources.Theme theme) {
        return withTheme(theme);
    }

    @Override
    public RequestOptions timeout(int timeout) {
        return withTimeout(timeout);
    }

    @Override
    public RequestOptions transform(Transformation<Bitmap> transformation) {
        return withTransform(transformation);
    }

    @Override
    public <T> RequestOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        return withTransform(resourceClass, transformation);
    }

    @Override
    public RequestOptions transforms(Transformation<Bitmap>... transformations) {
        return withTransforms(transformations);
    }

    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        return withAnimationPool(flag);
    }

    @Override
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return withUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * @see RequestOptions#sizeMultiplier(float)
     */
    public final AppRequestOptions withSizeMultiplier(float value) {
        // Scales the target size before loading. For example, 0.5 with a 400 by 300 view loads a
        // 200 by 150 image.
        return (AppRequestOptions) super.sizeMultiplier(value);
    }

    /**
     * @see RequestOptions#useUnlimitedSourceGeneratorsPool
     */
    public final AppRequestOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
        // Lets source loads run on an unbounded thread pool instead of the usual fixed-size one.
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * @see RequestOptions#useAnimationPool
     */
    public final AppRequestOptions withAnimationPool(boolean flag) {
        // Runs animated resources such as GIFs on Glide's separate animation executor.
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * @see RequestOptions#onlyRetrieveFromCache(boolean)
     */
    public final AppRequestOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, the load is served only from the memory or disk cache and fails rather than
        // fetching the source.
        return (AppRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    public final AppRequestOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // The DiskCacheStrategy chooses whether source data, transformed results, both or neither
        // are written to disk. NONE, for example, suits images that change on every load.
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * @see RequestOptions#priority(Priority)
     */
    public final AppRequestOptions withPriority(Priority priority) {
        // Priority orders this request against other pending loads.
        return (AppRequestOptions) super.priority(priority);
    }

    /**
     * @see RequestOptions#placeholder(Drawable)
     */
    public final AppRequestOptions withPlaceholder(Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    /**
     * @see RequestOptions#placeholder(int)
     */
    public final AppRequestOptions withPlaceholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    /**
     * @see RequestOptions#fallback(Drawable)
     */
    public final AppRequestOptions withFallback(Drawable drawable) {
        // The fallback is shown when the model is null. This differs from error, which covers a
        // load that failed.
        return (AppRequestOptions) super.fallback(drawable);
    }

    /**
     * @see RequestOptions#fallback(int)
     */
    public final AppRequestOptions withFallback(int resourceId) {
        return (AppRequestOptions) super.fallback(resourceId);
    }

    /**
     * @see RequestOptions#error(Drawable)
     */
    public final AppRequestOptions withError(Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    /**
     * @see RequestOptions#error(int)
     */
    public final AppRequestOptions withError(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    /**
     * @see RequestOptions#theme(Resources.Theme)
     */
    public final AppRequestOptions withTheme(Resources.Theme theme) {
        // Sets the theme used when resource-id placeholder, error and fallback drawables are
        // loaded, so theme attributes inside them resolve against it.
        return (AppRequestOptions) super.theme(theme);
    }

    /**
     * @see RequestOptions#skipMemoryCache(boolean)
     */
    public final AppRequestOptions withSkipMemoryCache(boolean skip) {
        // Skipping the memory cache still allows disk caching. Combine it with
        // withDiskCacheStrategy(DiskCacheStrategy.NONE) to bypass both caches.
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    /**
     * @see RequestOptions#override(int, int)
     */
    public final AppRequestOptions withOverride(int width, int height) {
        // Fixes the decoded size instead of measuring the target view. For example,
        // withOverride(300, 200) asks for 300 by 200 pixels before any transformation.
        return (AppRequestOptions) super.override(width, height);
    }

    /**
     * @see RequestOptions#override(int)
     */
    public final AppRequestOptions withOverride(int size) {
        // Square shorthand: withOverride(150) behaves like withOverride(150, 150).
        return (AppRequestOptions) super.override(size);
    }

    /**
     * @see RequestOptions#signature(Key)
     */
    public final AppRequestOptions withSignature(Key signature) {
        // The signature becomes part of the cache key. Changing it, for example to a file's
        // modification time, makes earlier cached results miss.
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    public final AppRequestOptions clone() {
        // Narrowed so that a shared or locked options object can be copied and the copy changed
        // without touching the original.
        return (AppRequestOptions) super.clone();
    }

    /**
     * @see RequestOptions#set(Option, Object)
     */
    public final <T> AppRequestOptions withOption(Option<T> option, T value) {
        // Sets one typed Option. The shared type parameter T makes the compiler check that the
        // value matches the Option.
        return (AppRequestOptions) super.set(option, value);
    }

    /**
     * @see RequestOptions#decode(Class)
     */
    public final AppRequestOptions withDecode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    /**
     * @see RequestOptions#encodeFormat(Bitmap.CompressFormat)
     */
    public final AppRequestOptions withEncodeFormat(Bitmap.CompressFormat format) {
        // Sets the compression format used when Bitmap results are encoded, for example for the
        // disk cache.
        return (AppRequestOptions) super.encodeFormat(format);
    }

    /**
     * @see RequestOptions#encodeQuality(int)
     */
    public final AppRequestOptions withEncodeQuality(int quality) {
        // Quality uses the 0 to 100 scale of Bitmap.compress. Lossless formats such as PNG ignore
        // it.
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    /**
     * @see RequestOptions#frame(long)
     */
    public final AppRequestOptions withFrame(long frameTimeMicros) {
        // Frame time for video models in microseconds. For example, 2000000 picks the frame two
        // seconds in.
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * @see RequestOptions#format(DecodeFormat)
     */
    public final AppRequestOptions withFormat(DecodeFormat format) {
        // DecodeFormat sets the bytes per pixel. A 1000 by 1000 image takes 4,000,000 bytes as
        // ARGB_8888 but 2,000,000 bytes when PREFER_RGB_565 yields RGB_565.
        return (AppRequestOptions) super.format(format);
    }

    /**
     * @see RequestOptions#disallowHardwareConfig()
     */
    public final AppRequestOptions withDisallowHardwareConfig() {
        // Keeps bitmaps out of Bitmap.Config.HARDWARE, whose pixels cannot be read back or drawn
        // on a software Canvas.
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * @see RequestOptions#downsample(DownsampleStrategy)
     */
    public final AppRequestOptions withDownsample(DownsampleStrategy strategy) {
        // The DownsampleStrategy decides how the source is scaled down at decode time to fit the
        // requested size.
        return (AppRequestOptions) super.downsample(strategy);
    }

    /**
     * @see RequestOptions#timeout(int)
     */
    public final AppRequestOptions withTimeout(int timeout) {
        return (AppRequestOptions) super.timeout(timeout);
    }

    /**
     * @see RequestOptions#optionalCenterCrop()
     */
    public final AppRequestOptions withOptionalCenterCrop() {
        // The optional form applies center crop only to resource types that have a matching
        // transformation and leaves the others untouched. withCenterCrop, by contrast, fails a
        // load whose resource type it cannot transform.
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    /**
     * @see RequestOptions#centerCrop()
     */
    public final AppRequestOptions withCenterCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    /**
     * @see RequestOptions#optionalFitCenter()
     */
    public final AppRequestOptions withOptionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    /**
     * @see RequestOptions#fitCenter()
     */
    public final AppRequestOptions withFitCenter() {
        // Scales the image to fit inside the target while keeping its aspect ratio. For example, a
        // 400 by 200 source in a 100 by 100 target becomes 100 by 50.
        return (AppRequestOptions) super.fitCenter();
    }

    /**
     * @see RequestOptions#optionalCenterInside()
     */
    public final AppRequestOptions withOptionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    /**
     * @see RequestOptions#centerInside()
     */
    public final AppRequestOptions withCenterInside() {
        // Works like fitCenter but never scales up. For example, a 50 by 50 source in a 100 by 100
        // target stays 50 by 50.
        return (AppRequestOptions) super.centerInside();
    }

    /**
     * @see RequestOptions#optionalCircleCrop()
     */
    public final AppRequestOptions withOptionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    /**
     * @see RequestOptions#circleCrop()
     */
    public final AppRequestOptions withCircleCrop() {
        // Center crops and then masks the image to a circle, leaving the corners transparent.
        return (AppRequestOptions) super.circleCrop();
    }

    /**
     * @see RequestOptions#transform(Transformation)
     */
    public final AppRequestOptions withTransform(Transformation<Bitmap> transformation) {
        // Replaces the earlier bitmap transformation. To combine several, use withTransforms,
        // which applies them in argument order.
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * @see RequestOptions#transforms(Transformation[])
     */
    @SafeVarargs
    public final AppRequestOptions withTransforms(Transformation<Bitmap>... transformations) {
        // Must stay final, because @SafeVarargs is rejected on any instance method that could be
        // overridden.
        return (AppRequestOptions) super.transforms(transformations);
    }

    /**
     * @see RequestOptions#optionalTransform(Transformation)
     */
    public final AppRequestOptions withOptionalTransform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * @see RequestOptions#optionalTransform(Class, Transformation)
     */
    public final <T> AppRequestOptions withOptionalTransform(Class<T> resourceClass,
            Transformation<T> transformation) {
        // This class-keyed form applies the transformation only to resources of resourceClass.
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * @see RequestOptions#transform(Class, Transformation)
     */
    public final <T> AppRequestOptions withTransform(
            Class<T> resourceClass, Transformation<T> transformation) {
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

    /**
     * @see RequestOptions#dontTransform()
     */
    public final AppRequestOptions withDontTransform() {
        // Clears all transformations, including the one Glide would otherwise choose from an
        // ImageView's scale type.
        return (AppRequestOptions) super.dontTransform();
    }

    /**
     * @see RequestOptions#dontAnimate()
     */
    public final AppRequestOptions withDontAnimate() {
        // Stops animated results such as GIFs from animating.
        return (AppRequestOptions) super.dontAnimate();
    }

    /**
     * @see RequestOptions#apply(BaseRequestOptions)
     */
    public final AppRequestOptions withApply(BaseRequestOptions<?> other) {
        // Must stay on super.apply, because the apply override above forwards here and calling
        // apply would recurse without end. Values set on other take precedence over the ones
        // already on this instance.
        return (AppRequestOptions) super.apply(other);
    }

    /**
     * @see RequestOptions#lock()
     */
    public final AppRequestOptions withLock() {
        // After locking, the inherited setters throw instead of changing this object, unless
        // auto-clone is on. Clone the object to get a copy that can be changed.
        return (AppRequestOptions) super.lock();
    }

    /**
     * @see RequestOptions#autoClone()
     */
    public final AppRequestOptions withAutoClone() {
        // Locks this object and turns on auto-clone. Later setters then return changed copies and
        // leave this instance as it is.
        return (AppRequestOptions) super.autoClone();
    }
}
