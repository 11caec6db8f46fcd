/*
 * Checks the withdraw screens against the stub server. setUp gives the logged-in user 30 income
 * from one gift. The tests read that back as income, as money and as the withdraw records total.
 * The withdraw flow is followed through two server states. With no bound withdraw phone, the
 * button asks BindPhoneActivity for one. With a bound phone, the button opens the apply page in
 * GeneralWebViewActivity.
 */
package com.live.android.erliaorio.activity.me;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.GeneralWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.HomeState;
import stubserver.Store;
import stubserver.WalletState;

/** Withdraw info and the withdraw phone, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawMainActivityTest extends AppServerTest {
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = AppFlow.storedSession(server, "13800000002", 2);
        // A second user is needed as the gift's sender.
        Store.User fan = server.store.createUser("13800000003", "pwd", 1, "粉丝");
        // One gift worth 30 to me; the tests expect this to show as income 30 and as money ￥3.00.
        HomeState.of(server).recordGift(fan.uid, me.uid, "玫瑰", "", 30);
    }

    @Test
    public void withdrawWithoutABoundPhoneAsksForOne() {
        WithdrawMainActivity a = Robolectric.buildActivity(WithdrawMainActivity.class).setup().get();
        runUntil("income", () -> "30".equals(((TextView) a.findViewById(R.id.charm_tv)).getText().toString()));
        assertEquals("￥3.00", ((TextView) a.findViewById(R.id.money_tv)).getText().toString());

        AppFlow.click(a, R.id.withdraw_btn);
        // Robolectric records the startActivityForResult call instead of running it; the test
        // inspects it and later answers it itself.
        ShadowActivity.IntentForResult bind = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        // The bind screen must be started with type 3.
        assertEquals(3, bind.intent.getIntExtra("type", 0));

        // The phone is bound on the server (as BindPhoneActivity type 3 does), which answers 1307
        WalletState w = WalletState.of(server);
        // The phone is written under the wallet's lock, and before the result is delivered, so the
        // app's next request already sees it.
        synchronized (w) {
            w.withdrawPhones.put(me.uid, "13800000002");
        }
        // The test expects result code 1307 for the bind request to make the screen load withdraw
        // info again.
        shadowOf(a).receiveResult(bind.intent, 1307, null);
        // The tap is retried inside the wait because the refreshed info arrives asynchronously.
        // Only a started GeneralWebViewActivity intent whose url ends in the apply page ends the
        // wait.
        runUntil("withdraw info again", () -> {
            AppFlow.click(a, R.id.withdraw_btn);
            Intent next = shadowOf(a).getNextStartedActivity();
            return next != null && GeneralWebViewActivity.class.getName().equals(next.getComponent().getClassName())
                    && next.getStringExtra("url").endsWith("files/withdraw/apply.html");
        });
    }

    @Test
    public void incomeRecordsShowTheGiftsReceived() {
        WithdrawRecordActivity a = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        // The records screen totals the same single gift, so 30 is expected.
        runUntil("income total", () -> "30".equals(((TextView) a.findViewById(R.id.charm_total_tv)).getText().toString()));
    }
}
