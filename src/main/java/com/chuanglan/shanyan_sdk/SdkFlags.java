/*
 * Process-wide flags shared by the SDK's flows. Atomic fields allow compare-and-set handoffs
 * between threads, and volatile fields make plain writes visible. Everything starts cleared:
 * false, zero or null.
 */
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.callback.AuthListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 流程标记
 */
public class SdkFlags {
    /** 取号流程进行中 */
    public static final AtomicBoolean running = new AtomicBoolean(false);
    /** 取号进行中时又收到的拉起授权页请求 */
    public static final AtomicBoolean pendingRetry = new AtomicBoolean(false);
    /** 0 未初始化，1 初始化中，2 初始化成功 */
    public static final AtomicInteger initState = new AtomicInteger(0);
    public static final AtomicBoolean initRunning = new AtomicBoolean(false);
    public static final AtomicBoolean callbackPending = new AtomicBoolean(false);
    public static final AtomicBoolean checkPending = new AtomicBoolean(false);
    public static final AtomicBoolean loginFailed = new AtomicBoolean(false);
    /** 用户已在授权页点击一键登录，结果交给 UiListener */
    public static volatile boolean oneKeyMode = false;
    public static volatile long loginStartTime = 0L;
    public static volatile long authStartTime = 0L;
    public static volatile int loginTypeCode = 0;
    public static volatile long switchTimeBase = 0L;
    public static volatile int processType = 0;
    public static volatile boolean debugTrace = false;
    /**
     * Volatile, so whichever thread sets the listener, other threads read the latest one.
     */
    public static volatile AuthListener authListener;
}
