/*
 * Static helpers shared by the screen tests in this package. They find fragments and views, lay
 * RecyclerViews out so that their rows exist, tap with the app's tap gate opened and the main
 * looper drained, and wait through AppFlow.runUntil for started activities or shown dialogs. row
 * and tap are meant to be chained, since tap asserts that the view row returns is not null.
 */
package com.live.android.erliaorio.fragment;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.live.android.erliaorio.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test support for the home, discover and circle screens: finding what a tab shows and tapping rows. */
final class ScreenFlow {
    private ScreenFlow() {
    }

    /** The program's main screen as a login leaves it (tab 0 shown). */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of the type in the activity's fragment manager, and fails the
     * test when none is attached.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The views of a type under root, in layout order. */
    @SuppressWarnings("unchecked")
    static <T extends View> List<T> all(View root, Class<T> type) {
        // Walks the tree depth first, root before its children, so matches follow child index
        // order; root itself is included when it matches.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                found.addAll(all(g.getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The first match in that depth-first order; fails the test rather than returning null.
     */
    static <T extends View> T first(View root, Class<T> type) {
        List<T> found = all(root, type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.get(0);
    }

    /** Lays a list out as a screen would, then gives the n-th view with this id among its rows. */
    static View row(RecyclerView rv, int id, int n) {
        // An exact 1080 by 4000 layout binds as many rows as fit, since a RecyclerView that was
        // never laid out has no children. Rows lacking the id are skipped when counting to n, and
        // null comes back when fewer than n + 1 rows have it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        int seen = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v != null && seen++ == n) {
                return v;
            }
        }
        return null;
    }

    /** A tap (ButterKnife's tap gate open, as a person's next tap finds it), then the main looper runs. */
    static void tap(View v) {
        // Opening the gate before each click lets the bound click handlers accept this tap; idling
        // the looper then runs whatever the click posted.
        assertNotNull(v);
        com.live.android.erliaorio.AppFlow.openTapGate();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a second after the last one (the app's DebouncedClickListener drops taps within 1000 ms). */
    static void tapLater(View v) {
        // Advances the main looper's clock by 1100 ms, just past the 1000 ms window, before
        // tapping.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        tap(v);
    }

    /** Waits until the app starts this screen; other screens started meanwhile are passed over. */
    static Intent started(Class<?> screen) {
        final Intent[] found = new Intent[1];
        runUntil(screen.getSimpleName(), () -> {
            Intent i;
            // getNextStartedActivity removes each intent it returns, so non-matching intents are
            // dropped for good and a later started call cannot see them.
            while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for a dialog showing the view id, and gives it. */
    static Dialog dialogWith(int id) {
        final Dialog[] found = new Dialog[1];
        runUntil("dialog", () -> {
            // Only the most recent dialog is checked, so a dialog behind a newer one is never
            // found.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(id) != null) {
                found[0] = d;
                return true;
            }
            return false;
        });
        return found[0];
    }

    /** The list has stopped scrolling (what a user's fling ends with): its scroll listeners hear IDLE. */
    @SuppressWarnings("unchecked")
    static void scrollStops(RecyclerView rv) throws Exception {
        // The listeners sit in a private RecyclerView field read by reflection; iterating a copy
        // lets a listener remove itself while it is being called.
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        for (RecyclerView.OnScrollListener l : new ArrayList<>((List<RecyclerView.OnScrollListener>) f.get(rv))) {
            l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
