/*
 * Checked exception, since it extends Exception, so callers must catch or declare it. Its four
 * constructors only pass the message and cause on to the superclass.
 */
package com.live.android.erliaorio.mqtt;

/**
 * mqtt使用的操作项不支持
 */
public class MqttUnsupportedOperationException extends Exception{

    public MqttUnsupportedOperationException() {
    }

    public MqttUnsupportedOperationException(String s) {
        super(s);
    }

    public MqttUnsupportedOperationException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public MqttUnsupportedOperationException(Throwable throwable) {
        super(throwable);
    }
}
