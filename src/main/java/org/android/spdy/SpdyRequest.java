/*
 * Holds one request's target, timeout, payload, callback and retry count, plus an index and a
 * marker that both start at -1. getToken returns null once a marker has been set.
 */
package org.android.spdy;

/**
 * SPDY请求<br>
 *
 */
public class SpdyRequest {

	//方案、（host, port）、path
	private String host, path, scheme;
	private int port;
	private int timeout;
	private Object payload; //消息
	private RequestCallback callback; //回调
	private int retryCount;
	private String token = null;

	private int index;

	private int marker;
	/**
	 * Sentinel meaning no marker has been set; the constructor starts marker at this value.
	 */
	private static int UNSET = -1;//未设置

	public SpdyRequest(String host, int port, String path, String scheme, int timeout,Object payload, RequestCallback callback, int retryCount) {

		this.host = host;
		this.port = port;
		this.path = path;

		this.scheme = scheme;
		this.timeout = timeout;

		this.payload = payload;
		this.callback = callback;

		this.retryCount = retryCount;

		this.marker = UNSET;
		this.index =-1;
	}

	String describe(){
		String ret = null;

		// Example: host "h", port 443, scheme "https", timeout 10 gives "h:443/https:10"; a null
		// scheme or a timeout of 0 gives "h:443".
		if(scheme!=null && timeout!=0){
			ret = host+":"+port+"/"+scheme+":"+timeout;
		}else{
			ret = host+":"+port;
		}

		return ret;
	}

	String getToken() {
		// After setMarker with any value other than -1, the stored token is hidden.
		if(marker!=UNSET) return null;
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	Object getPayload() {
		return payload;
	}

	RequestCallback getCallback() {
		return callback;
	}

	int getRetryCount() {
		return retryCount;
	}

	String getPath() {
		return this.path;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	int getIndex() {
		return index;
	}

	public void setMarker(int marker) {
		this.marker = marker;
	}

	int getMarker(){
		return this.marker;
	}
}
