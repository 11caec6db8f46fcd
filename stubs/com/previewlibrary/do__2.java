// Stand-in for the preview library's renamed builder com.previewlibrary.do__2 (library not served by
// any registry): the GPreviewBuilder stand-in under its renamed entry points, do__5(Activity) and
// do__6(Fragment) = from, with do__3 = IndicatorType.
package com.previewlibrary;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class do__2 extends GPreviewBuilder {
    public enum do__3 {
        Dot, Number
    }

    private do__2(Activity activity) {
        super(activity);
    }

    /** from(Activity) */
    public static do__2 do__5(Activity activity) {
        return new do__2(activity);
    }

    /** from(Fragment) */
    public static do__2 do__6(Fragment fragment) {
        return new do__2(fragment.getActivity());
    }
}
