/*
 * Connects the preview library's IZoomMediaLoader to Glide through GlideHelper. Static images load
 * as bitmaps and GIFs as GifDrawables into the given ImageView. In both cases the preview callback
 * is told the resource is ready just before the view is set. Stop and memory-clear events from the
 * preview screen are forwarded to Glide.
 */
package com.live.android.erliaorio.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class PreviewImageLoader implements com.previewlibrary.loader.IZoomMediaLoader {

    @Override
    public void displayImage(Fragment context, String url, final ImageView imageView, final com.previewlibrary.loader.MySimpleTarget callback) {
        // The request manager comes from the fragment, so the load follows that fragment's
        // lifecycle.
        GlideHelper.requestManagerFor(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The callback fires before the bitmap is placed in the view.
                        showBitmap(resource, transition);
                    }

                    public void showBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                        callback.onResourceReady();
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public void displayGifImage(Fragment context, String url, final ImageView imageView, final com.previewlibrary.loader.MySimpleTarget callback) {
        // RESOURCE disk caching stores the decoded GIF, so reopening the same URL skips redecoding
        // the source.
        GlideHelper.requestManagerFor(context)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(url)
                .into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        showGif(resource, transition);
                    }

                    public void showGif(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        callback.onResourceReady();
                        imageView.setImageDrawable(resource);
                    }
                });

    }

    @Override
    public void onStop(Fragment fragment) {
        // Stops pending and running Glide requests for this fragment's manager.
        GlideHelper.requestManagerFor(fragment).onStop();
    }

    @Override
    public void clearMemory(Context context) {
        // Drops Glide's in-memory caches for the given context.
        GlideHelper.getGlide(context).clearMemory();
    }
}
