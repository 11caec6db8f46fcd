/*
 * Serializable holder for the IM connection settings returned at login: server URL, client id,
 * user name and password. Each has a getter and setter with no checks.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * IM 连接配置（登录返回的 imSetting）。
 */
public class ImConnectInfo implements Serializable {

    private String url;
    private String clientId;
    private String userName;
    /**
     * Held as plain text and, as a non-transient field of a Serializable class, written out
     * whenever the object is serialized.
     */
    private String pwd;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
