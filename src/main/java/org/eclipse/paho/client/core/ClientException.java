/*
 * Reports client failures by an integer reason code, which ErrorMessages turns into the message
 * text. It can also carry a cause, kept in its own field rather than passed to Exception.
 */
package org.eclipse.paho.client.core;

import org.eclipse.paho.client.core.internal.ErrorMessages;

/**
 * 客户端异常
 * 
 */
public class ClientException extends Exception
{
    private static final long serialVersionUID = 300L;

    private int reasonCode;
    private Throwable cause; // 异常原因
    
    public ClientException(int reasonCode)
    {
        super();
        this.reasonCode = reasonCode;
    }

    public ClientException(Throwable cause)
    {
        super();
        // An exception built from a cause alone uses reason code 0.
        this.reasonCode = 0;
        this.cause = cause;
    }

    public ClientException(int reasonCode, Throwable cause)
    {
        super();
        this.reasonCode = reasonCode;
        this.cause = cause;
    }

    @Override
    public Throwable getCause()
    {
        return this.cause;
    }

    @Override
    public String getMessage()
    {
        return ErrorMessages.getMessage(reasonCode);
    }

    public String toString()
    {
        // Formats the looked-up message with the code in parentheses, then appends the cause after
        // a dash when one is set.
        String result = getMessage() + " (" + reasonCode + ")";
        if (cause != null)
            result += " - " + cause.toString();

        return result;
    }

}
