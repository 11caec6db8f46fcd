// Stand-in for the preview library's loader registry com.previewlibrary.ZoomMediaLoader (library not
// served by any registry): holds the app's image loader.
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private IZoomMediaLoader loader;

    /** Shared instance. */
    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    /** Set the image loader. */
    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
