package com.coloros.ocs.base.common.api;

import com.coloros.ocs.base.common.AuthResult;

/**
 * A request to the capability service answering with a T.
 */
public interface Request2<T> {

    void onResult(T result);

    void onFailure(AuthResult result);
}
