/*
 * Contract for a client that connects to a service, sends typed requests, and exposes its auth
 * result and event listener.
 */
package com.coloros.ocs.base.common.api;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.coloros.ocs.base.common.AuthResult;

public interface ClientApi {

    void connect2();

    void disconnect();

    boolean isConnected();

    <T> void request(Request2<T> request);

    AuthResult getAuthResult();

    /**
     * The handler may be null.
     */
    void setListener(Listener listener, @Nullable Handler handler);

    void setOptions(ClientOptions options);

}
