/*
 * Holds the state shared by auth workspace views and implements BioCallback. The constructor
 * fetches the three progress bars, the bottom image and text, and the top tip from the circle
 * pattern, looks up config services from the bio context, and takes the controller from the dialog
 * callback. The helper, the active flag and the upload callback are reached through small
 * accessors. release is empty here, so subclasses put their own cleanup in an override and call it
 * through super.
 */
package com.alipay.zoloz.toyger.workspace.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.common.helper.WorkspaceHelper;
import com.alipay.mobile.security.bio.service.BioContext;
import com.alipay.mobile.security.bio.callback.BioCallback;
import com.alipay.mobile.security.config.ConfigBase;
import com.alipay.zoloz.toyger.auth.config.AuthConfig;
import com.alipay.zoloz.toyger.ui.DialogCallback;
import com.alipay.zoloz.toyger.upload.UploadCallback;
import com.alipay.zoloz.toyger.widget.RoundProgressBar;
import com.alipay.zoloz.toyger.widget.ToygerCirclePattern;
import com.alipay.zoloz.toyger.workspace.Workspace;

public class BaseAuthWorkspace implements BioCallback {
    protected BioContext bioService;
    protected ToygerCirclePattern pattern;
    protected Handler handler;
    /**
     * Null at declaration; the constructor assigns a main-looper handler, so work posted to it
     * runs on the main thread.
     */
    protected Handler uiHandler = null;
    /**
     * Color.parseColor reads the #AARRGGBB string into one packed ARGB int for each instance.
     */
    protected int maskColor = Color.parseColor("#44FFFFFF");
    protected ConfigBase securityService;

    protected int refreshInterval = 10;

    protected RoundProgressBar innerProgressBar;
    protected RoundProgressBar roundProgressBar;
    protected RoundProgressBar outerProgressBar;
    protected ImageView bottomImage;
    protected TextView bottomText;
    protected TextView topTip;

    protected Context context;

    protected WorkspaceHelper helper = new WorkspaceHelper();

    /**
     * isActive reports this flag, which starts true.
     */
    protected boolean active = true;

    /**
     * Stays null until setCallback stores one, so code that uses it has to allow for null.
     */
    protected UploadCallback callback;

    // JSON status: video count and left/right eye occlusion values
    protected String statusTemplate = "{\"actcnt\":0,\"vidcnt\":%1$d,\"EyeLeftOcclussion\":%2$d,\"EyeRightOcclussion\":%3$d}";
    protected int frameCount = 0;

    protected Workspace workspace;
    protected AuthConfig authConfig;

    /**
     * service, pattern and dialogCallback are all dereferenced here, so none may be null, and the
     * pattern must already hold its widgets because each getter is called only once.
     */
    public BaseAuthWorkspace(BioContext service, ToygerCirclePattern pattern, Handler handler, DialogCallback dialogCallback) {
        this.bioService = service;
        this.pattern = pattern;
        this.handler = handler;

        uiHandler = new Handler(Looper.getMainLooper());

        securityService = service.getService(ConfigBase.class);

        innerProgressBar = this.pattern.getRoundProgressBarInner();

        roundProgressBar = this.pattern.getRoundProgressBar();
        outerProgressBar = this.pattern.getOuterBakRoundProgressBar();
        bottomImage = this.pattern.getBottomImage();
        bottomText = this.pattern.getBottomTextView();

        topTip = this.pattern.getTopTip();

        context = bioService.getContext();

        // Subclasses read their settings through this controller right after super returns, so it
        // has to be assigned before the constructor ends.
        workspace = dialogCallback.getController();

        // Fetched from the bio context; it is separate from workspace.getAuthConfig(), which the
        // subclass reads.
        authConfig = service.getService(AuthConfig.class);
    }

    public WorkspaceHelper getHelper() {
        return helper;
    }

    public boolean isActive() {
        return active;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void release() {

    }
}
