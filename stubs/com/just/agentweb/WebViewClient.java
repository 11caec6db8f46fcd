// Stand-in for AgentWeb's web-view client com.just.agentweb.WebViewClient (the library is not
// served by any registry): the page events of the WebView AgentWeb wraps.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
