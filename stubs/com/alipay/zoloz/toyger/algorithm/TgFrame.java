// Stand-in for the native Toyger face algorithm's frame
// com.alipay.zoloz.toyger.algorithm.TgFrame (native library that can't be had). Plain stand-in:
// a holder the camera frame would be put in for the algorithm.
package com.alipay.zoloz.toyger.algorithm;

public class TgFrame {
}
