/*
 * Drives the recharge screens against the stub server's wallet. Each test logs in a stored user
 * with a balance of 50 and waits for the package grid and the balance to show. It then taps
 * recharge to create one order and checks what reaches the balance. In the shown code only
 * wallet.pay sets an order's paid flag, which lives on the server. The WeChat mini-program reply
 * is faked by handing a response to WXEntryActivity.
 */
package com.live.android.erliaorio.activity.me;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.recharge.RechargeLimiterActivity;
import com.live.android.erliaorio.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.WalletState;

/** Recharge against the replacement server: orders stay unpaid until the test pays them. */
@RunWith(RobolectricTestRunner.class)
public class RechargeMainActivityTest extends AppServerTest {
    /**
     * The logged-in user as the stub store holds it; tests read its jewel field to see the
     * server-side balance.
     */
    private Store.User me;
    /**
     * Server wallet state, queried for this user's orders and used to mark an order paid.
     */
    private WalletState wallet;

    @Before
    public void setUp() throws Exception {
        me = AppFlow.storedSession(server, "13800000001", 1);
        // Starting balance; orderFirstPackage waits for the screen to show exactly "50", so
        // changing it means changing that check and the expected sums.
        me.jewel = 50;
        wallet = WalletState.of(server);
        // The device has the Alipay app (the app only checks that it is there)
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers the package with Robolectric's package manager so the app's installed-app
        // check passes and the recharge button goes on to place an order.
        shadowOf(AppFlow.app().getPackageManager()).installPackage(alipay);
    }

    /**
     * Shared by all tests: it takes RechargeMainActivity or a subclass such as
     * RechargeLimiterActivity. It returns once exactly one order exists for the user and the
     * loading flag is cleared, so callers may read ordersOf(me.uid).get(0).
     */
    private RechargeMainActivity orderFirstPackage(ActivityController<? extends RechargeMainActivity> ctl) {
        RechargeMainActivity a = ctl.get();
        // Both the catalogue and the balance must have loaded before the tap, otherwise the tap
        // could come before the screen has its data.
        runUntil("catalogue", () -> ((GridView) a.findViewById(R.id.grid_view)).getAdapter().getCount() > 0
                && "50".equals(jewel(a)));
        AppFlow.click(a, R.id.recharge_btn);
        // Waiting for loadingShown to drop as well keeps the next step from racing the reply to
        // the order request.
        runUntil("order", () -> wallet.ordersOf(me.uid).size() == 1 && !a.loadingShown);
        return a;
    }

    private static String jewel(RechargeMainActivity a) {
        return ((TextView) a.findViewById(R.id.jewel_tv)).getText().toString();
    }

    /** WeChat's answer, as the app would get it back from the mini-program. */
    private static void miniProgramSaysPaid() {
        // setup() runs the entry activity through its lifecycle so onResp can be called on it
        // directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // The string the test uses as the paid answer; it names no order.
        resp.extMsg = "true";
        entry.onResp(resp);
    }

    @Test
    public void unpaidOrderLeavesTheBalance() {
        ActivityController<RechargeMainActivity> ctl = Robolectric.buildActivity(RechargeMainActivity.class).setup();
        RechargeMainActivity a = orderFirstPackage(ctl);
        // Even a "paid" answer from the client side adds nothing while the server's order is unpaid
        miniProgramSaysPaid();
        ((TextView) a.findViewById(R.id.jewel_tv)).setText("");
        // The label was cleared just above, so the pause/resume refresh has to write a new value;
        // the wait below can then only pass on a fresh read.
        ctl.pause().resume();
        runUntil("balance from the server", () -> !jewel(a).isEmpty());
        // Server balance, shown balance and the order's paid flag must all be unchanged.
        assertEquals(50, me.jewel);
        assertEquals("50", jewel(a));
        assertEquals(false, wallet.ordersOf(me.uid).get(0).paid);
    }

    @Test
    public void paidOrderAddsExactlyItsPackage() {
        ActivityController<RechargeMainActivity> ctl = Robolectric.buildActivity(RechargeMainActivity.class).setup();
        RechargeMainActivity a = orderFirstPackage(ctl);
        WalletState.Order order = wallet.ordersOf(me.uid).get(0);
        // The order is paid on the server before the mini-program answer is delivered.
        wallet.pay(order.id);
        miniProgramSaysPaid();
        // Example: a package of 60 jewels with an award of 6 gives expected = 50 + 60 + 6 = 116;
        // the award must be counted exactly once.
        int expected = 50 + order.pack.jewel + order.pack.awardExtra;
        runUntil("balance from the server", () -> String.valueOf(expected).equals(jewel(a)));
        assertEquals(expected, me.jewel);
    }

    @Test
    public void limitedOfferOrdersItsOwnPackage() {
        // The limited-offer subclass goes through the same helper, and its first package must be
        // ordered on the server as code 201.
        orderFirstPackage(Robolectric.buildActivity(RechargeLimiterActivity.class).setup());
        assertEquals(201, wallet.ordersOf(me.uid).get(0).pack.code);
    }
}
