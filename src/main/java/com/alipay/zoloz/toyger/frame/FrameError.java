/*
 * The enum has only one constant, so every frame's error value is NORMAL.
 */
package com.alipay.zoloz.toyger.frame;

/**
 * Error state of a frame; NORMAL means none.
 */
public enum FrameError {
    NORMAL
}
