// Stand-in for SVGAPlayer's renamed cache/set-up class com.opensource.svgaplayer.byte_.do__5 (library
// not served by any registry): do__13(Context) keeps the application context the parser opens
// assets with; there is no cache to set up.
package com.opensource.svgaplayer.byte_;

import android.content.Context;

public class do__5 {
    private static final do__5 INSTANCE = new do__5();
    private Context context;

    /** Shared instance. */
    public static do__5 if__4() {
        return INSTANCE;
    }

    /** Set up with the application context. */
    public void do__13(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context context() {
        return context;
    }
}
