// Stand-in for the preview library's image-loader interface com.previewlibrary.loader.IZoomMediaLoader
// (library not served by any registry): the app's loader puts each previewed image into its view.
package com.previewlibrary.loader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    /** Load a still image. */
    void displayImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget callback);

    /** Load a GIF. */
    void displayGifImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget callback);

    /** Stop loading for this fragment. */
    void onStop(Fragment fragment);

    /** Clear the memory cache. */
    void clearMemory(Context context);
}
