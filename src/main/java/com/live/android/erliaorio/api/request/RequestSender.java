/*
 * Posts a parameter map as a JSON body to the fixed ApiUrls.pingUrl endpoint through one
 * HttpUrlPoster, whose results go to the ResponseCallback given at construction. send records the
 * code, builds the body, sets it on the poster and starts it.
 */
package com.live.android.erliaorio.api.request;

import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.HttpUrlPoster;
import com.live.android.erliaorio.api.http.ResponseCallback;

import java.util.Map;

import org.json.JSONObject;

public class RequestSender {
    private HttpUrlPoster connection;
    private int requestCode;

    /**
     *
     * @param listener 各个页面实现ResponseCallback协议对应好处理方法
     */
    public RequestSender(ResponseCallback listener) {
        String url = ApiUrls.pingUrl;
        connection = new HttpUrlPoster(url, listener);


    }

    public void send(Map<String, Object> params, int code){
        requestCode = code;
        byte[] bytes = null;
        try {
            JSONObject body = new JSONObject();
            // A null params map throws here, is caught, and the poster is then started with a null
            // body. Null values are dropped from the body.
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null)
                    body.put(key, value);
            }
            // String.getBytes with no argument encodes in the platform default charset.
            bytes = body.toString().getBytes();
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        }

        connection.setBody(bytes);
        connection.start();
    }
}
