/*
 * Callback that receives a ConnectionSpec.Response2 result through onResult.
 */
package anet.channel.connect;

public interface ResultListener {
    void onResult(ConnectionSpec.Response2 result);
}
