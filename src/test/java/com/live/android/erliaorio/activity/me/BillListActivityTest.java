package com.live.android.erliaorio.activity.me;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.WalletState;

/** The bill list (gain page) as the server computes it from paid orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WalletTestApp.class)
public class BillListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppFlow.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void paidRechargeShowsAsAGain() {
        Store.User me = AppFlow.storedSession(server, "13800000006", 1);
        WalletState w = WalletState.of(server);
        WalletState.Pack pack = w.pack(102);
        // an order the test pays, and one left unpaid (not a gain)
        w.newOrder(me.uid, pack, 2);
        w.newOrder(me.uid, pack, 2);
        w.pay(w.ordersOf(me.uid).get(0).id);

        BillListActivity a = Robolectric.buildActivity(BillListActivity.class).setup().get();
        runUntil("gain row", () -> {
            TextView number = a.findViewById(R.id.numberTv);
            return number != null && "+300".equals(number.getText().toString());
        });
        assertEquals("充值", ((TextView) a.findViewById(R.id.nameTv)).getText().toString());
    }
}
