/*
 * Builds the stats user for this install once per process. getSessionState reads the stored user
 * id. On a fresh install it makes a new id from a random UUID, stores it and marks the user new;
 * otherwise it marks the user old. The result, together with the Wi-Fi MAC, is cached, so later
 * calls return the same object.
 */
package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.stat.device.SessionState;

import java.util.UUID;

/**
 * Keeps the stats user in the app's preferences: a user id made once on the first use. The first
 * session state of a fresh install marks a new user (type 1); later ones an old user (type 0).
 */
public class StatPersistence {

    private static StatPersistence instance;

    private final SharedPreferences prefs;
    private SessionState sessionState;

    private StatPersistence(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences("tencent_stat", Context.MODE_PRIVATE);
    }

    public static synchronized StatPersistence getInstance(Context context) {
        if (instance == null) {
            instance = new StatPersistence(context);
        }
        return instance;
    }

    public synchronized SessionState getSessionState(Context context) {
        if (sessionState == null) {
            String userId = prefs.getString("ui", null);
            int userType = 0;
            if (userId == null) {
                // A UUID without its hyphens: 36 characters become 32 hex digits.
                userId = UUID.randomUUID().toString().replace("-", "");
                userType = 1;
                // apply writes in the background; the cached state already holds the id, so this
                // process never reports a second new user.
                prefs.edit().putString("ui", userId).apply();
            }
            sessionState = new SessionState(userId, userType, SessionState.readMac(context));
        }
        return sessionState;
    }
}
