/*
 * Holds one lazily created OkHttpClient for the whole process, so every caller of getClient shares
 * its connection pool and its 15-second read, write and connect timeouts.
 */
package com.live.android.erliaorio.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HttpClient单例封装类
 */
public class HttpClientHolder {

    private OkHttpClient client = new OkHttpClient.Builder()
                .
                        readTimeout(15000, TimeUnit.MILLISECONDS).
                writeTimeout(15000, TimeUnit.MILLISECONDS).
                connectTimeout(15000, TimeUnit.MILLISECONDS).
                build();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed holder
     * to other threads.
     */
    private static volatile HttpClientHolder instance;

    private HttpClientHolder() {

    }

    /**
     * 双重检查 单例安全
     */
    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

}
