/*
 * Registers the test object on the default EventBus, passes one type-3001 broadcast with an empty
 * msgId to AppBroadcastMsgProcessor, and checks the single MessageEvent it posts. The three
 * assertions on the same code show that the recall and delete constants hold one value, so
 * listeners keyed on any of them receive the notice.
 */
package com.live.android.erliaorio.app;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.mqtt.messages.processors.app.AppBroadcastMsgProcessor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A recall notice posted by the MQTT processor reaches the names the message tabs and the chat
 * page listen under.
 */
@RunWith(RobolectricTestRunner.class)
public class EventPairTest {
    public final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Test
    public void recallReachesDeleteListeners() {
        EventBus.getDefault().register(this);
        try {
            new AppBroadcastMsgProcessor().process("t", JsonParser.parseString(
                    "{\"type\":3001,\"msgId\":\"\",\"content\":\"95270<>f1\"}"));
        } finally {
            // Unregistering in finally removes this instance from the shared default bus even when
            // process throws.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        int code = events.get(0).getMessageEventCode();
        assertEquals(KeywordTokens.MESSAGE_DELETED, code);
        assertEquals(EventCodes.deleteMessageCode, code);
        assertEquals(KeywordTokens.EVENT_RECALL_MESSAGE, code);
        // The content reaches the listener unchanged, with its separator still in place.
        assertEquals("95270<>f1", events.get(0).getMessageEventData());
    }
}
