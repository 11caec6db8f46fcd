package com.live.android.erliaorio.image.filter;

import android.graphics.Bitmap;

/**
 * 上传前的图片处理
 */
public interface ImageFilter {

    /**
     * 处理后的图片（可能就是传入的那张）
     */
    Bitmap apply(Bitmap bitmap);

    /**
     * 顺时针旋转 degrees 度后的新图片
     */
    Bitmap rotate(Bitmap bitmap, int degrees);
}
