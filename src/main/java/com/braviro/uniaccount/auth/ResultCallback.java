/*
 * Receives the auth flow's result as a single string.
 */
package com.braviro.uniaccount.auth;

public interface ResultCallback {
    void onResult(String str);
}
