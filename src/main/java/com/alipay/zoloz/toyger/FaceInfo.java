package com.alipay.zoloz.toyger;

/**
 * Marks the face attributes handed from the algorithm to the screen.
 */
public interface FaceInfo {
}
