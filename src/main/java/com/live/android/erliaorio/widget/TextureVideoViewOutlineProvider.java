/*
 * Gives a view an outline that is a rounded rectangle covering its full current bounds. The
 * outline only clips drawing when the view has clip-to-outline turned on.
 */
package com.live.android.erliaorio.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds a video view's corners with the given radius in px.
 */
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public TextureVideoViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The size is read on every call, so the rounding follows the view when it is resized.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
