// Stand-in for the crop library's com.crop.view.TransformImageView (uCrop 1.x; not served by any
// registry): an ImageView drawn through a matrix, loading its bitmap from a URI (down-sampled to at
// most 2048 px) and reporting load, rotation and scale to the listener (TransformImageListener).
package com.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class TransformImageView extends ImageView {
    /** Transform listener. */
    public interface TransformImageListener {
        void onLoadComplete();

        void onRotate(float currentAngle);

        void onScale(float currentScale);

        void onLoadFailure(Exception e);
    }

    private static final int MAX_BITMAP_SIZE = 2048;

    protected final Matrix currentMatrix = new Matrix();
    protected TransformImageListener transformListener;
    protected Bitmap bitmap;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformListener = listener;
    }

    /**
     * Decoding runs on the calling thread and EXIF orientation is not applied, unlike uCrop, which
     * loads the bitmap in the background and rotates it to its EXIF orientation.
     */
    public void setImageUri(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (bounds.outWidth / sample > MAX_BITMAP_SIZE || bounds.outHeight / sample > MAX_BITMAP_SIZE) sample *= 2;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap decoded;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, opts);
            }
            if (decoded == null) throw new IllegalArgumentException("cannot decode " + uri);
            bitmap = decoded;
            setImageBitmap(decoded);
            onImageLaidOut();
            if (transformListener != null) transformListener.onLoadComplete();
        } catch (Exception e) {
            if (transformListener != null) transformListener.onLoadFailure(e);
        }
    }

    /** Called once a new bitmap is set; places it. */
    protected void onImageLaidOut() {
        setImageMatrix(currentMatrix);
    }

    public float getCurrentScale() {
        float[] v = new float[9];
        currentMatrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] v = new float[9];
        currentMatrix.getValues(v);
        return (float) -(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    protected void postScale(float factor, float px, float py) {
        if (factor == 0) return;
        currentMatrix.postScale(factor, factor, px, py);
        setImageMatrix(currentMatrix);
        if (transformListener != null) transformListener.onScale(getCurrentScale());
    }

    protected void postTranslate(float dx, float dy) {
        currentMatrix.postTranslate(dx, dy);
        setImageMatrix(currentMatrix);
    }

    protected void postRotateAround(float degrees, float px, float py) {
        currentMatrix.postRotate(degrees, px, py);
        setImageMatrix(currentMatrix);
        if (transformListener != null) transformListener.onRotate(getCurrentAngle());
    }
}
