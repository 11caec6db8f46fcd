// Stand-in for the preview library's renamed loader registry com.previewlibrary.if__2
// (ZoomMediaLoader; library not served by any registry): holds the app's image loader.
package com.previewlibrary;

import com.previewlibrary.do_.do__2;

public class if__2 {
    private static final if__2 INSTANCE = new if__2();
    private do__2 loader;

    /** Shared instance. */
    public static if__2 do__5() {
        return INSTANCE;
    }

    /** Set the image loader. */
    public void do__6(do__2 loader) {
        this.loader = loader;
    }

    public do__2 getLoader() {
        return loader;
    }
}
