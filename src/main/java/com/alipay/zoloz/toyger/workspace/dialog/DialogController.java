/*
 * Drives the alert dialogs of a capture session and turns the user's answer into the next step on
 * the host. showDialogWithDetail gets texts and a dialog type from DialogBuilder and pauses
 * detection and the timer on WorkspaceHost. It then has DialogCallback create the dialog, with
 * this object as button and countdown listener. A button press or countdown expiry reaches
 * handleDialogAction. That method dismisses the dialog and, by type and button, logs the click and
 * restarts, retries remotely or finishes with a result code. dialogShowing keeps one alert at a
 * time, and retryCount caps how many are shown.
 */
package com.alipay.zoloz.toyger.workspace.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.security.bio.constants.SubCodes;
import com.alipay.mobile.security.bio.log.BioLog;
import com.alipay.zoloz.toyger.dialog.DialogType;
import com.alipay.zoloz.toyger.ui.CountdownListener;
import com.alipay.zoloz.toyger.ui.DialogCallback;
import com.alipay.zoloz.toyger.workspace.WorkspaceHost;

public class DialogController implements DialogInterface.OnClickListener, View.OnClickListener, CountdownListener {
    /**
     * Builds the texts, dialog type and error code for an alert; it is created once, with the view
     * and context.
     */
    private DialogBuilder dialogConfig;
    private DialogCallback uiView;
    private WorkspaceHost uiHost;
    private Dialog dialog;
    private String subCode;
    private String extraText;
    private String titleText;
    private String primaryText;
    private String secondaryText;
    /**
     * Set when an alert is accepted, and cleared at the end of handleDialogAction or when the
     * built type is invalid. While it is set, further alerts are dropped, not queued.
     */
    private boolean dialogShowing;
    /**
     * Once true, showDialogWithDetail ignores every call; an alert already on screen is not
     * dismissed.
     */
    private boolean cancelled = false;
    /**
     * The codes and button texts are saved from the last shown alert so handleDialogAction, which
     * runs later from a listener, can report them.
     */
    private int errorCode;
    /**
     * Counts alerts that created a dialog, except remote network errors; it starts at zero and
     * nothing in this class resets it.
     */
    private int retryCount;

    public DialogController(Context context, WorkspaceHost uiHost, DialogCallback uiView) {
        this.uiHost = uiHost;
        this.uiView = uiView;
        this.dialogConfig = new DialogBuilder(this.uiView, context);
    }

