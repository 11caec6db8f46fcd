package anet.channel.client;

import anet.channel.bandwidth.BandwidthController;
import anet.channel.buffer.BufferPool;
import anet.channel.buffer.ByteBuf;
import anet.channel.request.Cancelable;
import anet.channel.request.FutureCancelable;
import anet.channel.request.Request;
import anet.channel.statistic.RequestStat;
import anet.channel.util.ALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends requests over HttpURLConnection on a worker thread and streams the answer to a callback.
 */
public class HttpClient {

    public interface Callback {
        void onResponseCode(int code, Map<String, List<String>> headers);

        /**
         * The buffer goes back to the pool when this returns, so its bytes must be copied.
         */
        void onDataReceive(ByteBuf data, boolean finished);

        /**
         * code is the HTTP status, or a negative number when no answer came.
         */
        void onFinish(int code, String msg, RequestStat stat);
    }

    public static final int ERROR_IO = -1;
    private static final int BUFFER_SIZE = 8192;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public Cancelable send(final Request request, final Callback callback) {
        Future<?> future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                execute(request, callback);
            }
        });
        return new FutureCancelable(future, String.valueOf(request.getId()));
    }

    void execute(Request request, Callback callback) {
        RequestStat stat = new RequestStat();
        stat.protocolType = request.getUrl().scheme();
        stat.reqIdentifier = String.valueOf(request.getId());
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) request.getUrl().toURL().openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(request.isFollowRedirect());
            if (request.getHost() != null) {
                conn.setRequestProperty("Host", request.getHost());
            }
            int code = conn.getResponseCode();
            stat.statusCode = code;
            callback.onResponseCode(code, conn.getHeaderFields());
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                try {
                    while (true) {
                        ByteBuf buf = BufferPool.Holder.INSTANCE.acquire(BUFFER_SIZE);
                        int n = buf.readFrom(in);
                        if (n == -1) {
                            buf.recycle();
                            break;
                        }
                        stat.receivedBytes += n;
                        callback.onDataReceive(buf, false);
                        buf.recycle();
                    }
                } finally {
                    in.close();
                }
            }
            stat.oneWayTime = System.currentTimeMillis() - start;
            BandwidthController.getInstance().onDataReceived(stat.receivedBytes, stat.oneWayTime);
            callback.onDataReceive(ByteBuf.allocate(0), true);
            callback.onFinish(code, conn.getResponseMessage(), stat);
        } catch (IOException e) {
            ALog.e("awcn.HttpClient", "request failed " + request.getUrl(), stat.reqIdentifier, e);
            stat.oneWayTime = System.currentTimeMillis() - start;
            callback.onFinish(ERROR_IO, e.toString(), stat);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
