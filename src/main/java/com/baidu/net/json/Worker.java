/*
 * Runs on whatever thread executes it. It splits the task's params into the target address and a
 * form body, posts the body, reads the whole reply, and then calls task.notifyResult once with the
 * text or with null. The connection is disconnected on every path once it was opened.
 */
package com.baidu.net.json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs one JsonTask: posts its parameters form-encoded to the address under "url" and hands the
 * reply text to the task. Any failure hands on null, which the task reports as status -1.
 */
class Worker implements Runnable {
    private final JsonTask task;

    Worker(JsonTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String reply = null;
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            String url = null;
            // The url entry is kept out of the body, and the other entries follow the map's
            // iteration order; {url=U, a=1, b=x y} posts a=1&b=x+y to U.
            for (Map.Entry<String, String> entry : task.params.entrySet()) {
                if ("url".equals(entry.getKey())) {
                    url = entry.getValue();
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as empty, not as the text null. A null key makes the encode
                // call throw, and the reply becomes null.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            // Without a url entry nothing is sent, and the task receives null.
            if (url != null) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each wait at most 15 seconds; a timeout lands in the
                // catch as a failure.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                // getInputStream throws for a 4xx or 5xx status, so error replies also end as
                // null.
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    data.write(buffer, 0, n);
                }
                in.close();
                // The reply is decoded as UTF-8, whatever charset the response declares.
                reply = data.toString("UTF-8");
            }
        } catch (Exception e) {
            reply = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Sits outside the try, so it runs after success and after failure alike.
        task.notifyResult(reply);
    }
}
