/*
 * Extends the library preview screen with a white caption across the top of the image. After the
 * parent builds its view, the "DATA" extra is parsed as a Circle and its name and content are
 * shown.
 */
package com.live.android.erliaorio.activity.preview;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.live.android.erliaorio.bean.Circle;
import com.live.android.erliaorio.utils.GsonTools;
import com.previewlibrary.GPreviewActivity;

/**
 * 动态图片预览：在图片上方显示发布者和动态内容（extra "DATA" 为整条动态的 JSON）。
 */
public class CustomImagePreviewActivity extends GPreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("DATA");
        // With no data, or when parsing returns null, the plain preview is left as the parent
        // built it.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Circle circle = GsonTools.fromJson(data, Circle.class);
        if (circle == null) {
            return;
        }
        TextView infoTv = new TextView(this);
        infoTv.setTextColor(Color.WHITE);
        // Converts 16dp to pixels; at density 3, for example, the sides get 48px and the top gets
        // 96px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        infoTv.setPadding(padding, padding * 2, padding, padding);
        // When content is null only the name is shown; otherwise the content goes on a second
        // line.
        infoTv.setText(circle.getContent() == null ? circle.name : circle.name + "\n" + circle.getContent());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; because addContentView adds the caption
        // after the existing content, it is drawn over the image.
        addContentView(infoTv, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
    }
}
