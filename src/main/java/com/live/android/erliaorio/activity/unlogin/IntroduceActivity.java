/*
 * Shows a swipeable run of text pages and reveals a start button on the last one; the button opens
 * LoginGuideActivity and closes this screen. The pages are plain TextViews built from the pages
 * array when the pager asks for them. The array's length therefore sets both the page count and
 * which page counts as the last.
 */
package com.live.android.erliaorio.activity.unlogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;

/**
 * 首次安装的引导页: a few pages of the app's own texts, then the login guide.
 */
public class IntroduceActivity extends BaseActivity {
    private final String[] pages = {"视频聊天，真人面对面", "语音通话，随时随地", "缘分就在身边，马上开始"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        final Button startButton = (Button) findViewById(R.id.introduce_start_btn);
        ViewPager pager = (ViewPager) findViewById(R.id.introduce_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new TextView is made each time the pager needs this page, and destroyItem
                // removes it when the pager drops it.
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the last index, pages.length - 1, shows the button; with three pages that
                // is position 2. The first page gets no callback, so its initial visibility comes
                // from the layout.
                startButton.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroduceActivity.this, LoginGuideActivity.class));
                // finish() is called so that Back from the login guide does not return here.
                finish();
            }
        });
    }
}
