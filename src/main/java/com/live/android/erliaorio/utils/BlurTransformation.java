/*
 * Blurs a bitmap for Glide by running a horizontal then vertical box blur twice over its ARGB
 * pixels and writing them into a pooled bitmap of the source's size. transform reads the pixels,
 * boxBlur alternates between the pixel array and one buffer so each pair of passes ends back in
 * the pixel array, and index maps a line and position to the flat row-major array. equals,
 * hashCode and the disk cache key all depend only on radius, so loads with equal radii share cache
 * entries.
 */
package com.live.android.erliaorio.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 模糊变换：对图片做半径为 radius 的盒式模糊（横竖各两遍，近似高斯）
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.live.android.erliaorio.utils.BlurTransformation";
    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or less skips the blur, so the result is a plain copy of the pixels.
        if (radius > 0) {
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, buffer, width, height, radius, true);
                boxBlur(buffer, pixels, width, height, radius, false);
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One blur pass along rows (horizontal) or columns, with a running sum per channel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            // Seeds the window for position 0, which spans -r..r clipped to the line; with r = 2
            // that is positions 0..2 and count 3.
            for (int i = -r; i <= r; i++) {
                if (i < 0 || i >= length)
                    continue;
                int p = in[index(line, i, width, horizontal)];
                // The unsigned shift keeps alpha in 0..255 for pixels whose top bit is set.
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                green += (p >> 8) & 0xFF;
                blue += p & 0xFF;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Averages over the current window; count shrinks near the edges, so positions
                // outside the line never pull edge pixels toward zero.
                out[index(line, i, width, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (green / count) << 8 | (int) (blue / count);
                // After writing position i the window moves to i+1: i−r leaves and i+r+1 enters,
                // each only if inside the line, e.g. r = 2 and length 5 at i = 0 adds position 3
                // and removes nothing.
                int leave = i - r;
                if (leave >= 0) {
                    int p = in[index(line, leave, width, horizontal)];
                    a -= p >>> 24;
                    red -= (p >> 16) & 0xFF;
                    green -= (p >> 8) & 0xFF;
                    blue -= p & 0xFF;
                    count--;
                }
                int enter = i + r + 1;
                if (enter < length) {
                    int p = in[index(line, enter, width, horizontal)];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    green += (p >> 8) & 0xFF;
                    blue += p & 0xFF;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
