package com.coloros.ocs.base.common.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.coloros.ocs.base.common.AuthResult;
import com.coloros.ocs.base.internal.InternalCallback;
import com.coloros.ocs.base.util.Logger;

/**
 * Builds connections to the ColorOS open capability service, a vendor service that only OPPO
 * devices carry. Where it is not installed, connect() reports SERVICE_MISSING.
 */
public class ConnectorFactory {
    static final String SERVICE_ACTION = "com.coloros.opencapabilityservice";
    static final String SERVICE_PACKAGE = "com.coloros.ocs.opencapabilityservice";

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(AuthResult result);
    }

    public interface ConnectionImpl {
        void connect();

        void disconnect();

        boolean isConnected();

        <T> void request(Request2<T> request);

        AuthResult getAuthResult();

        void setListener(Listener listener, Handler handler);

        void setOptions(ClientOptions options);
    }

    public interface Factory {
        ConnectionImpl create(Context context, Looper looper, InternalCallback callback, ConnectionListener listener);
    }

    public Factory getFactory() {
        return new Factory() {
            @Override
            public ConnectionImpl create(Context context, Looper looper, InternalCallback callback, ConnectionListener listener) {
                return new ServiceConnectionImpl(context, looper, callback, listener);
            }
        };
    }

    static class ServiceConnectionImpl implements ConnectionImpl, ServiceConnection {
        private static final String TAG = "ServiceConnectionImpl";
        private final Context context;
        private final Handler handler;
        private final InternalCallback callback;
        private final ConnectionListener connectionListener;
        private Listener listener;
        private Handler listenerHandler;
        private ClientOptions options;
        private volatile IBinder binder;
        private volatile AuthResult authResult;
        private boolean isBound;

        ServiceConnectionImpl(Context context, Looper looper, InternalCallback callback, ConnectionListener listener) {
            this.context = context;
            this.handler = new Handler(looper);
            this.callback = callback;
            this.connectionListener = listener;
        }

        @Override
        public void connect() {
            Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
            boolean bound = context.getPackageManager().resolveService(intent, 0) != null
                    && context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            isBound = bound;
            if (!bound) {
                Logger.info(TAG, "capability service not available");
                failed(new AuthResult(AuthResult.SERVICE_MISSING, "ColorOS capability service not available"));
            }
        }

        private void failed(final AuthResult result) {
            authResult = result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connectionListener != null) {
                        connectionListener.onConnectionFailed(result);
                    }
                }
            });
            final Listener l = listener;
            if (l != null) {
                (listenerHandler != null ? listenerHandler : handler).post(new Runnable() {
                    @Override
                    public void run() {
                        l.onConnectionFailed(result);
                    }
                });
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            authResult = new AuthResult(AuthResult.SUCCESS, "connected");
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
            final Listener l = listener;
            if (l != null) {
                (listenerHandler != null ? listenerHandler : handler).post(new Runnable() {
                    @Override
                    public void run() {
                        l.onConnectionSucceed();
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
            if (callback != null) {
                callback.onDisconnected();
            }
        }

        @Override
        public void disconnect() {
            if (isBound) {
                context.unbindService(this);
                isBound = false;
            }
            binder = null;
        }

        @Override
        public boolean isConnected() {
            return binder != null && binder.isBinderAlive();
        }

        /**
         * The service's request protocol is the vendor's own and is not spoken here, so every
         * request fails: NOT_CONNECTED without a connection, else REQUEST_FAILED.
         */
        @Override
        public <T> void request(Request2<T> request) {
            request.onFailure(isConnected()
                    ? new AuthResult(AuthResult.REQUEST_FAILED, "request not supported by this client")
                    : new AuthResult(AuthResult.NOT_CONNECTED, "not connected"));
        }

        @Override
        public AuthResult getAuthResult() {
            return authResult;
        }

        @Override
        public void setListener(Listener listener, Handler handler) {
            this.listener = listener;
            this.listenerHandler = handler;
        }

        @Override
        public void setOptions(ClientOptions options) {
            this.options = options;
        }
    }
}
