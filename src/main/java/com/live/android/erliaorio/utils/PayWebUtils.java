/*
 * Loads payment pages in WebViews that are created lazily and reused across calls. showHtmlPayView
 * hands app-scheme URLs to external activities while the page keeps loading. showHtmlPayViewWX
 * sends a Referer header on each load and launches its payment scheme only once per call. Set
 * payReferer before showHtmlPayViewWX, because the header is read at load time. destroy releases
 * whichever views were created.
 */
package com.live.android.erliaorio.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.android.erliaorio.app.ErliaoApplication;

import java.util.HashMap;
import java.util.Map;

public class PayWebUtils {

    private WebView webView;
    private WebView webView_WX;
    private Context mContext;
    /**
     * Reset to false at the start of each showHtmlPayViewWX call and set on the first
     * payment-scheme URL, so only one external launch happens per call.
     */
    private boolean hasWchatPay;
    /**
     * Sent as the Referer header on the initial load and on every navigation the second client
     * reloads. It defaults to "" until setPayReferer is called.
     */
    private String payReferer="";

    public PayWebUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void setPayReferer(String payReferer) {
        this.payReferer = payReferer;
    }

    /**
     * A blank URL shows a toast and returns. The WebView, its settings and its client are built
     * only on the first call; later calls just load the new URL.
     */
    public void showHtmlPayView(String url){
        if (StringUtils.isBlank(url)) {
            ErliaoApplication.getInstance().showToast("数据返回错误");
            return;
        }
        if(webView==null){
            webView = new WebView(mContext);
            WebSettings set = webView.getSettings();
            set.setCacheMode(WebSettings.LOAD_NO_CACHE);
            set.setBlockNetworkImage(true);
            set.setJavaScriptEnabled(true);
            set.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= 21) {
                set.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A URL with this prefix is remembered in platformapiUrl and opened in an
                    // external activity. A later h5Continue URL reopens that remembered address.
                    // Returning false lets the WebView go on loading the URL itself in every case.
                    if (url.startsWith("alipays://platformapi/startApp")) {
                        platformapiUrl = url;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    }
                    if (url.startsWith("https://mclient.alipay.com/h5Continue.htm?")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(platformapiUrl));
                        mContext.startActivity(intent);
                    }
                    return false;
                }
            });
        }
        webView.loadUrl(url);
    }
    /**
     * Shared across calls and written only by the first flow's client, so an h5Continue page
     * reuses the most recent app-scheme URL.
     */
    String platformapiUrl;
    public void showHtmlPayViewWX(String url){
        if (StringUtils.isBlank(url)) {
            ErliaoApplication.getInstance().showToast("数据返回错误");
            return;
        }
        // On releases 4.4.3 and 4.4.4 the URL is handed to an external viewer instead, so neither
        // the Referer header nor hasWchatPay applies.
        if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            mContext.startActivity(intent);
        }else{
            hasWchatPay = false;
            if (webView_WX == null) {
                webView_WX = new WebView(mContext);
                WebSettings ws = webView_WX.getSettings();
                ws.setJavaScriptEnabled(true); //设置webView支持javascript脚本
                ws.setBuiltInZoomControls(false); //设置webView是否可缩放
                ws.setSupportZoom(false); //设置webView是否可启用缩放功能
                ws.setDisplayZoomControls(false); //隐藏webView缩放按钮
                ws.setUseWideViewPort(true); //设置此属性，可任意比例缩放。大视图模式
                ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //和setUseWideViewPort(true)一起解决网页自适应问题
                ws.setLoadWithOverviewMode(true); //缩放至屏幕的大小
                ws.setDomStorageEnabled(true); //设置此属性，可以让webView支持DOM storage
                ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
                ws.setBlockNetworkImage(true);
                ws.setJavaScriptEnabled(true); //设置支持javascript脚本
                ws.setAllowFileAccess(true); //设置可以访问文件
                if (Build.VERSION.SDK_INT >= 21) {
                    ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }
            // The client is replaced on each call, unlike the first flow. Every navigation that is
            // not a payment launch is reloaded by hand with the Referer, because extra headers
            // given to loadUrl apply only to that one request. Returning true stops the WebView
            // from also loading the URL on its own.
            webView_WX.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The first payment-scheme URL is opened externally. If no activity can handle
                    // it, a toast is shown instead, and true is returned either way.
                    if (url.startsWith("weixin://wap/pay?") && !hasWchatPay) {
                        hasWchatPay = true;
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        }catch (ActivityNotFoundException e){
                            ErliaoApplication.getInstance().showToast("请安装微信最新版！");
                        }
                        return true;
                    }

                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", payReferer);
                    view.loadUrl(url, extraHeaders);

                    return true;
                }
            });
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", payReferer);
            webView_WX.loadUrl(url, extraHeaders);
        }
    }

    /**
     * Clears and destroys each WebView that was created. Any exception is ignored, so teardown
     * continues without failing.
     */
    public void destroy(){
        try {
            if (webView!=null){
                webView.getSettings().setBuiltInZoomControls(true);
                webView.removeAllViews();
                webView.destroy();
            }
            if (webView_WX!=null){
                webView_WX.getSettings().setBuiltInZoomControls(true);
                webView_WX.removeAllViews();
                webView_WX.destroy();
            }
        } catch (Exception ex) {

        }
    }

}
