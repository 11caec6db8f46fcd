/*
 * Carries an event code fixed at construction plus a mutable extra value and message; the
 * one-argument constructor leaves extra at 0 and message null.
 */
package anet.channel.event;

public class EventInfo {
    final public int code;
    public int extra;
    public String message;

    public EventInfo(int code) {
        this.code = code;
    }

    public EventInfo(int code, int extra, String message) {
        this.code = code;
        this.extra = extra;
        this.message = message;
    }
}
