/*
 * Its single method takes no arguments, so it does not say which dialog timed out.
 */
package com.alipay.zoloz.toyger.ui;

/**
 * Told when a dialog's countdown runs out before a button was chosen.
 */
public interface CountdownListener {
    void onCountdownTimeout();
}
