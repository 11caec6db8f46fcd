// Stand-in for the preview library's screen com.previewlibrary.GPreviewActivity (library not served by
// any registry): pages through the images GPreviewBuilder passed (each item's URL is read through its
// getUrl()), starting at the given index, each loaded by the app's loader (ZoomMediaLoader); a dot or number
// indicator shows the page; tapping an image closes the screen.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends FragmentActivity {
    private final List<String> urls = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indicator;
    private boolean dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Parcelable> items = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS);
        if (items != null) {
            for (Parcelable item : items) urls.add(urlOf(item));
        }
        dots = !"Number".equals(getIntent().getStringExtra(GPreviewBuilder.KEY_TYPE));
        int position = getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0);

        // A plain pager with no pinch zoom, no drag-to-close and no enter or exit transition, and
        // the isDrag extra is never read, while the library's preview screen offers these.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        setContentView(root);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return PhotoFragment.newInstance(urls.get(i));
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int p) {
                showIndicator(p);
            }
        });
        if (position >= 0 && position < urls.size()) viewPager.setCurrentItem(position, false);
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        if (urls.size() <= 1) {
            indicator.setVisibility(View.GONE);
            return;
        }
        if (dots) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < urls.size(); i++) sb.append(i == position ? "● " : "○ ");
            indicator.setText(sb.toString().trim());
        } else {
            indicator.setText((position + 1) + "/" + urls.size());
        }
    }

    private static String urlOf(Object item) {
        try {
            Object url = item.getClass().getMethod("getUrl").invoke(item);
            return url == null ? null : url.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
