package com.live.android.erliaorio.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry point for AppRequestManager. Each cast assumes Glide builds AppRequestManager instances;
 * if it did not, every overload below would throw ClassCastException.
 */
public final class GlideHelper {
    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    public static AppRequestManager requestManagerFor(Context context) {
        // Glide binds the manager's lifecycle to whatever context is passed, so an application
        // context yields a manager that outlives screens.
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager requestManagerFor(Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    public static AppRequestManager requestManagerFor(FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    public static AppRequestManager requestManagerFor(Fragment fragment) {
        // Scopes requests to the fragment's lifecycle instead of the hosting activity's.
        return (AppRequestManager) Glide.with(fragment);
    }

    public static AppRequestManager requestManagerFor(View view) {
        return (AppRequestManager) Glide.with(view);
    }
}
