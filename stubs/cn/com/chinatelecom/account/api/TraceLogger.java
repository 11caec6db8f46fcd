/*
 * Stand-in for China Telecom's account SDK (cn.com.chinatelecom.account.api), which can't be had:
 * the trace log sink given to CtAuth.init.
 */
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable throwable);
}
