package com.alipay.zoloz.toyger.upload;

/**
 * Receiver a workspace hands its upload results to.
 */
public interface UploadCallback {
}
