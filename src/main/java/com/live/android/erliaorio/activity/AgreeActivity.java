/*
 * Shows one of four agreement or help pages in a WebView, chosen by the integer extra "TYPE" that
 * start puts into the intent. The same index picks the title from titles and the address from
 * urls, so the two arrays must stay in the same order and length.
 */
package com.live.android.erliaorio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;

public class AgreeActivity extends AppCompatActivity {

    /**
     * Index 0 to 3, in the same order as urls: start(context, 1) shows the second title over the
     * second address.
     */
    String[] titles = {"用户协议", "隐私协议", "帮助中心", "结算协议"};

    /**
     * All four go through the same loadUrl call, whether the entry is a remote page or a file
     * under android_asset.
     */
    String[] urls = {"http://api.app-service.example/privacy/Ys_Zc.html",
            "file:///android_asset/Ys_Xy.html",
            "http://api.app-service.example/privacy/index_cj.html",
            "http://api.app-service.example/privacy/JS_xy.html"};

    private WebView webView;
    private TextView titleTv;
    private ImageView backImage;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AgreeActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agree);

        // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        webView = findViewById(R.id.webview);
        titleTv = findViewById(R.id.tv_title);
        backImage = findViewById(R.id.iv_back);

        // -1 is the default for a missing extra, so an intent not built by start ends here, and
        // the return keeps the array lookups below from running.
        int type = getIntent().getIntExtra("TYPE", -1);

        if (type==-1) {
            Toast.makeText(this, "打开页面错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleTv.setText(titles[type]);

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(urls[type]);
    }
}
