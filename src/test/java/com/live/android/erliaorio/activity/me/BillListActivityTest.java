/*
 * Checks that the gain page lists only paid orders. A session user gets two orders for the same
 * pack, and only the first is paid through the test server. The activity's list must then hold one
 * bill row that reads +300 under the recharge label.
 */
package com.live.android.erliaorio.activity.me;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.WalletState;

/** The bill list (gain page) as the server computes it from paid orders. */
@RunWith(RobolectricTestRunner.class)
public class BillListActivityTest extends AppServerTest {
    @Test
    public void paidRechargeShowsAsAGain() {
        Store.User me = AppFlow.storedSession(server, "13800000006", 1);
        WalletState w = WalletState.of(server);
        WalletState.Pack pack = w.pack(102);
        // an order the test pays, and one left unpaid (not a gain)
        w.newOrder(me.uid, pack, 2);
        w.newOrder(me.uid, pack, 2);
        // ordersOf(me.uid).get(0) is the first order created; the second stays unpaid, so the item
        // count of 1 shows that unpaid orders are left out of the list.
        w.pay(w.ordersOf(me.uid).get(0).id);

        BillListActivity a = Robolectric.buildActivity(BillListActivity.class).setup().get();
        // the gain page's list (the first page); a row of type 0 is a bill, type 1 the empty view
        runUntil("gain row", () -> a.findViewById(R.id.rv) != null
                && ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemViewType(0) == 0);
        RecyclerView rv = a.findViewById(R.id.rv);
        // The test creates and binds the row by hand through the adapter, so it can read the row's
        // text views without laying the list out.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("+300", ((TextView) row.itemView.findViewById(R.id.numberTv)).getText().toString());
        assertEquals("充值", ((TextView) row.itemView.findViewById(R.id.nameTv)).getText().toString());
    }
}
