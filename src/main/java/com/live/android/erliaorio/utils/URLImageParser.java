/*
 * Supplies drawables for img tags when Html.fromHtml builds a TextView's text. fromHtml needs a
 * drawable right away, so getDrawable returns an empty URLDrawable at once and starts a Glide
 * bitmap load. When the load finishes, the real bitmap is placed inside that placeholder with
 * bounds sized to the text line. The listener is then told, so the caller can redraw or reset the
 * text, because the span was measured while the placeholder was still empty.
 */
package com.live.android.erliaorio.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.live.android.erliaorio.app.GlideHelper;

/**
 * Html 里的 &lt;img&gt; 用网络图片：先返回空占位，图片下载完后填进去（高度与文字行相当）并通知刷新
 */
public class URLImageParser implements Html.ImageGetter {

    public interface LoadSuccessListener {
        void loadSuccess();
    }

    private final TextView textView;
    private final Activity activity;
    private final LoadSuccessListener listener;

    public URLImageParser(TextView textView, Activity activity, LoadSuccessListener listener) {
        this.textView = textView;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        // A finishing activity gets the empty placeholder with no load started, so it stays blank.
        if (activity.isFinishing())
            return urlDrawable;
        GlideHelper.requestManagerFor(activity).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // With a 40 px line, the height is 48. A 100x50 bitmap becomes 96x48 and keeps its
                // aspect ratio, while a zero-height bitmap becomes a 48x48 square.
                int height = (int) (textView.getLineHeight() * 1.2f);
                int width = resource.getHeight() == 0 ? height : resource.getWidth() * height / resource.getHeight();
                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // Both drawables get the bounds: the span measures the placeholder, while the
                // inner drawable decides where the pixels go.
                urlDrawable.setBounds(0, 0, width, height);
                if (listener != null)
                    listener.loadSuccess();
            }
        });
        return urlDrawable;
    }

    /**
     * 占位图，下载完成前什么也不画
     */
    static class URLDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Nothing is drawn until the load sets drawable.
            if (drawable != null)
                drawable.draw(canvas);
        }
    }
}
