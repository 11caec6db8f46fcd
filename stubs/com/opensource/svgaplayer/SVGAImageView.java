// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAImageView (library not served by any
// registry). Plain stand-in: an ImageView; starting the animation plays nothing, as the entities
// the stand-in parser gives are empty.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Start the animation. */
    public void startAnimation() {
        // Only records whether an SVGA drawable is set, while SVGAPlayer's startAnimation plays
        // the frames.
        animating = getDrawable() instanceof SVGADrawable;
    }
}
