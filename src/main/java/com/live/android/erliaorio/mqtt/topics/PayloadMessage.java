/*
 * Pairs any data object with the System.currentTimeMillis() value taken when the wrapper is built;
 * both fields are final.
 */
package com.live.android.erliaorio.mqtt.topics;

public class PayloadMessage {
    // 消息创建时间戳
    private final long messageTime;
    // 数据
    private final Object data;

    public PayloadMessage(Object data) {
        this.data = data;
        this.messageTime = System.currentTimeMillis();
    }

    public Object getData() {
        return data;
    }

    public long getMessageTime() {
        return messageTime;
    }
}
