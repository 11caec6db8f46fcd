/*
 * build maps an AlertType to a new DialogParams, filling in the header, texts, button labels,
 * countdown flag and error code. The network case reads the retry limit through the DialogCallback
 * given at construction, so that callback's controller and config must be available when such an
 * alert is built. The Context argument is not kept. Each call returns a fresh object, so callers
 * may change the result freely.
 */
package com.alipay.zoloz.toyger.workspace.dialog;

import android.content.Context;

import com.alipay.zoloz.toyger.dialog.DialogType;
import com.alipay.zoloz.toyger.ui.DialogCallback;

/**
 * Turns an alert into the dialog to show: its type, texts, buttons, whether it counts down, and
 * the result code the check ends with when the user leaves through it. The left (primary) button
 * is the positive one.
 */
public class DialogBuilder {

    /** The user left the check. */
    static final int CODE_USER_CANCEL = 300;
    /** The server could not be reached. */
    static final int CODE_NETWORK_ERROR = 207;
    /** The server could not be reached, and no retry is left. */
    static final int CODE_NETWORK_MAX_RETRY = 209;
    /** The face check failed too often. */
    static final int CODE_FACE_MAX_RETRY = 210;

    /**
     * A plain mutable holder. For an alert the switch does not handle, dialogType stays the
     * invalid value and the texts stay null.
     */
    public static class DialogParams {
        public DialogType dialogType = DialogType.DIALOG_TYPE_INDEX_INVALID;
        public String header;
        public String title;
        public String message;
        public String leftButtonText;
        public String rightButtonText;
        public String actionTitle;
        public int errorCode;
        public boolean showCountdown;
    }

    private final DialogCallback uiView;

    public DialogBuilder(DialogCallback uiView, Context context) {
        this.uiView = uiView;
    }

    /**
     * retryCount matters only for the network alert, and subCode is not read here. extraText
     * becomes the message for the back and face-fail alerts and is appended to the network
     * message.
     */
    public DialogParams build(AlertType type, int retryCount, String subCode, String extraText) {
        DialogParams params = new DialogParams();
        params.header = "刷脸验证";
        // A null type throws before any case is chosen, because switching on a null enum fails.
        switch (type) {
            case ALERT_BACK:
                params.dialogType = DialogType.DIALOG_TYPE_INDEX_EXIT_FACE;
                params.title = "确定要退出刷脸验证吗？";
                params.message = extraText;
                params.leftButtonText = "退出";
                params.rightButtonText = "继续验证";
                params.errorCode = CODE_USER_CANCEL;
                break;
            case ALERT_REMOTE_NETWORK_ERROR:
                params.title = "网络异常";
                // A null extraText appends nothing, rather than the text "null".
                params.message = "网络不给力，请检查网络后重试" + (extraText == null ? "" : extraText);
                // At or past the limit, the dialog has one button and no countdown. With a limit
                // of 3, a retryCount of 3 gives the max-retry dialog with code 209. A retryCount
                // of 2 gives retry and exit buttons, code 207 and a countdown.
                if (retryCount >= uiView.getController().getConfig().getMaxRetry()) {
                    params.dialogType = DialogType.DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR_MAX_RETRY;
                    params.leftButtonText = "确定";
                    params.errorCode = CODE_NETWORK_MAX_RETRY;
                } else {
                    params.dialogType = DialogType.DIALOG_TYPE_INDEX_REMOTE_NETWORK_ERROR;
                    params.leftButtonText = "重试";
                    params.rightButtonText = "退出";
                    params.errorCode = CODE_NETWORK_ERROR;
                    params.showCountdown = true;
                }
                break;
            case ALERT_FACE_FAIL_OVER_MAX_TIME:
                params.dialogType = DialogType.DIALOG_TYPE_INDEX_FACE_FAIL_MAX_RETRY;
                params.title = "验证失败";
                params.message = extraText;
                params.leftButtonText = "确定";
                params.errorCode = CODE_FACE_MAX_RETRY;
                params.showCountdown = true;
                break;
            default:
                break;
        }
        // actionTitle copies the title, so it is null for an unhandled alert.
        params.actionTitle = params.title;
        return params;
    }
}
