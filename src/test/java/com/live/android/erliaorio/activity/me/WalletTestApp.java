package com.live.android.erliaorio.activity.me;

import com.live.android.erliaorio.app.ErliaoApplication;

/**
 * The real application as the wallet and share tests run it: Robolectric gives the app no native
 * library directory, which Fresco's SoLoader reads at start-up, so one is named before the real
 * onCreate runs.
 */
public class WalletTestApp extends ErliaoApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
        super.onCreate();
    }
}
