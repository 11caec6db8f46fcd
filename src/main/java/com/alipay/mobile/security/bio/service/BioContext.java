/*
 * Lets a bio check fetch a shared service by its class and reach the Android context it runs in.
 */
package com.alipay.mobile.security.bio.service;

import android.content.Context;

/**
 * What a bio check runs in: the Android context and the services (configs, devices) by type.
 */
public interface BioContext {

    <T> T getService(Class<T> type);

    Context getContext();
}
