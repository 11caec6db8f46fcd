/*
 * Stand-in for LogLevel of Alibaba's separate TLog library (com.taobao.tao.log), which no
 * registry serves. Written from the calls in com.taobao.logutil.TLogBridge.
 */
package com.taobao.tao.log;

/**
 * Levels from most to least verbose; L logs nothing.
 */
public enum LogLevel {
    V, D, I, W, E, L
}
