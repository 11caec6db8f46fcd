/*
 * Shows a web page inside an embedded AgentWeb view. start() puts the address and a fallback title
 * into the Intent, and onCreate reads them and loads the page into fl_container. Each time a page
 * finishes loading, the finished-page callback records its address and updates the title bar. The
 * refresh button reloads that last recorded address rather than the launch one. Key presses are
 * offered to AgentWeb before the activity handles them, and pause, resume and destroy are
 * forwarded to AgentWeb's lifecycle.
 */
package com.live.android.erliaorio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.log.Logger;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;

/**
 * Hosts an AgentWeb page inside fl_container. The target address comes from the "url" extra and
 * the fallback title from "name".
 */
public class GeneralWebViewActivity extends BaseActivity {
    @BindView(R.id.fl_container)
    FrameLayout flContaienr;
    @BindView(R.id.title_tv)
    TextView tvTitle;

    private AgentWeb agentWeb;
    private String url;
    private String title;

    /**
     * Starts as the launch address and is overwritten on every finished page, so reload() reopens
     * wherever the user navigated to.
     */
    private String currentUrl;


    /**
     * Adds the "url" and "name" extras that onCreate reads back. A missing extra leaves the
     * matching field null.
     */
    public static void start(Context context, String url, String name) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        // Must follow setContentView so that flContaienr is bound before AgentWeb uses it as its
        // parent container.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        currentUrl = url;
        title = getIntent().getStringExtra("name");

        // -1 is MATCH_PARENT, so the web view fills the container in both directions. The two
        // client fields are initialized with the object, so they already exist when this chain
        // runs.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(flContaienr,new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(agentChromeClient)
                .setWebViewClient(agentWebViewClient)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    private WebViewClient agentWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.log(view.getUrl());
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            agentWeb.int__3();
            // Closes the screen once the withdraw page finishes loading. The comparison is exact,
            // so an address with a query string or another fragment does not match.
            if((ApiUrls.baseUrl + "withdraw/index.html#/").equals(url)){
                finish();
            }
            currentUrl = url;
            // Falls back to the "name" extra only when the page reports no title at all.
            tvTitle.setText(view.getTitle() == null ? title : view.getTitle());
        }
    };

    private WebChromeClient agentChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb consumes the key, the event stops here; otherwise the default activity
        // handling runs.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause runs; onResume resumes it before
        // super, in the same order.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases AgentWeb before the activity finishes tearing down.
        agentWeb.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @OnClick({R.id.left_img, R.id.refresh_img})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.left_img:
                finish();
                break;
            case R.id.refresh_img:
                reload();
                break;
        }
    }

    /**
     * Loads currentUrl, not the original url, so the refresh button reloads the page that is
     * currently shown.
     */
    private void reload(){
        agentWeb.getUrlLoader().loadUrl(currentUrl);
    }
}
