/*
 * Operations the dialog layer calls on the running check: pause detection, stop the timer, record
 * alerts and clicks, restart or retry, confirm, and finish with an error code and sub code.
 */
package com.alipay.zoloz.toyger.workspace;

/**
 * The running face check, as the dialog controller drives it.
 */
public interface WorkspaceHost {
    void pauseDetection();

    void stopTimer();

    void onAlertShown(String title);

    void finishWithResult(int errorCode, String subCode);

    void logButtonClick(String buttonText, String title);

    void restart();

    void retryRemote();

    void setConfirmed(boolean confirmed);
}
