/*
 * Provides a lazily created singleton that keeps the application context from init and starts an
 * auth or login flow through AuthImpl. Each request registers its callback with CallbackDispatcher
 * first; if starting the flow throws, the error is logged and a failure result is posted through
 * that dispatcher.
 */
package com.braviro.uniaccount.auth;

import android.content.Context;

import com.login.uniaccount.sdk.auth.callback.AuthImpl;
import com.braviro.uniaccount.auth.callback.CallbackDispatcher;
import com.braviro.uniaccount.auth.util.Logger;

public class AuthSdk {
    private Context appContext;
    private static volatile AuthSdk instance = null;

    private AuthSdk() {
    }

    public static AuthSdk getInstance() {
        if (instance == null) {
            synchronized (AuthSdk.class) {
                if (instance == null) {
                    instance = new AuthSdk();
                }
            }
        }
        return instance;
    }

    public boolean init(Context context, String appId, String appSecret) {
        // Keeps the application context, which both requests pass to startAuth, so init must run
        // before either of them.
        this.appContext = context.getApplicationContext();
        return AuthImpl.getInstance().init(context, appId, appSecret);
    }

    public void requestAuth(int timeout, ResultCallback callback) {
        CallbackDispatcher.getInstance().setCallback(callback);
        try {
            AuthImpl.getInstance().startAuth(this.appContext, timeout, 2, callback);
        } catch (Exception e) {
            Logger.logError(e.getMessage());
            CallbackDispatcher.getInstance().sendFailure("sdk异常");
        }
    }

    public void requestLogin(int timeout, ResultCallback callback) {
        CallbackDispatcher.getInstance().setCallback(callback);
        try {
            // The only difference from requestAuth is passing 1 here instead of 2.
            AuthImpl.getInstance().startAuth(this.appContext, timeout, 1, callback);
        } catch (Exception e) {
            Logger.logError(e.getMessage());
            CallbackDispatcher.getInstance().sendFailure("sdk异常");
        }
    }
}
