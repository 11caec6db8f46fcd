/*
 * Declares what DialogController needs from the screen: the workspace, configuration objects,
 * dialog creation, progress and loading display, messages and finishing the activity.
 */
package com.alipay.zoloz.toyger.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import com.alipay.mobile.security.bio.config.BioConfig;
import com.alipay.mobile.security.config.ReservedWords;
import com.alipay.zoloz.toyger.dialog.DialogType;
import com.alipay.zoloz.toyger.workspace.Workspace;

public interface DialogCallback {
    boolean isAutoRetry();

    Workspace getController();

    ReservedWords getSecurityConfig();

    BioConfig getBioConfig();

    /**
     * DialogController passes itself as both button listeners and as the countdown callback. It
     * later reads getDialogType to decide what a click means.
     */
    Dialog createDialog(DialogType dialogTypeIndex, String headerText, String titleText, String messageText, String leftButtonText, DialogInterface.OnClickListener leftButtonListener, String rightButtonText, DialogInterface.OnClickListener rightButtonListener, boolean cancelable, boolean showCountdown, CountdownListener callback);

    void updateProgress(int current);

    void setLoading(boolean loading);

    void showMessage(int errCode, String dialogType, String sdk);

    void setPreviewVisible(boolean isWeiHu);

    void finishActivity();

    void showErrorDialog(int errorCode, String subCode);

    int getErrorCount();

    DialogType getDialogType();
}
