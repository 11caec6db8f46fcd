// Stand-in for the outside web container com.just.agentweb.AgentWeb (not served by any registry): a
// real android.webkit.WebView (JavaScript and DOM storage on) put into the given parent, with a thin
// progress bar on top, the app's WebViewClient/WebChromeClient, back-key history, lifecycle and
// reload. Calls as the app uses them, in chain order: setAgentWebParent(..).useDefaultIndicator()
// .setWebChromeClient(..).setWebViewClient(..).createAgentWeb().ready().go(url); then
// getWebLifeCycle() (onPause, onResume), destroy(), getUrlLoader().loadUrl(url), and under a
// renamed name int__3() = hide the indicator.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    private final WebView webView;
    private final ProgressBar indicator;
    private final FrameLayout container;
    private final ViewGroup parent;

    private AgentWeb(Builder b) {
        Activity activity = b.activity;
        parent = b.parent;
        container = new FrameLayout(activity);
        webView = new WebView(activity);
        // Only JavaScript and DOM storage are switched on here, whereas AgentWeb's default
        // settings also configure caching, zoom and file access.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
        WebChromeClient chrome = b.chromeClient != null ? b.chromeClient : new WebChromeClient();
        container.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.useIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setBackgroundColor(Color.TRANSPARENT);
            int h = (int) (3 * activity.getResources().getDisplayMetrics().density);
            container.addView(indicator, new FrameLayout.LayoutParams(-1, h));
            chrome.indicator = indicator;
        } else {
            indicator = null;
        }
        webView.setWebChromeClient(chrome);
        parent.addView(container, b.layoutParams != null ? b.layoutParams : new ViewGroup.LayoutParams(-1, -1));
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Hides the progress indicator. */
    public void int__3() {
        if (indicator != null) indicator.setVisibility(View.GONE);
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Lifecycle. */
    public LifeCycle getWebLifeCycle() {
        return new LifeCycle();
    }

    /** Destroy. */
    public void destroy() {
        parent.removeView(container);
        container.removeView(webView);
        webView.stopLoading();
        webView.destroy();
    }

    /** URL loader. */
    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public class LifeCycle {
        /** Pause. */
        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        /** Resume. */
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    public class UrlLoader {
        /** Load a URL. */
        public void loadUrl(String url) {
            if (url == null) return;
            if (indicator != null) {
                indicator.setProgress(0);
                indicator.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private WebChromeClient chromeClient;
        private WebViewClient webViewClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        /** Use the default progress indicator. */
        public Builder useDefaultIndicator() {
            useIndicator = true;
            return this;
        }

        /** Chrome client. */
        public Builder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        /** Web-view client. */
        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        /** Create. */
        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Ready. */
        public PreAgentWeb ready() {
            return this;
        }

        /** Go to the URL. */
        public AgentWeb go(String url) {
            agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }
    }
}
