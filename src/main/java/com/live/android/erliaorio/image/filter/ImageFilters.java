/*
 * Supplies the filter used on images before upload: create() returns one that only shrinks, never
 * enlarges, keeping the aspect ratio within the configured limits, and that can rotate by any
 * angle. Both methods pass null straight through and may return the very bitmap they were given.
 */
package com.live.android.erliaorio.image.filter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.live.android.erliaorio.app.AppConstants;

/**
 * 图片处理的工厂：默认处理把过大的图片等比缩小到 imageMaxWidth × imageMaxHeight 以内
 */
public class ImageFilters {

    public static ImageFilter create() {
        return new ScaleFilter(AppConstants.imageMaxWidth, AppConstants.imageMaxHeight);
    }

    static class ScaleFilter implements ImageFilter {
        private final int maxWidth;
        private final int maxHeight;

        ScaleFilter(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        public Bitmap apply(Bitmap bitmap) {
            if (bitmap == null)
                return null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The tighter ratio wins, e.g. 4000×3000 with limits 1000×1000 gives min(0.25, 0.33) =
            // 0.25, so the result is 1000×750.
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            if (scale >= 1f)
                return bitmap;
            // Math.max keeps very thin images at least one pixel wide or tall after rounding.
            int newWidth = Math.max(1, Math.round(width * scale));
            int newHeight = Math.max(1, Math.round(height * scale));
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }

        @Override
        public Bitmap rotate(Bitmap bitmap, int degrees) {
            // Multiples such as -360 or 720 also leave a remainder of 0 and return the same
            // bitmap.
            if (bitmap == null || degrees % 360 == 0)
                return bitmap;
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }
}
