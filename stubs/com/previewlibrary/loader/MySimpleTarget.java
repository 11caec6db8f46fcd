// Stand-in for the preview library's image-loaded callback com.previewlibrary.loader.MySimpleTarget
// (library not served by any registry).
package com.previewlibrary.loader;

public interface MySimpleTarget {
    /** The image is shown. */
    void onResourceReady();
}
