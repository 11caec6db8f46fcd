package com.alipay.zoloz.toyger.base;

/**
 * Base of the algorithm stages, typed on what a stage works on.
 */
public abstract class BaseModule<T> {
}
