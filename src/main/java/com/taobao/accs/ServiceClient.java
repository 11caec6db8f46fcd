/*
 * Client operations of a channel service, all except register and sendCommand taking an Android
 * Context. These cover reporting status, start and stop, attaching a listener, sending data or
 * commands, and requesting tokens.
 */
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.ServiceListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.Map;

public interface ServiceClient {
    /**
     * 获取状态
     *
     * @param context
     * @return
     */
    public String getStatus(Context context, ConnectInfo.ConnectOptions options);

    public void start(Context context);

    public void stop(Context context);

    public void bindListener(Context context, String did, ServiceListener listener);

    /**
     * Carries only a service id, a data id and an AccsCallback, with no payload bytes.
     */
    public void sendData(Context context, java.lang.String serviceId, java.lang.String dataId, AccsCallback callback);

    public String requestToken(android.content.Context context, ConnectInfo.ConnectOptions options);

    /**
     * Same inputs as requestToken plus a TaoBaseService.TokenCallback.
     */
    public String requestTokenWithCallback(android.content.Context context, ConnectInfo.ConnectOptions options, TaoBaseService.TokenCallback listener);

    /**
     * Adds an explicit appkey and a timeout flag to the plain token request.
     */
    public String requestTokenForApp(android.content.Context context, ConnectInfo.ConnectOptions options, String appkey, boolean timeout);

    public void register(final ResultListener listener);

    /**
     * Takes a short code, a message and a map from integer codes to error texts.
     */
    public void sendCommand(String did, String serviceId, String dataId, short code, String message, Map<Integer, String> errorMsg);


}
