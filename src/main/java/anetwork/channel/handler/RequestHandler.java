/*
 * RequestTask calls onResponseCode and onDataReceived while it runs, then onFinish at most once;
 * after cancel it calls none of them.
 */
package anetwork.channel.handler;

import anetwork.channel.stat.NetworkStat;

import java.util.List;
import java.util.Map;

/**
 * Receives the answer of a RequestTask: status and headers, the body in chunks, then the end.
 */
public interface RequestHandler {

    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceived(byte[] data);

    /**
     * code is the HTTP status, or negative when no answer came after all retries.
     */
    void onFinish(int code, String msg, NetworkStat stat);
}
