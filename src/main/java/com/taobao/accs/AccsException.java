/*
 * Checked exception that writes an "errorCode = " line before the normal stack trace.
 */
package com.taobao.accs;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 *
 * ACCS异常，打印堆栈时附带错误码
 *
 */
public class AccsException extends Exception {
    private int errorCode;
    /**
     * 构造方法
     *
     * @param detailMessage 异常信息
     */
    public AccsException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Both printStackTrace overloads print the code first, so it appears above the trace whichever
     * stream type is used.
     */
    @Override
    public void printStackTrace(PrintStream s)
    {
        s.println("errorCode = "+errorCode);
        super.printStackTrace(s);
    }

    @Override
    public void printStackTrace(PrintWriter s)
    {
        s.println("errorCode = "+errorCode);
        super.printStackTrace(s);
    }

}
