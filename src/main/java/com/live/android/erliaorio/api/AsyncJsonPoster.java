/*
 * Posts a JSON string asynchronously with OkHttp and reports the outcome to a ResponseListener as
 * either a body string or a fixed Chinese error message. The device's connectivity is checked
 * first, so offline calls fail at once without building a request. Each request uses the shared
 * client from HttpClientHolder and carries the CommonParams string in a "headKey" header.
 */
package com.live.android.erliaorio.api;

import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.cache.CommonParams;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 用okhttp异步post json
 *
 */
public class AsyncJsonPoster {

    private String url;
    private ResponseListener listener;
    public final String requestFailedMsg = "请求失败，请稍后再试...";
    public final String networkErrorMsg = "当前网络不可用，请检查后再试";

    public AsyncJsonPoster(String uri, ResponseListener listener) {
        this.url = uri;
        this.listener = listener;
    }
    
    /**
     * Converts the object with toString and hands the text to post2, so it behaves the same as
     * posting the string directly.
     */
    public void postJson(JSONObject jsObject) {
            String jsString = jsObject.toString();
            post2(jsString);
    }

    /**
     * The offline error is delivered synchronously on the caller's thread. Network results arrive
     * later on OkHttp's callback thread, so listeners must not touch UI directly.
     */
    public void post2(String jsString) {
        if(!CommTool.isNetworkConnected(ErliaoApplication.getInstance())){
            listener.onError(networkErrorMsg);
            return;
        }
        OkHttpClient client = HttpClientHolder.getInstance().getClient();

        try {
            RequestBody body = RequestBody.create(MediaType.
                    parse("application/json; charset=utf-8"), jsString);
            Request request = new Request.Builder().post(body).
                    url(url).addHeader("headKey",
                    CommonParams.getParamsString()).build();

            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
                    listener.onError(requestFailedMsg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The HTTP status code is not checked, so a 404 or 500 page with a body still
                    // goes to onSuccess as text.
                    if (null != response && (null != response.body())) {
                        listener.onSuccess(response.body().string());
                    } else {
                        listener.onError(requestFailedMsg);
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building or enqueuing the request, such as a malformed URL, are
            // reported with the same generic message as network failures.
            listener.onError(requestFailedMsg);
        }
    }

}
