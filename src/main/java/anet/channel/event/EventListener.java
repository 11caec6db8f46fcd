/*
 * Callback invoked with a session, an event number and its EventInfo.
 */
package anet.channel.event;

import anet.channel.Session;

public interface EventListener {
    void onEvent(Session session, int event, EventInfo eventInfo);
}
