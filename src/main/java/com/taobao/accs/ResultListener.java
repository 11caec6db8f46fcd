/*
 * Callback with a code and a text; ChannelService passes CODE_OK with "running" or "stopped".
 */
package com.taobao.accs;

/**
 * Told when the ACCS channel service starts or stops.
 */
public interface ResultListener {
    void onResult(int code, String msg);
}
