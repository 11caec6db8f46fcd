/*
 * An ERROR event that turns a throwable's printed stack trace and an error code into the "er" and
 * "ea" fields. Both are captured when the event is built.
 */
package com.tencent.stat.event;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorEvent extends StatEvent {
    private String stackTrace;
    private int errorCode;
    private int maxStackDepth = 100;

    public ErrorEvent(Context context, int sessionIndex, int errorCode, Throwable throwable) {
        super(context, sessionIndex);
        // A null throwable throws NullPointerException here.
        StackTraceElement[] elements = throwable.getStackTrace();
        // Truncate overly deep stack traces
        if(elements != null && elements.length > this.maxStackDepth) {
            StackTraceElement[] truncated = new StackTraceElement[this.maxStackDepth];

            for(int i = 0; i < this.maxStackDepth; ++i) {
                truncated[i] = elements[i];
            }

            // This changes the caller's throwable itself, so it stays cut to 100 frames after the
            // event is built.
            throwable.setStackTrace(truncated);
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // The trace is captured once, so later changes to the throwable never reach the payload.
        this.stackTrace = stringWriter.toString();
        this.errorCode = errorCode;
        printWriter.close();
    }

    @Override
    public EventType getType() {
        return EventType.ERROR;
    }

    @Override
    public boolean fillPayload(JSONObject object) throws JSONException {
        object.put("er", this.stackTrace);
        object.put("ea", this.errorCode);
        return true;
    }
}
