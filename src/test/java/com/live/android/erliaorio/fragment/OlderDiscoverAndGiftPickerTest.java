/*
 * Runs two screens end to end under Robolectric against the AppServerTest server: the older
 * DiscoverFragment, hosted in a bare FragmentActivity, and GiftDialog. Each test seeds the
 * server's Store and HomeState first, then builds the screen. It waits with runUntil for network
 * results to reach the views, taps through ScreenFlow, and checks both what the views show and
 * what the server recorded.
 */
package com.live.android.erliaorio.fragment;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static com.live.android.erliaorio.fragment.ScreenFlow.all;
import static com.live.android.erliaorio.fragment.ScreenFlow.row;
import static com.live.android.erliaorio.fragment.ScreenFlow.started;
import static com.live.android.erliaorio.fragment.ScreenFlow.tap;
import static com.live.android.erliaorio.fragment.ScreenFlow.tapLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.widget.MyGridView;
import com.live.android.erliaorio.widget.dialog.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.HomeState;
import stubserver.Store;

/** The older discover page and the gift picker, which nothing in the app opens now. */
@RunWith(RobolectricTestRunner.class)
public class OlderDiscoverAndGiftPickerTest extends AppServerTest {

    /**
     * Creates a user and logs them in, so they appear in other users' lists.
     */
    private Store.User online(String number, int gender, String name) {
        Store.User u = server.store.createUser(number, "pwd", gender, name);
        server.store.login(u);
        return u;
    }

    /**
     * Gives the drawable resource an ImageView was set from, which is how the full and half heart
     * icons are told apart.
     */
    private static int heart(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void olderDiscoverShowsTheGreetQuotaAndTheUsersAndAGreetSpendsOne() {
        Store.User me = AppFlow.storedSession(server, "13600000001", 1);
        Store.User woman = online("13600000002", 2, "小红");
        // Giving the caller a greeting text with defaultWay 0 lets the greet go through; with no
        // greeting set, the server refuses greets.
        HomeState.of(server).greeting(me.uid).text = "你好";
        HomeState.of(server).greeting(me.uid).defaultWay = 0;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoverFragment discover = new DiscoverFragment();
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        View page = discover.getView();
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv);
        TextView count = (TextView) page.findViewById(R.id.count_tv);

        runUntil("user list", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("小红", ((TextView) row(rv, R.id.name_tv, 0)).getText().toString());
        // The quota reaches its view apart from the list, so it gets its own wait; with 10 left,
        // the fifth heart shows full.
        runUntil("greet quota", () -> "10".equals(count.getText().toString()));
        assertEquals(R.drawable.icon_dis_heart_20, heart(page, R.id.heart_img5));

        // tapLater keeps this tap clear of the app's 1000 ms tap debounce.
        tapLater(row(rv, R.id.say_hi_img, 0));
        runUntil("greeted on the server", () -> HomeState.of(server).greeted(me.uid, woman.uid));
        // After the greet the quota reloads to 9, the fifth heart drops to half, and a +1 and a
        // digits:two-digit countdown appear; the countdown must then change on its own.
        runUntil("quota reloaded", () -> "9".equals(count.getText().toString()));
        assertEquals(R.drawable.icon_dis_heart_half_20, heart(page, R.id.heart_img5));
        assertEquals("+1", ((TextView) page.findViewById(R.id.add_count_tv)).getText().toString());
        TextView limit = (TextView) page.findViewById(R.id.limit_time_tv);
        String shown = limit.getText().toString();
        assertTrue(shown, shown.matches("\\d+:\\d\\d"));
        runUntil("countdown ticks", () -> !shown.equals(limit.getText().toString()));

        // the greeted row now opens the chat
        tapLater(row(rv, R.id.say_hi_img, 0));
        // started skips any other screen started meanwhile and returns the chat intent, whose uid
        // extra must be the woman's.
        assertEquals(woman.uid, started(ChatPersonalActivity.class).getLongExtra("uid", 0));
    }

    @Test
    public void giftPickerShowsTheGiftsInPagesOfEightWithTheBalanceAndOneSelection() {
        Store.User me = AppFlow.storedSession(server, "13600000011", 1);
        // The balance set here is what the picker must store locally under jewel.
        me.jewel = 300;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftDialog dialog = GiftDialog.init();
        dialog.show(host.getSupportFragmentManager());
        // The dialog adds its three tab fragments after show returns, so the wait covers both
        // isAdded and the child count; the first child is the tab checked below.
        runUntil("three gift tabs", () -> dialog.isAdded() && dialog.getChildFragmentManager().getFragments().size() == 3);
        View picker = dialog.getChildFragmentManager().getFragments().get(0).getView();
        ViewPager pages = (ViewPager) picker.findViewById(R.id.pager);
        // 9 gifts in the catalogue: a page of 8 and a page of 1, with the page dots
        runUntil("gift pages", () -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, ((android.view.ViewGroup) picker.findViewById(R.id.page_control_view)).getChildCount());
        assertEquals(300, UserInfoSharedPreference.getUserInfoInt(app(), "jewel", 0));

        List<MyGridView> grids = lay(picker);
        assertEquals(8, grids.get(0).getAdapter().getCount());
        assertEquals(1, grids.get(1).getAdapter().getCount());
        assertEquals("玫瑰", ((TextView) grids.get(0).getChildAt(0).findViewById(R.id.gift_name_tv)).getText().toString());
        // Before any tap, the first cell of the first page carries the hover mark.
        assertEquals(R.drawable.bg_gift_hover, mark(grids.get(0), 0));

        // a gift on the second page takes the one selection over
        tap(grids.get(1).getChildAt(0).findViewById(R.id.gift_ll));
        grids = lay(picker);
        assertEquals("游艇", ((TextView) grids.get(1).getChildAt(0).findViewById(R.id.gift_name_tv)).getText().toString());
        assertEquals(R.drawable.bg_gift_hover, mark(grids.get(1), 0));
        // The earlier cell loses its mark, so the selection moved rather than being added.
        assertEquals(0, mark(grids.get(0), 0));
    }

    /** Lays the picker out as its window would, and gives its page grids in page order. */
    private static List<MyGridView> lay(View picker) {
        // An exact 1080 by 1600 measure and layout give the ViewPager and grids real children;
        // grids never laid out would have none for getChildAt. Sorting by item count, largest
        // first, puts the 8-gift page before the 1-gift page whatever order the views sit in.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 1600);
        List<MyGridView> grids = all(picker, MyGridView.class);
        grids.sort(java.util.Comparator.comparingInt(g -> -g.getAdapter().getCount()));
        return grids;
    }

    /** The resource a gift cell is marked with (0 when it shows no mark). */
    private static int mark(MyGridView grid, int cell) {
        // Unmarked cells keep a ColorDrawable background, which has no resource id to trace, so
        // they report 0.
        android.graphics.drawable.Drawable bg = grid.getChildAt(cell).findViewById(R.id.gift_ll).getBackground();
        return bg instanceof android.graphics.drawable.ColorDrawable ? 0 : shadowOf(bg).getCreatedFromResId();
    }
}
