// Stand-in for the outside image-preview builder com.previewlibrary.GPreviewBuilder (not served by any
// registry): opens a preview screen (GPreviewActivity, or the subclass given to to()) showing the
// given images, starting at the given index. Renamed forms as the app uses them: do__11 = one of
// the library's boolean settings, kept here as setDrag (use doesn't show which), do__13(key, value)
// = put a string extra and start (the app ends its chains with it and calls nothing after it).
// Extras: "imagePaths" (the Parcelable items), "position", "type" (indicator name), "isDrag".
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType {
        Dot, Number
    }

    public static final String KEY_IMAGE_PATHS = "imagePaths";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DRAG = "isDrag";

    private final Activity activity;
    private final Intent intent = new Intent();
    private Class<?> target = GPreviewActivity.class;

    protected GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public static GPreviewBuilder from(Fragment fragment) {
        return new GPreviewBuilder(fragment.getActivity());
    }

    public GPreviewBuilder to(Class<?> className) {
        target = className;
        return this;
    }

    public GPreviewBuilder setData(List<? extends Parcelable> data) {
        intent.putParcelableArrayListExtra(KEY_IMAGE_PATHS, new ArrayList<Parcelable>(data));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(KEY_POSITION, index);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type.name());
        return this;
    }

    public void start() {
        intent.setClass(activity, target);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /** setDrag */
    public GPreviewBuilder do__11(boolean drag) {
        intent.putExtra(KEY_DRAG, drag);
        return this;
    }

    /** Put a string extra and start. */
    public GPreviewBuilder do__13(String key, String value) {
        intent.putExtra(key, value);
        start();
        return this;
    }
}
