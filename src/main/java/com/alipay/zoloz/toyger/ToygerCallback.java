package com.alipay.zoloz.toyger;

/**
 * Receiver of the algorithm's results, typed on the state (S) and the face attributes (T) it hands
 * on.
 */
public interface ToygerCallback<S, T> {
}
