/*
 * INIT is the only constant, so every frame's type holds that one value.
 */
package com.alipay.zoloz.toyger.frame;

/**
 * What a frame is; every frame starts as INIT.
 */
public enum FrameType {
    INIT
}
