/*
 * Replaces Glide's RequestManager so that its builders are AppRequestBuilder instances and its
 * stored default options are AppRequestOptions. Library entry points are overridden to forward to
 * typed twins, which call the superclass and narrow its result. asTyped is the only place in this
 * class that constructs a builder. setRequestOptions wraps plain RequestOptions before the
 * superclass stores them.
 */
package com.live.android.erliaorio.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AppRequestManager extends RequestManager {
    // Library overrides forwarding to the typed variants below.
    @Override
    public RequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        return applyDefaultRequestOptionsTyped(requestOptions);
    }

    @Override
    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Routing as() here also affects inherited methods that build their requests through as(),
        // and the narrowing casts below depend on that.
        return asTyped(resourceClass);
    }

    @Override
    public RequestBuilder<Bitmap> asBitmap() {
        return asBitmapTyped();
    }

    @Override
    public RequestBuilder<Drawable> asDrawable() {
        return asDrawableTyped();
    }

    @Override
    public RequestBuilder<File> asFile() {
        return asFileTyped();
    }

    @Override
    public RequestBuilder<GifDrawable> asGif() {
        return asGifTyped();
    }

    @Override
    public RequestBuilder<File> download(Object model) {
        return downloadTyped(model);
    }

    @Override
    public RequestBuilder<File> downloadOnly() {
        return downloadOnlyTyped();
    }

    @Override
    @Deprecated
    public RequestBuilder<Drawable> load(URL url) {
        return loadUrl(url);
    }

    @Override
    public RequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        return setDefaultRequestOptionsTyped(requestOptions);
    }

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressWarnings("unchecked")
    public <ResourceType> AppRequestBuilder<ResourceType> asTyped(Class<ResourceType> resourceClass) {
        // Passes the builder the manager's glide and context fields and this manager itself, so
        // requests started from it are tracked by this manager. The casts in asBitmapTyped,
        // asGifTyped, asDrawableTyped, asFileTyped, the load overloads and the download methods
        // hold only while the superclass creates their builders through as().
        return new AppRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    public AppRequestManager applyDefaultRequestOptionsTyped(RequestOptions requestOptions) {
        // Merges the given options over the current defaults, while setDefaultRequestOptionsTyped
        // replaces them. The cast assumes the superclass returns this manager.
        return (AppRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    public AppRequestManager setDefaultRequestOptionsTyped(RequestOptions requestOptions) {
        return (AppRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<Bitmap> asBitmapTyped() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<GifDrawable> asGifTyped() {
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<Drawable> asDrawableTyped() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (AppRequestBuilder<Drawable>) super.load(bitmap);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> load(Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.load(drawable);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        // Strings such as a URL or a file path start a Drawable request. The narrowed return lets
        // AppRequestBuilder shortcuts follow directly.
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> load(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> load(File file) {
        return (AppRequestBuilder<Drawable>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> load(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    @Deprecated
    public AppRequestBuilder<Drawable> loadUrl(URL url) {
        // Kept apart from load(URL), the deprecated library override, which forwards here so both
        // return the same typed builder.
        return (AppRequestBuilder<Drawable>) super.load(url);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> load(byte[] model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AppRequestBuilder<Drawable> load(Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<File> downloadOnlyTyped() {
        // Returns a File request that fetches the model into the disk cache and hands back the
        // cached file instead of a decoded image.
        return (AppRequestBuilder<File>) super.downloadOnly();
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<File> downloadTyped(Object model) {
        return (AppRequestBuilder<File>) super.download(model);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<File> asFileTyped() {
        return (AppRequestBuilder<File>) super.asFile();
    }

    /**
     * This is the hook through which the superclass stores default options. Options that are
     * already AppRequestOptions are stored as they are. Anything else is applied onto a fresh
     * AppRequestOptions by withApply, so passing RequestOptions.circleCropTransform() stores an
     * AppRequestOptions carrying the circle crop. Whatever reaches this hook is therefore stored
     * as an AppRequestOptions.
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().withApply(requestOptions));
        }
    }

}
