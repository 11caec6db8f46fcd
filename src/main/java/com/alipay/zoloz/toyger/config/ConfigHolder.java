/*
 * Gives ToygerCallback with DetectState and MirroredConfig as type arguments a single interface
 * name.
 */
package com.alipay.zoloz.toyger.config;

import com.alipay.zoloz.toyger.ToygerCallback;

public interface ConfigHolder extends ToygerCallback<DetectState, MirroredConfig> {
}
