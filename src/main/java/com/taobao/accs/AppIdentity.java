/*
 * Exposes an application id through a single accessor.
 */
package com.taobao.accs;

public interface AppIdentity
{

    /**
     *获取appId
     * @return appId
     */
    String getAppId();


}
