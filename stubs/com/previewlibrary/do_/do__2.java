// Stand-in for the preview library's renamed image-loader interface com.previewlibrary.do_.do__2
// (library not served by any registry): the app's loader puts each previewed image into its view.
package com.previewlibrary.do_;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

public interface do__2 {
    /** Load a still image. */
    void do__6(Fragment fragment, String url, ImageView imageView, if__2 callback);

    /** Load a GIF. */
    void if__4(Fragment fragment, String url, ImageView imageView, if__2 callback);

    /** Stop loading for this fragment. */
    void do__7(Fragment fragment);

    /** Clear the memory cache. */
    void do__5(Context context);
}
