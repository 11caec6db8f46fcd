/*
 * Contract between the channel and one business service. Bind and unbind results carry a code:
 * ChannelService uses 200 for success and negative values for failure.
 */
package com.taobao.accs.base;

/**
 * A business service bound to the ACCS channel under a service id.
 */
public interface ServiceListener {

    void onBind(String serviceId, int errorCode);

    void onUnbind(String serviceId, int errorCode);

    /**
     * A command addressed to this service, with its data id, code and message.
     */
    void onResponse(String serviceId, String dataId, int errorCode, String message);
}
