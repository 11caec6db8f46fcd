/*
 * Shows the recent-visitors list. It sets the title and back button, then places a VistorListView,
 * built with the screen width, into the content_fl frame.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.widget.VistorListView;

/*最近访客：承载 VistorListView（visitListUrl）*/
public class VisitorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        applyStatusBarCompat(true);
        ((TextView) findViewById(R.id.title_tv)).setText("最近访客");
        // Back finishes the activity without setting a result.
        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list view is added in code, so the content_fl element in activity_visitor must be a
        // FrameLayout or this cast fails.
        FrameLayout content = (FrameLayout) findViewById(R.id.content_fl);
        // type 0: the users who visited this user's profile.
        content.addView(new VistorListView(this, screenWidth, 0));
    }
}
