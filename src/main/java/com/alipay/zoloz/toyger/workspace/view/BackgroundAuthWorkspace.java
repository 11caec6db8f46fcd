/*
 * Reads per-session settings once, at construction: the case switch, config token, request id and
 * timeout come from the controller's auth config, and a background-auth flag comes from the bio
 * config extras on the dialog callback. Its only override, release, passes straight through to the
 * base class.
 */
package com.alipay.zoloz.toyger.workspace.view;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.security.bio.service.BioContext;
import com.alipay.zoloz.toyger.auth.config.AuthConfig;
import com.alipay.zoloz.toyger.ui.DialogCallback;
import com.alipay.zoloz.toyger.widget.ToygerCirclePattern;

import java.util.Map;

public class BackgroundAuthWorkspace extends BaseAuthWorkspace {

    private boolean started = false;
    private float progress = 0;
    private boolean caseEnabled;
    private String configToken;
    private String requestId;
    private int timeout;
    private boolean authInBackground = false;

    private boolean cancelled = false;

    private AuthConfig config;

    public BackgroundAuthWorkspace(BioContext service, ToygerCirclePattern pattern, Handler handler, DialogCallback dialogCallback) {
        super(service, pattern, handler, dialogCallback);
        config = service.getService(AuthConfig.class);

        // Swaps the main-looper handler the base constructor already made for a new one bound to
        // the same main looper.
        uiHandler = new Handler(Looper.getMainLooper());

        // workspace is set by the base constructor from dialogCallback.getController(), so these
        // reads need super to have run first and the controller to be non-null.
        caseEnabled = workspace.getAuthConfig().isCaseEnabled();
        configToken = workspace.getAuthConfig().getConfigToken();
        requestId = workspace.getAuthConfig().getRequestId();
        timeout = workspace.getAuthConfig().getTimeout();

        Map<String, String> extras = dialogCallback.getBioConfig().getExtras();
        // The flag is true only when the key is present and Boolean.parseBoolean accepts its value
        // as "true", ignoring case; a null or empty map, a missing key, a null value or any other
        // text leaves it false.
        if (extras != null && !extras.isEmpty() && extras.containsKey("auth_in_background")) {
            authInBackground = Boolean.parseBoolean(extras.get("auth_in_background"));
        } else {
            authInBackground = false;
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
