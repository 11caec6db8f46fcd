// Stand-in for the crop library's com.crop.view.GestureCropImageView (uCrop 1.x; not served by any
// registry): the image under a centred crop frame of the target aspect ratio; drag and pinch move and
// scale it (when enabled); it is kept covering the frame (setImageToWrapCropBounds); cropImage()
// gives the bitmap inside the frame; postRotate turns it about the frame centre.
package com.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends TransformImageView {
    private final RectF cropRect = new RectF();
    private float targetAspectRatio = 1f;
    private boolean scaleEnabled = true;
    /**
     * The flag is stored but nothing reads it, and no rotation gesture is handled, unlike uCrop,
     * whose view turns the image with a two-finger rotate when this is enabled.
     */
    private boolean rotateEnabled = true;
    private OverlayView overlayView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                postTranslate(-dx, -dy);
                return true;
            }
        });
    }

    void setOverlayView(OverlayView overlay) {
        overlayView = overlay;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio > 0 ? ratio : 1f;
        updateCropRect();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateCropRect();
            if (bitmap != null) setImageToWrapCropBounds();
        }
    }

    private void updateCropRect() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float cw = w;
        float ch = w / targetAspectRatio;
        if (ch > h) {
            ch = h;
            cw = h * targetAspectRatio;
        }
        float l = getPaddingLeft() + (w - cw) / 2f;
        float t = getPaddingTop() + (h - ch) / 2f;
        cropRect.set(l, t, l + cw, t + ch);
        if (overlayView != null) overlayView.setCropRect(cropRect);
    }

    @Override
    protected void onImageLaidOut() {
        currentMatrix.reset();
        updateCropRect();
        super.onImageLaidOut();
        setImageToWrapCropBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return super.onTouchEvent(event);
        if (scaleEnabled) scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) setImageToWrapCropBounds();
        return true;
    }

    /** Scales and moves the image so it covers the crop frame. */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || cropRect.isEmpty()) return;
        RectF image = mappedImageRect();
        float scale = Math.max(cropRect.width() / image.width(), cropRect.height() / image.height());
        if (scale > 1f) {
            currentMatrix.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
            image = mappedImageRect();
        }
        float dx = 0;
        float dy = 0;
        if (image.left > cropRect.left) dx = cropRect.left - image.left;
        else if (image.right < cropRect.right) dx = cropRect.right - image.right;
        if (image.top > cropRect.top) dy = cropRect.top - image.top;
        else if (image.bottom < cropRect.bottom) dy = cropRect.bottom - image.bottom;
        currentMatrix.postTranslate(dx, dy);
        setImageMatrix(currentMatrix);
    }

    /** Rotates the image about the frame centre by the given degrees. */
    public void postRotate(float degrees) {
        if (bitmap == null) return;
        postRotateAround(degrees, cropRect.centerX(), cropRect.centerY());
        setImageToWrapCropBounds();
    }

    /** The part of the image inside the crop frame, at the image's own resolution (null if none). */
    public Bitmap cropImage() {
        if (bitmap == null || cropRect.isEmpty()) return null;
        float scale = getCurrentScale();
        if (scale <= 0) return null;
        int outW = Math.max(1, Math.round(cropRect.width() / scale));
        int outH = Math.max(1, Math.round(cropRect.height() / scale));
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix m = new Matrix(currentMatrix);
        m.postTranslate(-cropRect.left, -cropRect.top);
        m.postScale(1f / scale, 1f / scale);
        canvas.drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private RectF mappedImageRect() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        currentMatrix.mapRect(r);
        return r;
    }
}
