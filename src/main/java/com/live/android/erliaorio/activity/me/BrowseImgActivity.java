/*
 * Full-screen image viewer: the list extra supplies every image URL, each page of a black
 * ViewPager creates an ImageView for one URL, and the pager opens on the page whose URL equals the
 * url extra. Pages are made and removed by the pager as the user swipes, and a tap on any image
 * closes the viewer.
 */
package com.live.android.erliaorio.activity.me;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.android.erliaorio.utils.ImageUtil;

import java.util.ArrayList;

/**
 * 查看大图：extra "list" 为全部高清图地址，"url" 为点开的那张；点击图片关闭。
 */
public class BrowseImgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        // A missing list extra becomes an empty list, giving a pager with no pages instead of a
        // null list.
        final ArrayList<String> urls = list == null ? new ArrayList<String>() : list;
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is
                // enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh ImageView is built for each page the pager asks for; destroyItem removes
                // it again.
                ImageView imageView = new ImageView(BrowseImgActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageUtil.seImageWithoutPlace(urls.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key passed back is the ImageView returned by instantiateItem, so it can be
                // removed directly.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // indexOf gives -1 when the url extra is absent or not in the list, and page 0 is already
        // current, so only index > 0 moves the pager. Example: list [a, b, c] and url b gives 1,
        // opening on the second image without a scroll animation.
        int index = urls.indexOf(getIntent().getStringExtra("url"));
        if (index > 0) {
            pager.setCurrentItem(index, false);
        }
    }
}
