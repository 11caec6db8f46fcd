package com.taobao.accs;

/**
 * appKey和appSecret的定义
 */
public interface AppCredentials {

    /**
     *
     * @return appSecret
     */
    String getAppSecret();


    /**
     *
     * @return appKey
     */
    String getAppKey();
}
