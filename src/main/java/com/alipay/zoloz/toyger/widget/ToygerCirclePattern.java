/*
 * Builds the face screen overlay in code. The constructor creates each child, sizes it in dp
 * converted by the screen density, and adds it to this FrameLayout. The getters then hand those
 * same children to callers, which set the text, images and progress. Children draw in the order
 * they were added: the three rings first, then the tip, the image and the bottom text. The fields
 * are final and set once, so every call returns the same instance.
 */
package com.alipay.zoloz.toyger.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The face screen's overlay: the tip above the circle, three progress rings around it (outer,
 * middle, inner) and an image with a text below it.
 */
public class ToygerCirclePattern extends FrameLayout {

    private final TextView topTip;
    private final RoundProgressBar outerBakRoundProgressBar;
    private final RoundProgressBar roundProgressBar;
    private final RoundProgressBar roundProgressBarInner;
    private final ImageView bottomImage;
    private final TextView bottomTextView;

    public ToygerCirclePattern(Context context) {
        this(context, null);
    }

    public ToygerCirclePattern(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The outer ring is 260 dp square; at density 2 that is 520 px.
        int ring = (int) (260 * density);

        outerBakRoundProgressBar = new RoundProgressBar(context);
        addView(outerBakRoundProgressBar, new LayoutParams(ring, ring, Gravity.CENTER));
        roundProgressBar = new RoundProgressBar(context);
        // Each ring is 16 dp smaller than the one around it and centered, giving 260, 244 and 228
        // dp. That leaves 8 dp between neighbouring rings on each side.
        addView(roundProgressBar, new LayoutParams(ring - (int) (16 * density), ring - (int) (16 * density), Gravity.CENTER));
        roundProgressBarInner = new RoundProgressBar(context);
        addView(roundProgressBarInner, new LayoutParams(ring - (int) (32 * density), ring - (int) (32 * density), Gravity.CENTER));

        topTip = new TextView(context);
        topTip.setTextColor(Color.WHITE);
        // setTextSize with a single argument takes sp units.
        topTip.setTextSize(18);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The tip sits 48 dp below the top of the overlay, centered horizontally.
        tipParams.topMargin = (int) (48 * density);
        addView(topTip, tipParams);

        bottomImage = new ImageView(context);
        LayoutParams imageParams = new LayoutParams((int) (32 * density), (int) (32 * density), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The image and the text both anchor to the bottom. The 72 dp margin against the text's 40
        // dp puts the 32 dp image's bottom edge 32 dp above the text's bottom edge.
        imageParams.bottomMargin = (int) (72 * density);
        addView(bottomImage, imageParams);

        bottomTextView = new TextView(context);
        bottomTextView.setTextColor(Color.WHITE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        textParams.bottomMargin = (int) (40 * density);
        addView(bottomTextView, textParams);
    }

    public RoundProgressBar getRoundProgressBarInner() {
        return roundProgressBarInner;
    }

    public RoundProgressBar getRoundProgressBar() {
        return roundProgressBar;
    }

    /**
     * The rings are, from outside in, outerBakRoundProgressBar, roundProgressBar and
     * roundProgressBarInner.
     */
    public RoundProgressBar getOuterBakRoundProgressBar() {
        return outerBakRoundProgressBar;
    }

    public ImageView getBottomImage() {
        return bottomImage;
    }

    public TextView getBottomTextView() {
        return bottomTextView;
    }

    public TextView getTopTip() {
        return topTip;
    }
}
