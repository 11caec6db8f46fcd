/*
 * Shared static state for opening the authorization page. The atomic flag supports compare-and-set
 * between threads, and volatile makes plain writes visible to other threads; the times start at
 * zero.
 */
package com.chuanglan.shanyan_sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 拉起授权页的全局状态
 */
public class GlobalState {
    /** 授权页未在显示时为 true；拉起时置 false，授权页关闭后恢复 */
    public static final AtomicBoolean canOpenLoginAuth = new AtomicBoolean(true);
    public static volatile boolean loginAuthPending = false;
    public static volatile long openLoginAuthTime = 0L;
    public static volatile long openLoginAuthUptime = 0L;
    public static volatile long startOpenLoginAuthTime = 0L;
}