    /**
     * Builds dialog params only to read their error code, using the current retryCount and an
     * empty subCode and extra text. It shows nothing and changes no field.
     */
    public int resolveStatus(AlertType code) {
        return this.dialogConfig.build(code, this.retryCount, "",  "").errorCode;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void showAlert(AlertType code, String subCode) {
        showDialogWithDetail(code, subCode,  "");
    }

    public void showDialogWithDetail(AlertType code, String subCode, String extraText) {
        // Calls made while cancelled or while an alert is up return without effect, so the first
        // alert wins.
        if (!this.cancelled && !this.dialogShowing) {
            this.subCode = subCode;
            this.extraText = extraText;
            this.dialogShowing = true;
            // The max-retry check runs before building, so it overrides whatever code the caller
            // passed, ALERT_BACK included. Example: with getMaxRetry() 3 and three dialogs already
            // shown, the fourth request becomes ALERT_FACE_FAIL_OVER_MAX_TIME with
            // FACE_FAIL_MAX_RETRY and its message.
            if (this.retryCount >= this.uiView.getController().getConfig().getMaxRetry()) {
                code = AlertType.ALERT_FACE_FAIL_OVER_MAX_TIME;
                this.subCode = SubCodes.FACE_FAIL_MAX_RETRY;
                this.extraText = SubCodes.getMessage(this.subCode);
            }
            DialogBuilder.DialogParams dialogParam = this.dialogConfig.build(code, this.retryCount, this.subCode, this.extraText);
            // Saved so the click handler can log the button label and title and report errorCode
            // after the user answers.
            this.primaryText = dialogParam.leftButtonText;
            this.secondaryText = dialogParam.rightButtonText;
            this.titleText = dialogParam.actionTitle;
            this.errorCode = dialogParam.errorCode;
            // The host gets the title even when the type turns out invalid and no dialog appears.
            this.uiHost.onAlertShown(this.titleText);
            // An invalid dialog type creates no dialog and does not count a retry. It leaves
            // detection and the timer running and clears dialogShowing.
            if (dialogParam.dialogType != DialogType.DIALOG_TYPE_INDEX_INVALID) {
                // Detection and the timer are paused before the dialog is created, so no new events
                // arrive while the alert is up.
                this.uiHost.pauseDetection();
                this.uiHost.stopTimer();
                // This controller is both button listener and countdown listener, so clicks reach
                // onClick(DialogInterface, int) and expiry reaches onCountdownTimeout. The dialog
                // is created cancelable.
                this.dialog = this.uiView.createDialog(dialogParam.dialogType, dialogParam.header, dialogParam.title, dialogParam.message, dialogParam.leftButtonText, this,
                    dialogParam.rightButtonText, this, true, dialogParam.showCountdown, this);
                // Remote network errors do not use up a retry. Every other shown alert raises
                // retryCount by one and reports the new count to the view.
                if (code != AlertType.ALERT_REMOTE_NETWORK_ERROR) {
                    this.retryCount++;
                    this.uiView.updateProgress(this.retryCount);
                }
            } else {
                this.dialogShowing = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click on any view that has this controller as its listener raises a back alert, which
        // passes through the same cancel, showing and max-retry checks.
        showAlert(AlertType.ALERT_BACK, SubCodes.USER_BACK);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog type comes from the view, not from the params built in showDialogWithDetail.
        DialogType type = this.uiView.getDialogType();
        // which follows DialogInterface: -1 is BUTTON_POSITIVE and maps to retry true, and -2 is
        // BUTTON_NEGATIVE and maps to false. Other values, such as the neutral -3, change nothing
        // and leave dialogShowing set.
        switch (which) {
            case -2:
                handleDialogAction(type, false);
                return;
            case -1:
                handleDialogAction(type, true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCountdownTimeout() {
        // Expiry is handled as DIALOG_TYPE_COUNT_TIMEOUT with a negative answer, whatever type the
        // dialog was shown with.
        handleDialogAction(DialogType.DIALOG_TYPE_COUNT_TIMEOUT, false);
    }

    public boolean isDialogShowing() {
        return this.dialogShowing;
    }

    /**
     * retry is true for the positive button. In two-choice cases the positive button logs
     * primaryText and the negative logs secondaryText. Each case then chooses restart, retryRemote
     * or finishWithResult, with either the saved errorCode or a fixed code.
     */
    protected void handleDialogAction(DialogType type, boolean retry) {
        // The dialog is dismissed before any host call, so it is gone even if the host finishes
        // the screen.
        dismissDialog();
        switch (type) {
            // System error, unsupported CPU and no front camera finish with the saved codes
            // whichever button was pressed, and log no click.
            case DIALOG_TYPE_INDEX_SYSTEM_ERROR:
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_EXIT_FACE:
                if (retry) {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    this.uiHost.finishWithResult(this.errorCode, this.subCode);
                    break;
                }
                this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                this.uiHost.restart();
                break;
            case DIALOG_TYPE_INDEX_UNSUPPORTED_CPU:
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_INTERRUPT_RESUME:
                if (retry) {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    this.uiHost.restart();
                    break;
                }
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_NO_PERMISSION_OF_CAMERA:
                // The view's activity is finished before the result is reported.
                this.uiView.finishActivity();
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_NO_FRONT_CAMERA:
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_LOGIN:
                if (retry) {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    this.uiHost.restart();
                    break;
                }
                this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                // Login variants report fixed 300 instead of errorCode when the user declines, and
                // their max-retry variants report 300 for either answer.
                this.uiHost.finishWithResult(300, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_LOGIN_MAX_RETRY:
                this.uiHost.logButtonClick(this.primaryText, this.titleText);
                this.uiHost.finishWithResult(300, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_MAX_RETRY:
                this.uiHost.logButtonClick(this.primaryText, this.titleText);
                // The max-retry network and timeout types log the primary button and finish with
                // fixed 209 for either answer.
                this.uiHost.finishWithResult(209, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR:
                // A positive answer here goes to retryRemote, not restart.
                if (retry) {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    if ("Orange".equalsIgnoreCase("Cherry")) {
                        this.uiHost.restart();
                        break;
                    }
                    this.uiHost.retryRemote();
                    break;
                }
                this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_LOGIN_MAX_RETRY:
                this.uiHost.logButtonClick(this.primaryText, this.titleText);
                this.uiHost.finishWithResult(300, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_LOGIN:
                if (!retry) {
                    this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                    this.uiHost.finishWithResult(300, this.subCode);
                    break;
                }
                this.uiHost.logButtonClick(this.primaryText, this.titleText);
                this.uiHost.restart();
                break;
            case DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL_MAX_RETRY:
            case DIALOG_TYPE_INDEX_FACE_FAIL_NO_RETRY:
                // A non-empty secondaryText marks a two-button dialog. There the positive button
                // reports 300 and the negative reports the saved errorCode. With one button,
                // primaryText is logged and errorCode reported for either answer.
                if (!TextUtils.isEmpty(this.secondaryText)) {
                    this.uiHost.logButtonClick(retry ? this.primaryText : this.secondaryText, this.titleText);
                    WorkspaceHost host = this.uiHost;
                    int code = this.errorCode;
                    int tmpErrCode = code;
                    if(retry) {
                        tmpErrCode = 300;
                    }
                    host.finishWithResult(tmpErrCode, this.subCode);
                    break;
                } else {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    this.uiHost.finishWithResult(this.errorCode, this.subCode);
                    break;
                }
            case DIALOG_TYPE_INDEX_REMOTE_COMMAND_FAIL:
                if (retry) {
                    // Unlike the other cases, the restart is requested before the click is logged.
                    this.uiHost.restart();
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    break;
                }
                this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_FACE_FAIL_LOGIN:
                if (retry) {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    this.uiHost.restart();
                    break;
                }
                this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                this.uiHost.finishWithResult(300, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_FACE_FAIL_LOGIN_MAX_RETRY:
                this.uiHost.logButtonClick(this.primaryText, this.titleText);
                this.uiHost.finishWithResult(300, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_FACE_FAIL:
                if (retry) {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    this.uiHost.restart();
                    break;
                }
                this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_FACE_FAIL_MAX_RETRY:
                this.uiHost.logButtonClick(this.primaryText, this.titleText);
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_TIMEOUT_LOGIN:
                if (retry) {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    this.uiHost.restart();
                    break;
                }
                this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                this.uiHost.finishWithResult(300, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_TIMEOUT_LOGIN_MAX_RETRY:
                this.uiHost.logButtonClick(this.primaryText, this.titleText);
                this.uiHost.finishWithResult(300, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_TIMEOUT:
                if (retry) {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    this.uiHost.restart();
                    break;
                }
                this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_TIMEOUT_MAX_RETRY:
                this.uiHost.logButtonClick(this.primaryText, this.titleText);
                this.uiHost.finishWithResult(209, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_ANDROID_VERSION_LOW:
                // Fixed 105 is reported for either answer, with no click logged.
                this.uiHost.finishWithResult(105, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_FIRST_LOGIN:
                if (retry) {
                    this.uiHost.logButtonClick(this.primaryText, this.titleText);
                    // Acceptance marks the host as confirmed before restarting, and declining
                    // finishes with the saved errorCode.
                    this.uiHost.setConfirmed(true);
                    this.uiHost.restart();
                    break;
                }
                this.uiHost.logButtonClick(this.secondaryText, this.titleText);
                this.uiHost.finishWithResult(this.errorCode, this.subCode);
                break;
            case DIALOG_TYPE_COUNT_TIMEOUT:
                if (SubCodes.CAMERA_OPEN_ERROR == this.subCode || SubCodes.CAMERA_INIT_ERROR == this.subCode || SubCodes.CAMERA_STREAM_ERROR == this.subCode) {
                    if ("Orange".equalsIgnoreCase("Cherry")) {
                        BioLog.error("smiletopay protect CAMERA_INIT_ERROR\uff0c subcode:" + this.subCode);
                        int currentPid = Process.myPid();
                        Process.killProcess(currentPid);
                        System.exit(0);
                        break;
                    }
                }
                // Logs the fixed label "timeout" as the pressed button and finishes with 203.
                this.uiHost.logButtonClick("timeout", this.titleText);
                this.uiHost.finishWithResult(203, this.subCode);
                break;
            case DIALOG_TYPE_INDEX_CAMERA_INIT_ERROR:
                if (SubCodes.CAMERA_OPEN_ERROR == this.subCode || SubCodes.CAMERA_INIT_ERROR == this.subCode || SubCodes.CAMERA_STREAM_ERROR == this.subCode) {
                    if ("Orange".equalsIgnoreCase("Cherry")) {
                        BioLog.error("smiletopay protect CAMERA_INIT_ERROR\uff0c subcode:" + this.subCode);
                        int currentPid = Process.myPid();
                        Process.killProcess(currentPid);
                        System.exit(0);
                        break;
                    }
                }
                // Camera init errors finish with fixed 200 and log no click.
                this.uiHost.finishWithResult(200, this.subCode);
                break;
            // Types without a case only lose their dialog and clear dialogShowing. No result is
            // reported, and this method does not resume detection.
            default:
                break;
        }
        // Cleared only after the host call, so an alert raised synchronously inside restart,
        // retryRemote or finishWithResult is dropped by the showing check.
        this.dialogShowing = false;
    }

    /**
     * A second call does nothing because the reference is nulled. It does not clear dialogShowing;
     * handleDialogAction does that.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }
}
