// Stand-in for the outside web container com.just.agentweb.AgentWeb (not served by any registry): a
// real android.webkit.WebView (JavaScript and DOM storage on) put into the given parent, with a thin
// progress bar on top, the app's WebViewClient/WebChromeClient, back-key history, lifecycle and
// reload. Renamed calls as the app uses them, in chain order: setAgentWebParent(..).do__5() = use the
// default indicator, .do__5(chromeClient), .do__6(webViewClient), .do__7() = create, .do__5() = ready,
// .do__6(url) = go; then int__3() = hide the indicator, if__4() = lifecycle (if__4 pause, do__5
// resume), case__3() = destroy, byte__3() = URL loader (do__5 = load).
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
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(b.webViewClient != null ? b.webViewClient : new i());
        synchronized_ chrome = b.chromeClient != null ? b.chromeClient : new synchronized_();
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
    public LifeCycle if__4() {
        return new LifeCycle();
    }

    /** Destroy. */
    public void case__3() {
        parent.removeView(container);
        container.removeView(webView);
        webView.stopLoading();
        webView.destroy();
    }

    /** URL loader. */
    public UrlLoader byte__3() {
        return new UrlLoader();
    }

    public class LifeCycle {
        /** Pause. */
        public void if__4() {
            webView.onPause();
            webView.pauseTimers();
        }

        /** Resume. */
        public void do__5() {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    public class UrlLoader {
        /** Load a URL. */
        public void do__5(String url) {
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
        private synchronized_ chromeClient;
        private i webViewClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        /** Use the default progress indicator. */
        public Builder do__5() {
            useIndicator = true;
            return this;
        }

        /** Chrome client. */
        public Builder do__5(synchronized_ client) {
            chromeClient = client;
            return this;
        }

        /** Web-view client. */
        public Builder do__6(i client) {
            webViewClient = client;
            return this;
        }

        /** Create. */
        public PreAgentWeb do__7() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** Ready. */
        public PreAgentWeb do__5() {
            return this;
        }

        /** Go to the URL. */
        public AgentWeb do__6(String url) {
            agentWeb.byte__3().do__5(url);
            return agentWeb;
        }
    }
}
