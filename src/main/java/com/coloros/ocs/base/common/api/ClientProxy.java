/*
 * Implements ClientApi by forwarding each call to one connection object, which the given
 * ConnectorFactory's factory builds at construction. Every method first checks that this delegate
 * is non-null; if it is null, calls do nothing and queries return false or null. Only connect2 and
 * disconnect take the shared reentrant lock, so those two run one at a time. Both print the stack
 * trace of any exception and do not rethrow it.
 */
package com.coloros.ocs.base.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.coloros.ocs.base.common.AuthResult;
import com.coloros.ocs.base.internal.InternalCallback;
import com.coloros.ocs.base.util.Logger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ClientProxy implements ClientApi {
    private static final String TAG = "goto";

    private ConnectorFactory connector;
    private ConnectorFactory.ConnectionImpl delegate;
    private Lock lock = new ReentrantLock();

    public ClientProxy(Context context, ConnectorFactory connector, ConnectorFactory.ConnectionListener listener,
                       InternalCallback callback) {
        Logger.info(TAG, "init color client impl");
        this.connector = connector;
        // The delegate is bound to the main looper whatever thread builds the proxy, and it
        // receives the callback and listener passed in here.
        delegate = this.connector.getFactory().create(context, Looper.getMainLooper(), callback, listener);
    }

    @Override
    public void connect2() {
        Logger.debug(TAG, "connect()");
        lock.lock();
        try {
            if (delegate != null) {
                delegate.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void disconnect() {
        lock.lock();
        try {
            // A disconnect is sent only when the delegate reports a live connection, so calling
            // this before connecting or calling it twice does nothing.
            if (delegate != null && delegate.isConnected()) {
                delegate.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isConnected() {
        if (delegate != null) {
            return delegate.isConnected();
        }
        return false;
    }

    @Override
    public <T> void request(Request2<T> request2) {
        if (delegate != null) {
            delegate.request(request2);
        }
    }

    @Override
    public AuthResult getAuthResult() {
        if (delegate != null) {
            return delegate.getAuthResult();
        }
        return null;
    }

    @Override
    public void setListener(Listener listener, @Nullable Handler handler) {
        if (delegate != null) {
            delegate.setListener(listener, handler);
        }
    }

    @Override
    public void setOptions(ClientOptions options) {
        if (delegate != null) {
            delegate.setOptions(options);
        }
    }
}
