/*
 * Extends Glide's RequestBuilder so each call in a load chain keeps the static type
 * AppRequestBuilder. Inherited methods that would return the base type are either overridden with
 * a covariant return or routed to a typed twin, which calls the superclass method and narrows its
 * result with a cast. The set-prefixed shortcuts apply one option to this builder in place and
 * return it. AppRequestManager.asTyped and getDownloadOnlyRequest create the instances, so the
 * narrowing casts depend on the receiver already being an AppRequestBuilder.
 */
package com.live.android.erliaorio.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose chained calls return AppRequestBuilder, adding shortcut setters.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    // Library overrides forwarding to the typed variants below.
    @Override
    public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // Calls made through a plain RequestBuilder reference land here and reach the same
        // superclass code as a direct applyTyped call.
        return applyTyped(requestOptions);
    }

    @Override
    public RequestBuilder<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
        return errorTyped(errorBuilder);
    }

    @Override
    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return listenerTyped(requestListener);
    }

    @Override
    @Deprecated
    public RequestBuilder<TranscodeType> load(URL url) {
        return loadUrl(url);
    }

    @Override
    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return thumbnailMultiplier(sizeMultiplier);
    }

    @Override
    public RequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        return thumbnailTyped(thumbnailRequest);
    }

    @Override
    public RequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnails) {
        // Forwards to thumbnailsTyped, which is final so it can carry @SafeVarargs. Java allows
        // that annotation only on static, final or private methods and on constructors.
        return thumbnailsTyped(thumbnails);
    }

    @Override
    public RequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return transitionTyped(transitionOptions);
    }

    /**
     * Package-private. AppRequestManager.asTyped calls it with the manager's glide and context
     * fields, which ties the builder to that manager.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies the other builder's state under a new transcode class. getDownloadOnlyRequest uses it
     * to turn this request into one that yields a File.
     */
    AppRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    protected AppRequestBuilder<File> getDownloadOnlyRequest() {
        // DOWNLOAD_ONLY_OPTIONS is inherited from RequestBuilder. Applying it through applyTyped
        // keeps the result an AppRequestBuilder<File>.
        return new AppRequestBuilder<>(File.class, this)
                .applyTyped(DOWNLOAD_ONLY_OPTIONS);
    }

    // Glide 4.9's builder holds its options itself, so each setter applies to this builder and
    // returns the same instance for chained calls.
    public AppRequestBuilder<TranscodeType> setDiskCacheStrategy(
            DiskCacheStrategy strategy) {
        // The inherited setter's return value is not used. Returning this keeps the chain typed as
        // AppRequestBuilder.
        diskCacheStrategy(strategy);
        return this;
    }

    public AppRequestBuilder<TranscodeType> setPriority(Priority priority) {
        priority(priority);
        return this;
    }

    public AppRequestBuilder<TranscodeType> setPlaceholder(int resourceId) {
        placeholder(resourceId);
        return this;
    }

    public AppRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
        skipMemoryCache(skipMemoryCache);
        return this;
    }

    public AppRequestBuilder<TranscodeType> setCenterCrop() {
        // Like every shortcut here, this changes the receiver, so anyone else holding this builder
        // sees the change. Call clone() first to branch a shared builder.
        centerCrop();
        return this;
    }

    public AppRequestBuilder<TranscodeType> setTransform(Transformation<Bitmap> transformation) {
        transform(transformation);
        return this;
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> applyTyped(
            BaseRequestOptions<?> requestOptions) {
        // Must call super.apply, because the apply override above forwards here and an unqualified
        // apply would recurse until the stack overflows. The cast holds only while the superclass
        // returns this builder; any other RequestBuilder would throw ClassCastException.
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> transitionTyped(
            TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> listenerTyped(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> errorTyped(RequestBuilder<TranscodeType> errorBuilder) {
        return (AppRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> thumbnailTyped(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final AppRequestBuilder<TranscodeType> thumbnailsTyped(RequestBuilder<TranscodeType>... thumbnails) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnails);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> thumbnailMultiplier(float sizeMultiplier) {
        // The multiplier scales the main request's size for the thumbnail. For example, 0.25
        // against a 400 by 400 target loads a 100 by 100 thumbnail.
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    // Public API.
    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // The covariant return lets load chain straight into the set shortcuts. Java picks this
        // Object overload only when no more specific load below matches the argument's static
        // type.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(File file) {
        return (AppRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    @Deprecated
    public AppRequestBuilder<TranscodeType> loadUrl(URL url) {
        // Uses a distinct name because load(URL) above is the deprecated library override, which
        // forwards here.
        return (AppRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(byte[] model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Returns a copy narrowed to this type. Take one before applying set shortcuts when a
        // configured builder must stay as it is.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
