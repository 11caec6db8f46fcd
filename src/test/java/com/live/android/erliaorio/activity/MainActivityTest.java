/*
 * Tests MainActivity for a user whose session is stored in setUp. visible finds the single shown
 * fragment to tell which tab is up. Two tests pass a MessageInfo extra, once at creation and once
 * through onNewIntent, then read the activity MainActivity starts in response.
 */
package com.live.android.erliaorio.activity;

import static com.live.android.erliaorio.AppFlow.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.activity.message.ChatSystemActivity;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.fragment.ContactFragment;
import com.live.android.erliaorio.fragment.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MainActivity: tab switching and the notification's messageInfo routing. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppServerTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.storedSession(server, "13200000001", 1);
    }

    /**
     * Returns the only fragment that is not hidden, or null when all are hidden. It fails with
     * "one tab at a time" if two are shown.
     */
    private Fragment visible(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals("one tab at a time", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(visible(main) instanceof MainFragment);
        // Tapping the message tab shows ContactFragment and moves the selected state from the home
        // tab.
        main.findViewById(R.id.tab_message).performClick();
        assertTrue(visible(main) instanceof ContactFragment);
        assertTrue(main.findViewById(R.id.tab_message).isSelected());
        assertFalse(main.findViewById(R.id.tab_home).isSelected());
        // selectHomeTab switches back without a tap.
        main.selectHomeTab();
        assertTrue(visible(main) instanceof MainFragment);
    }

    @Test
    public void chatNotificationOpensTheChat() {
        MessageInfo info = new MessageInfo();
        // With this msgType, the activity opens the personal chat with the sender. Its uid and
        // name must come from fromUid and fromUsername.
        info.setMsgType(8001);
        info.setDirection(0);
        info.setFromUid(100777);
        info.setFromUsername("小美");
        Intent intent = new Intent(app(), MainActivity.class).putExtra("messageInfo", info);
        // Routing happens during creation, so the started intent can be read right after setup.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatPersonalActivity.class.getName(), chat.getComponent().getClassName());
        // The uid travels as a long extra, so the int is widened for the comparison.
        assertEquals(100777, chat.getLongExtra("uid", 0));
        assertEquals("小美", chat.getStringExtra("name"));
    }

    @Test
    public void systemNotificationOpensTheSystemMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears intents started during creation, so the next one read is the one onNewIntent
        // started.
        shadowOf(app()).clearNextStartedActivities();
        MessageInfo info = new MessageInfo();
        // This msgType routes to the system messages screen, which receives the same value as its
        // type extra.
        info.setMsgType(3002);
        main.onNewIntent(new Intent(app(), MainActivity.class).putExtra("messageInfo", info));
        Intent system = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatSystemActivity.class.getName(), system.getComponent().getClassName());
        assertEquals(3002, system.getIntExtra("type", 0));
    }
}
