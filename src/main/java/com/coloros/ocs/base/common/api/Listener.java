package com.coloros.ocs.base.common.api;

import com.coloros.ocs.base.common.AuthResult;

/**
 * Told whether connecting to the capability service worked.
 */
public interface Listener {

    void onConnectionSucceed();

    void onConnectionFailed(AuthResult result);
}
