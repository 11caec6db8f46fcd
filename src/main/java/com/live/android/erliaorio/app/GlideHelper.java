package com.live.android.erliaorio.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for Glide's request managers (Glide 4.9's own RequestManager: no generated module
 * makes AppRequestManager instances, so none is cast to it).
 */
public final class GlideHelper {
    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    public static RequestManager requestManagerFor(Context context) {
        // Glide binds the manager's lifecycle to whatever context is passed, so an application
        // context yields a manager that outlives screens.
        return Glide.with(context);
    }

    public static RequestManager requestManagerFor(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager requestManagerFor(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager requestManagerFor(Fragment fragment) {
        // Scopes requests to the fragment's lifecycle instead of the hosting activity's.
        return Glide.with(fragment);
    }

    public static RequestManager requestManagerFor(View view) {
        return Glide.with(view);
    }
}
