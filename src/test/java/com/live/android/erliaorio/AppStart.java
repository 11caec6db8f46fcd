/*
 * Test methods run in name order, so a_newInstall precedes b_storedSession. One static server is
 * started before both and stopped after them. launch starts the resolved launcher activity, follow
 * waits for the next expected screen and lets it settle, and show prints visible texts and saves a
 * PNG of the screen and of any dialog it owns. Screenshots are numbered by a counter that runs
 * across the whole class.
 */
package com.live.android.erliaorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.unlogin.IntroduceActivity;
import com.live.android.erliaorio.activity.unlogin.LoginGuideActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.utils.CommTool;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The start command (not a test: run it with {@code mvn -q test -Dtest=AppStart}). Starts the
 * replacement server and its MQTT broker on 127.0.0.1, points the app at it (AppConfig pref
 * request_url), launches the manifest's launcher activity through the real Application under
 * Robolectric, runs the main looper and prints each screen it reaches (activity and the texts it
 * shows), with a screenshot of each in target/screens/. First as a new install (intro, then the
 * login guide), then with a stored session of a user the server knows (MainActivity, Home tab).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppStart {
    private static StubServer server;
    /**
     * Running count of screenshots, used as a file-name prefix so files sort in capture order.
     */
    private static int shot;

    @BeforeClass
    public static void startServer() throws Exception {
        // Clears the previous run's screenshots. listFiles returns null when the folder does not
        // exist yet, hence the null check in the loop condition.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        server = StubServer.start();
        System.out.println("replacement server " + server.baseUrl() + ", MQTT broker tcp://127.0.0.1:" + server.mqttPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void a_newInstall() throws Exception {
        System.out.println("== a new install");
        Activity screen = launch();
        screen = follow(IntroduceActivity.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.introduce_pager);
        // Page 0 was already captured by follow, so the loop starts at 1. Each page is selected,
        // idled for 300 ms to settle, then captured.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            run(300);
            show(screen);
        }
        screen.findViewById(R.id.introduce_start_btn).performClick();
        follow(LoginGuideActivity.class);
    }

    @Test
    public void b_storedSession() throws Exception {
        System.out.println("== a stored session");
        // With introduce off, the splash skips the intro and goes on to the stored session.
        AppConfigSharedPreferences.setAppInfoBoolean(app(), "introduce", false);
        Store.User u = AppFlow.storedSession(server, "13900000001", 1);
        System.out.println("user " + u.uid + " (" + u.name + ") known to the server, session stored");
        launch();
        MainActivity main = follow(MainActivity.class);
        System.out.println("home tab selected: " + main.findViewById(R.id.tab_home).isSelected());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's launcher activity, started as the home screen starts it. */
    private Activity launch() throws Exception {
        AppConfigSharedPreferences.setAppInfoString(app(), "request_url", server.baseUrl());
        // Splash sends a new install's boot report before it reads request_url: point the URLs at
        // the local server first, as the app's own switch does, so nothing leaves this machine.
        CommTool.parseServerUrl(ApiUrls.baseUrl, server.baseUrl());
        // Resolves the launcher through the manifest's intent filters and takes the first match;
        // with no match, get(0) throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        // NEW_TASK matches how a home screen starts an app.
        Intent intent = new Intent(main).setClassName(app(), name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        show(a);
        return a;
    }

    /** Runs the looper until the app starts the next screen, opens it and shows it. */
    private <T extends Activity> T follow(Class<T> expected) throws Exception {
        T a = AppFlow.next(expected);
        // Half a second of looper time lets the new screen finish its posted loading before the
        // capture.
        run(500);
        show(a);
        return a;
    }

    private static void run(long ms) {
        // Advances the main looper clock by ms and runs everything due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("[screen] " + a.getClass().getName() + " " + texts(root));
        save(root, a.getClass().getSimpleName());
        // The latest dialog may belong to an earlier screen. Unwrapping the ContextWrapper chain
        // finds its Activity, and the dialog is shown only if it is still showing and owned by a.
        Dialog d = ShadowDialog.getLatestDialog();
        Context owner = d == null ? null : d.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (d != null && d.isShowing() && owner == a) {
            View dv = d.getWindow().getDecorView();
            System.out.println("[dialog] " + d.getClass().getName() + " " + texts(dv));
            save(dv, a.getClass().getSimpleName() + "-dialog");
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty EditText contributes its hint instead of its text.
            if (t.length() == 0 && v instanceof EditText) {
                t = ((EditText) v).getHint();
            }
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void save(View v, String name) throws Exception {
        // An unmeasured view has zero size, and Bitmap.createBitmap rejects zero dimensions, so
        // such views are not captured.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter is incremented before use, so numbering starts at 01. For example, the third
        // capture of IntroduceActivity is saved as 03-IntroduceActivity.png.
        File f = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("         screenshot " + f.getPath());
    }
}
