/*
 * Stand-in for ITLogController of Alibaba's separate TLog library (com.taobao.tao.log), which no
 * registry serves. Written from the calls in com.taobao.logutil.TLogBridge.
 */
package com.taobao.tao.log;

public interface ITLogController {

    /**
     * The level in force for tag; a null tag gives the default level.
     */
    LogLevel getLogLevel(String tag);
}
