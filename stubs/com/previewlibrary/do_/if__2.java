// Stand-in for the preview library's renamed image-loaded callback com.previewlibrary.do_.if__2
// (library not served by any registry).
package com.previewlibrary.do_;

public interface if__2 {
    /** The image is shown. */
    void do__5();
}
