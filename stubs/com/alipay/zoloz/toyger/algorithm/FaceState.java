// Stand-in for the native Toyger face algorithm's face state
// com.alipay.zoloz.toyger.algorithm.FaceState (native library that can't be had). Plain stand-in:
// a holder the algorithm would fill per frame.
package com.alipay.zoloz.toyger.algorithm;

public class FaceState {
}
