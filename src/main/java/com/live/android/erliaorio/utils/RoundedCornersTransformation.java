/*
 * A Glide BitmapTransformation that redraws the source bitmap into a same-sized ARGB_8888 bitmap
 * and keeps only a rounded rectangle inset by margin pixels. equals, hashCode and
 * updateDiskCacheKey all depend on radius and margin, so Glide caches instances with different
 * settings separately.
 */
package com.live.android.erliaorio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：四个角按 radius 像素画圆角，四周留 margin 像素透明边
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.live.android.erliaorio.utils.RoundedCornersTransformation";
    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Sized like the source bitmap and taken from Glide's pool for reuse.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is needed so the corners and the margin can be transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader samples the source at its own coordinates, so the margin crops the
        // image edge instead of shrinking it. For example, a 200x100 source with margin 5 shows
        // its pixels from (5,5) to (195,95).
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin;
    }

    @Override
    public int hashCode() {
        // Radius 10 and margin 2 add 100000 + 200 to the ID hash. Equal instances always get equal
        // hashes.
        return ID.hashCode() + radius * 10000 + margin * 100;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are ID followed by the decimal radius and then the decimal margin, encoded
        // as UTF-8.
        messageDigest.update((ID + radius + margin).getBytes(Charset.forName("UTF-8")));
    }
}
