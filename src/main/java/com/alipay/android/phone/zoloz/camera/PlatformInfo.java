package com.alipay.android.phone.zoloz.camera;

/**
 * Camera platform description. It names no platform of its own, so checks read the platform as
 * "Android".
 */
public class PlatformInfo {
}
