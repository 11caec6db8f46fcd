/*
 * Each test starts SplashActivity with a different device and server state, then follows with next
 * to the screen it routes to. The states are a fresh install, introduce turned off with no
 * session, a stored session, and a stored session whose user the server has banned. The server
 * comes from AppServerTest and the sessions from storedSession.
 */
package com.live.android.erliaorio.activity;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.next;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.activity.unlogin.IntroduceActivity;
import com.live.android.erliaorio.activity.unlogin.LoginGuideActivity;
import com.live.android.erliaorio.bean.ForbidInfo;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The launcher's four routes, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppServerTest {
    @Test
    public void firstRunShowsTheIntroThenTheLoginGuide() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        IntroduceActivity intro = next(IntroduceActivity.class);
        // The default passed here is true, so reading false proves the intro wrote the flag.
        assertFalse(AppConfigSharedPreferences.getAppInfoBoolean(app(), "introduce", true));
        intro.findViewById(com.live.android.erliaorio.R.id.introduce_start_btn).performClick();
        next(LoginGuideActivity.class);
    }

    @Test
    public void noSessionGoesToTheLoginGuide() {
        AppConfigSharedPreferences.setAppInfoBoolean(app(), "introduce", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginGuideActivity.class);
    }

    @Test
    public void storedSessionReachesMainOnTheHomeTab() {
        AppFlow.storedSession(server, "13800000001", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        assertTrue(main.findViewById(com.live.android.erliaorio.R.id.tab_home).isSelected());
    }

    @Test
    public void bannedAccountIsLoggedOutAndShownTheBan() {
        Store.User u = AppFlow.storedSession(server, "13800000002", 1);
        // Bans the stored user on the server with a reason, title, end date and note.
        server.store.ban(u.uid, "违规发言", "封禁通知", "2099-01-01", "如有疑问请联系客服");
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginGuideActivity guide = next(LoginGuideActivity.class);
        // The guide receives the ban as a forbidInfo extra, along with dialog=true.
        ForbidInfo info = (ForbidInfo) guide.getIntent().getSerializableExtra("forbidInfo");
        assertEquals("违规发言", info.getForbid_reason());
        assertTrue(guide.getIntent().getBooleanExtra("dialog", false));
        // The stored session is cleared asynchronously; the uid reading 0, its default, shows the
        // logout happened.
        runUntil("session cleared", () -> UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0) == 0);
    }
}
