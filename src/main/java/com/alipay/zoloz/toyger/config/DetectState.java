package com.alipay.zoloz.toyger.config;

/**
 * State of the face detection that goes with the face attributes to a ConfigHolder.
 */
public class DetectState {
}
