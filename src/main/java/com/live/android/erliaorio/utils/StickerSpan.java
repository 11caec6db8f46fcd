/*
 * An ImageSpan that centres its drawable on the middle of the text's ascent and descent instead of
 * on a baseline. getSize widens the line metrics enough for the image, and draw shifts the canvas
 * to the same centre, so both must use the same formula.
 */
package com.live.android.erliaorio.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图文混排里的小图：图片与文字行竖直居中
 */
public class StickerSpan extends ImageSpan {

    public StickerSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textCenter = (textFm.descent + textFm.ascent) / 2;
            // Example: with ascent -30, descent 8 and a 40 px image, the centre is -11. Ascent
            // becomes min(-30, -31) = -31 and descent becomes max(8, 9) = 9, so the line grows
            // just enough.
            fm.ascent = Math.min(textFm.ascent, textCenter - height / 2);
            fm.descent = Math.max(textFm.descent, textCenter + height - height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return drawable.getBounds().width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With the same numbers and a baseline y of 100, transY is 100 - 11 - 20 = 69. The image,
        // whose bounds must start at 0, fills 69 to 109.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
