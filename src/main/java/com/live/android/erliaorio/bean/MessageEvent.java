/*
 * Untyped event posted through EventBus. A numeric code names the event, and two Object slots plus
 * an int index carry whatever payload the sender chose, so receivers must know from the code which
 * runtime types to cast the object and data slots to.
 */
package com.live.android.erliaorio.bean;

/**
 * EventBus 事件：code 区分事件，object / data 携带内容，index 为附加序号或类型。
 */
public class MessageEvent {
    private int messageEventCode;
    private Object messageEventObject;
    private Object messageEventData;
    private int index;

    /**
     * Leaves the code at 0, the object and data slots null and the index 0 until the setters are
     * called.
     */
    public MessageEvent() {
    }

    /**
     * Only the code is set; the object and data slots stay null and the index stays 0.
     */
    public MessageEvent(int messageEventCode) {
        this.messageEventCode = messageEventCode;
    }

    public int getMessageEventCode() {
        return messageEventCode;
    }

    // 与 getMessageEventCode 同一个值
    public int getCode() {
        return messageEventCode;
    }

    public void setMessageEventCode(int messageEventCode) {
        this.messageEventCode = messageEventCode;
    }

    public Object getMessageEventObject() {
        return messageEventObject;
    }

    public void setMessageEventObject(Object messageEventObject) {
        this.messageEventObject = messageEventObject;
    }

    public Object getMessageEventData() {
        return messageEventData;
    }

    public void setMessageEventData(Object messageEventData) {
        this.messageEventData = messageEventData;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
