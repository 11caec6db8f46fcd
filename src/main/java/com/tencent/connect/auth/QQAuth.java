/*
 * Starts QQ sign-in for one app id. login stores an entry with the listener and this app's session
 * in AuthStore and gets back an id. It then posts a task to the main thread that takes the entry
 * out again and tells its listener the login was cancelled. Because the answer is posted, login
 * returns before the listener is called.
 */
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

/**
 * App-facing QQ sign-in: each login is kept in AuthStore with its listener and session until QQ
 * answers. QQ's sign-in (the QQ app) can't be reached here, so it answers as the QQ stand-in
 * (com.tencent.tauth.Tencent) does: cancelled, on the main thread, and the entry is removed.
 */
public class QQAuth {

	private final AuthSession session;

	private QQAuth(String appId) {
		this.session = new AuthSession(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		AuthStore.Entry entry = new AuthStore.Entry();
		entry.listener = listener;
		entry.token = session;
		// The id is how the posted task finds the entry again; if something removes it first, the
		// listener hears nothing.
		final String authId = AuthStore.getInstance().put(entry);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AuthStore.Entry answered = AuthStore.getInstance().get(authId);
				// Removed before the listener runs, so the same entry cannot be answered twice.
				AuthStore.getInstance().remove(authId);
				if (answered != null && answered.listener != null) {
					answered.listener.onCancel();
				}
			}
		});
		// Returns 0 at once, whatever the later outcome.
		return 0;
	}
}
