// Stand-in for AgentWeb's renamed web-view client com.just.agentweb.i (= WebViewClient; the library
// is not served by any registry): the page events of the WebView AgentWeb wraps.
package com.just.agentweb;

import android.webkit.WebViewClient;

public class i extends WebViewClient {
}
