/*
 * Three alerts: the user pressing back, a server network error, and too many failed face attempts.
 */
package com.alipay.zoloz.toyger.workspace.dialog;

/**
 * The alerts a face check raises; DialogBuilder turns each into a dialog.
 */
public enum AlertType {
    ALERT_BACK,
    ALERT_REMOTE_NETWORK_ERROR,
    ALERT_FACE_FAIL_OVER_MAX_TIME
}
