/*
 * Maps each stats event kind to the integer written as its type code; each constant's code is
 * fixed.
 */
package com.tencent.stat.event;

/**
 * The "et" value of each event kind.
 */
public enum EventType {
    PAGE_VIEW(1),
    SESSION_ENV(2),
    ERROR(3),
    CUSTOM(1000),
    ADDITION(1001);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
