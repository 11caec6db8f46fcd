// Stand-in for Umeng push's entry com.umeng.message.PushAgent (push SDK not served by any registry).
// Plain stand-in, no push server: register() gives a device token made once per install (kept in
// the app's prefs) through the callback; aliases are kept in memory; no push ever arrives unless a
// caller hands one in through deliver(), which passes it to the message handler as the SDK would.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private final Map<String, String> aliases = new HashMap<>();
    private int notificationPlaySound;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + "0000000000";
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /**
     * Does nothing here, while Umeng's onAppStart records app launches for its push statistics.
     */
    public void onAppStart() {
    }

    /**
     * The callback runs at once on the calling thread and always reports success, keeping one
     * alias per type. Umeng sends the alias to its server and reports the server's answer.
     */
    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.put(type, alias);
        if (callBack != null) callBack.onMessage(true, "alias added");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed = alias != null && alias.equals(aliases.get(type));
        if (removed) aliases.remove(type);
        if (callBack != null) callBack.onMessage(removed, removed ? "alias deleted" : "no such alias");
    }

    /** Hands a push to the registered handler, as the SDK does when one arrives. */
    public void deliver(UMessage msg) {
        if (messageHandler != null) messageHandler.handleMessage(context, msg);
    }
}
