// Stand-in for the preview library's page com.previewlibrary.PhotoFragment (library not served by any
// registry): one full-screen image, loaded through the app's loader; a tap closes the preview.
package com.previewlibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class PhotoFragment extends Fragment {
    private static final String KEY_URL = "url";

    public static PhotoFragment newInstance(String url) {
        PhotoFragment f = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain ImageView, so the image cannot be zoomed, unlike the library's preview page.
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) getActivity().finish();
            }
        });
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader == null || url == null) return;
        MySimpleTarget loaded = new MySimpleTarget() {
            @Override
            public void onResourceReady() {
            }
        };
        if (url.toLowerCase().endsWith(".gif")) {
            loader.displayGifImage(this, url, (ImageView) view, loaded);
        } else {
            loader.displayImage(this, url, (ImageView) view, loaded);
        }
    }

    @Override
    public void onStop() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) loader.onStop(this);
        super.onStop();
    }
}
