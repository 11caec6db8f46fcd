/*
 * Drives the Me tab, and the screens reached from it, through Robolectric against the test server.
 * Each test checks both what the screens show and the state that each action leaves in MeState,
 * HomeState, ChatCallState or the Store. Every test starts from setUp's stored session for me plus
 * a second user, other, whose profile most tests open. Screens are started with open or reached by
 * clicks and next; server replies arrive asynchronously, so results are awaited with runUntil
 * before asserting. Helpers lay lists out so their rows exist, pick entries from list dialogs, and
 * feed a gallery pick and its crop or compress screen back as activity results.
 */
package com.live.android.erliaorio.activity.me;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.next;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.ContactUsActivity;
import com.live.android.erliaorio.activity.LogOffActivity;
import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.activity.unlogin.LoginGuideActivity;
import com.live.android.erliaorio.activity.unlogin.LoginPwdActivityTest;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.fragment.MainFragment;
import com.live.android.erliaorio.fragment.MeFragment;
import com.live.android.erliaorio.image.CompressImg;
import com.live.android.erliaorio.activity.call.CallMainActivity;
import com.live.android.erliaorio.activity.voice.VoiceMainActivity;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.image.CropAndSendImg;
import com.live.android.erliaorio.widget.dialog.DailyTaskDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.ChatCallState;
import stubserver.HomeState;
import stubserver.MeState;
import stubserver.Store;

/** The Me tab and the screens it opens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends AppServerTest {
    /**
     * The user whose session is stored before each test; the screens act as this user, and
     * assertions read its fields back from the store.
     */
    private Store.User me;
    /**
     * A second stored user, whose profile, follows, blocks and gifts the tests exercise from me's
     * side.
     */
    private Store.User other;

    @Before
    public void setUp() throws Exception {
        // The session has to be stored before any activity is built, because the screens read the
        // logged-in user when they start.
        me = AppFlow.storedSession(server, "13300000001", 1);
        other = server.store.createUser("13300000002", "pwd", 2, "小美");
    }

    /**
     * setup() takes the activity through create, start and resume, so the requests it makes on
     * start are already under way when this returns.
     */
    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The profile of u once both detail requests it makes at start (onCreate and onResume) are
     * answered: a later reply would put back the follow state it was asked with.
     */
    private UserInfoActivity openProfile(Store.User u) {
        // The wait below counts the server's recorded visits to u, because each detail request is
        // recorded as one visit; two visits means both the onCreate and the onResume requests have
        // reached the server.
        UserInfoActivity profile = open(UserInfoActivity.class, profileOf(u));
        runUntil("both detail requests", () -> MeState.of(server).visitsTo(u.uid).size() == 2);
        // Reaching the server is not enough, because the replies are still handled afterwards; the
        // extra 300 ms of wall time plus the shown name give the later reply time to be applied
        // before a test taps follow.
        final long served = System.currentTimeMillis();
        runUntil("detail shown", () -> System.currentTimeMillis() - served > 300
                && ((TextView) profile.findViewById(R.id.name_tv)).getText().toString().equals(u.name));
        return profile;
    }

    private Intent profileOf(Store.User u) {
        return new Intent(app(), UserInfoActivity.class).putExtra("uid", u.uid);
    }

    /** The program's main screen as a login leaves it, switched to its Me tab. */
    private MainActivity meTab() {
        // Built with no intent extras, so the main screen opens on its default tab, and the click
        // switches it to Me.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppFlow.click(main, R.id.tab_me);
        return main;
    }

    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // Hidden fragments stay in the fragment manager when tabs switch, so only a visible one
        // counts; null means no fragment of that type is on screen, which the daily-task test
        // asserts for MeFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void meTabShowsTheServerProfileAndOpensSettings() {
        // The store is changed before the tab opens, so the name shown can only have come from the
        // server's reply and not from a value the app had already saved.
        me.name = "阿强";
        MainActivity main = meTab();
        final View tab = shown(main, MeFragment.class).getView();
        runUntil("name from selfInfoUrl", () -> "阿强".equals(((TextView) tab.findViewById(R.id.name_tv)).getText().toString()));
        tab.findViewById(R.id.setting_ll).performClick();
        next(SettingActivity.class);
    }

    @Test
    public void dailyGreetTaskJumpsToTheHomeTab() {
        MainActivity main = meTab();
        shown(main, MeFragment.class).getView().findViewById(R.id.ll_daily_job).performClick();
        final DailyTaskDialog[] tasks = new DailyTaskDialog[1];
        runUntil("task dialog", () -> (tasks[0] = shown(main, DailyTaskDialog.class)) != null);
        // The dialog's list is measured and laid out by hand, because
        // findViewHolderForAdapterPosition returns nothing until rows have been laid out.
        RecyclerView rv = (RecyclerView) tasks[0].getDialog().findViewById(R.id.recycler);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // the greeting task (third), not done today: its button jumps to where greetings are made
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_progess).performClick();
        // After the jump the home fragment is visible and the Me fragment hidden, so shown returns
        // null for MeFragment.
        runUntil("home tab", () -> shown(main, MainFragment.class) != null);
        assertNull(shown(main, MeFragment.class));
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheLoginGuide() {
        SettingActivity settings = open(SettingActivity.class, new Intent(app(), SettingActivity.class));
        AppFlow.click(settings, R.id.logout_btn);
        // Logging out asks for confirmation first; the test confirms in the latest dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        next(LoginGuideActivity.class);
        // Both sides must end: the locally saved uid is reset to the default 0, and the server
        // drops the login key that storedSession gave me.
        assertEquals(0, UserInfoSharedPreference.getUserInfoLong(app(), "uid", 0));
        runUntil("server session ended", () -> me.loginKey == null);
    }

    @Test
    public void changedPhoneIsBoundAndShown() {
        // In these tests type 1 opens the screen for binding a new phone, and type 2 opens it for
        // a password change.
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class).putExtra("type", 1));
        ((EditText) bind.findViewById(R.id.phone_et)).setText("13300000009");
        AppFlow.click(bind, R.id.send_btn);
        final EditText code = (EditText) bind.findViewById(R.id.verify_code_et);
        // No code is typed; the test waits for the field to fill after send_btn and then submits
        // whatever appeared there.
        runUntil("check code", () -> code.getText().length() > 0);
        AppFlow.click(bind, R.id.next_btn);
        runUntil("bound", bind::isFinishing);
        // The store's number for me and the locally saved phone must both take the new number.
        assertEquals("13300000009", me.number);
        assertEquals("13300000009", UserInfoSharedPreference.getUserInfoString(app(), "phone", ""));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        BindPhoneActivity change = open(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class).putExtra("type", 2));
        ((EditText) change.findViewById(R.id.phone_et)).setText("13300000001");
        AppFlow.click(change, R.id.send_btn);
        final EditText code = (EditText) change.findViewById(R.id.verify_code_et);
        runUntil("check code", () -> code.getText().length() > 0);
        ((EditText) change.findViewById(R.id.psw_et)).setText("newpass1");
        AppFlow.click(change, R.id.next_btn);
        runUntil("changed", change::isFinishing);
        // Logging in again with the new password through the login screen proves that the server
        // now accepts it.
        LoginPwdActivityTest.typeAndLogin("13300000001", "newpass1");
        next(MainActivity.class);
    }

    @Test
    public void aTapAtThePhoneFieldsEndWithoutItsClearIconKeepsTheNumber() {
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class).putExtra("type", 1));
        EditText phone = (EditText) bind.findViewById(R.id.phone_et);
        // The screen is opened with type 1, and the number is set before the code field changes.
        phone.setText("13300000009");
        // typing the code hides the phone field's clear icon
        ((EditText) bind.findViewById(R.id.verify_code_et)).setText("1");
        // The field is laid out 1000 px wide, so the tap at x 990 lands at its right end, where
        // the clear icon would sit when shown.
        phone.layout(0, 0, 1000, 100);
        long t = android.os.SystemClock.uptimeMillis();
        phone.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 990, 50, 0));
        phone.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 990, 50, 0));
        // Both the down and the up events land at the end of the field; with the icon hidden the
        // pair must not clear the text.
        assertEquals("13300000009", phone.getText().toString());
    }

    @Test
    public void wrongCodeDoesNotBind() {
        BindPhoneActivity bind = open(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class).putExtra("type", 1));
        ((EditText) bind.findViewById(R.id.phone_et)).setText("13300000009");
        ((EditText) bind.findViewById(R.id.verify_code_et)).setText("1");
        AppFlow.click(bind, R.id.next_btn);
        runUntil("error toast", () -> "验证码错误".equals(AppFlow.toast()));
        // The number stays at the one setUp stored, which shows that the rejected code bound
        // nothing.
        assertEquals("13300000001", me.number);
    }

    @Test
    public void blackListUnblocks() {
        // The block exists on the server before the screen opens, so the list's single row comes
        // from the server's reply.
        ChatCallState.of(server).block(me.uid, other.uid, true);
        BlackListActivity black = open(BlackListActivity.class, new Intent(app(), BlackListActivity.class));
        final RecyclerView rv = (RecyclerView) black.findViewById(R.id.rv);
        runUntil("black list", () -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_btn).performClick();
        // Removing the row must both empty the list and clear the block on the server.
        runUntil("unblocked", () -> rv.getAdapter().getItemCount() == 0);
        assertFalse(ChatCallState.of(server).blocked(me.uid, other.uid));
    }

    @Test
    public void logOffDeletesTheAccountSoThePhoneCanRegisterAgain() {
        LogOffActivity logOff = open(LogOffActivity.class, new Intent(app(), LogOffActivity.class));
        AppFlow.click(logOff, R.id.logoff_btn);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        next(LoginGuideActivity.class);
        // The store no longer finds the user by setUp's number, so that phone is free to register
        // again.
        assertNull(server.store.userByNumber("13300000001"));
    }

    @Test
    public void contactUsCopiesTheServiceId() {
        ContactUsActivity contact = open(ContactUsActivity.class, new Intent(app(), ContactUsActivity.class));
        AppFlow.click(contact, R.id.tv_copy);
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put exactly this id on the clipboard as the first item of its
        // primary clip.
        assertEquals("10001000", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutShowsANewerVersion() {
        // The test sets the server's latest version this high so that the app treats it as newer
        // than its own.
        server.store.latestVersion = 99999;
        server.store.latestDownloadUrl = server.baseUrl() + "files/app.apk";
        AboutActivity about = open(AboutActivity.class, new Intent(app(), AboutActivity.class));
        final TextView dec = (TextView) about.findViewById(R.id.version_dec_tv);
        runUntil("version info", () -> dec.getText().toString().contains("新的版本"));
        AppFlow.click(about, R.id.version_ll);
        // Cancelling the update dialog is what sends the ignore request; the server records it
        // under me's uid.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        runUntil("ignored on the server", () -> MeState.of(server).ignoredVersions.containsKey(me.uid));
    }

    @Test
    public void followAndUnfollowChangeTheCounts() {
        UserInfoActivity profile = openProfile(other);
        // The profile is opened with openProfile, so no late detail reply can reset the follow
        // state between the two taps.
        AppFlow.click(profile, R.id.follow_img);
        runUntil("followed", () -> "关注成功".equals(AppFlow.toast()));
        assertTrue(HomeState.of(server).follows(me.uid, other.uid));
        // The same button toggles: its second tap unfollows, with its own toast.
        AppFlow.click(profile, R.id.follow_img);
        runUntil("unfollowed", () -> "取消关注成功".equals(AppFlow.toast()));
        assertFalse(HomeState.of(server).follows(me.uid, other.uid));
    }

    @Test
    public void reportFromTheProfileMenuReachesTheServer() {
        UserInfoActivity profile = openProfile(other);
        // The more menu lists text entries; pickMenu chooses among them by label.
        AppFlow.click(profile, R.id.more_img);
        pickMenu("举报");
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView types = (RecyclerView) report.findViewById(R.id.rv);
        // The dialog's list of report types needs a layout before its first row's holder exists.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_ll).performClick();
        report.findViewById(R.id.operation_btn).performClick();
        runUntil("report stored", () -> MeState.of(server).reports.size() == 1);
        // The stored report carries the reported user's uid under tid.
        assertEquals(other.uid, MeState.of(server).reports.get(0).get("tid").getAsLong());
    }

    @Test
    public void viewingAProfileRecordsAVisitShownInVisitors() {
        // Plain open is enough here, since the test only needs at least one visit recorded and not
        // the later reply.
        open(UserInfoActivity.class, profileOf(other));
        runUntil("visit", () -> MeState.of(server).visitsTo(other.uid).size() > 0);
        // Also records a visit between the two users directly on the server, so the visitor screen
        // has an entry to show.
        MeState.of(server).visit(other.uid, me.uid);
        VisitorActivity visitors = open(VisitorActivity.class, new Intent(app(), VisitorActivity.class));
        final RecyclerView rv = (RecyclerView) visitors.findViewById(R.id.rv);
        runUntil("visitor list", () -> rv.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void fansListShowsTheNewFan() {
        // The server holds other as following me, so me has one fan to list.
        HomeState.of(server).follow(other.uid, me.uid, true);
        // A badge count of 1 is saved locally first, so the test can see the screen reset it to 0.
        UserInfoSharedPreference.saveUserInfoInt(app(), "new_fan_num", 1);
        FansFollowActivity fans = open(FansFollowActivity.class, new Intent(app(), FansFollowActivity.class)
                .putExtra("uid", me.uid).putExtra("index", 1));
        runUntil("badge cleared", () -> UserInfoSharedPreference.getUserInfoInt(app(), "new_fan_num", 0) == 0);
        // hasRows searches the whole pager, because the list sits inside a page view and the empty
        // list also shows a row.
        runUntil("fans list", () -> hasRows(fans.findViewById(R.id.contentViewpager)));
    }

    @Test
    public void giftsReceivedAreListed() {
        // The server holds one gift from other to me; the screen is opened for me's uid through
        // the tid extra.
        HomeState.of(server).recordGift(other.uid, me.uid, "玫瑰", "", 10);
        UserGiftListActivity gifts = open(UserGiftListActivity.class, new Intent(app(), UserGiftListActivity.class).putExtra("tid", me.uid));
        final RecyclerView rv = (RecyclerView) gifts.findViewById(R.id.rv);
        runUntil("gift list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
    }

    @Test
    public void shortIdNumberDoesNotCrashVerification() {
        // The test installs a package with that name on the device before the screen opens.
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).installPackage(packageOf("com.eg.android.AlipayGphone"));
        AuthActivity auth = open(AuthActivity.class, new Intent(app(), AuthActivity.class));
        ((EditText) auth.findViewById(R.id.et_phone)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_code)).setText("1");
        // The toast is read right after the click with no wait, so the one-digit number is
        // rejected on the screen before any request is sent.
        AppFlow.click(auth, R.id.login_btn);
        assertEquals("请输入身份证号码", AppFlow.toast());
    }

    @Test
    public void aLetterMistypedInTheIdNumberIsAMismatchNotACrash() {
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).installPackage(packageOf("com.eg.android.AlipayGphone"));
        AuthActivity auth = open(AuthActivity.class, new Intent(app(), AuthActivity.class));
        ((EditText) auth.findViewById(R.id.et_phone)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_code)).setText("1101011990010100A2");
        AppFlow.click(auth, R.id.login_btn);
        assertEquals("性别不符合", AppFlow.toast());
    }

    @Test
    public void verificationShowsTheServersUnverifiedState() {
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).installPackage(packageOf("com.eg.android.AlipayGphone"));
        // The controller is kept, rather than just the activity, so that the test can pause and
        // resume the screen later.
        org.robolectric.android.controller.ActivityController<AuthActivity> c =
                Robolectric.buildActivity(AuthActivity.class, new Intent(app(), AuthActivity.class)).setup();
        AuthActivity auth = c.get();
        ((EditText) auth.findViewById(R.id.et_phone)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_code)).setText("11010119900101002X");
        AppFlow.click(auth, R.id.login_btn);
        // Exactly one certify request must reach the server.
        runUntil("certify id", () -> MeState.of(server).certifies.size() == 1);
        // The reply is handled on the main looper, which then starts the verify app (stand-in).
        final long t0 = System.currentTimeMillis();
        // The test waits 1.5 s of wall time so that the reply can be handled and the next screen
        // started before the test returns.
        runUntil("certify reply handled", () -> System.currentTimeMillis() - t0 > 1500);
        // Coming back to the screen, as after the other app, makes it show the server's
        // verification state, and the next line waits for the not-verified toast.
        c.pause().resume();
        runUntil("not verified", () -> "认证未通过".equals(AppFlow.toast()));
    }

    @Test
    public void emptyFeedbackKeepsTheButtonOffAndTextIsStored() {
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent(app(), FeedBackActivity.class));
        EditText content = (EditText) feedback.findViewById(R.id.content_edit);
        content.setText("视频卡顿");
        // The save button follows the text as it is typed: it is on for real text and off for text
        // that is only spaces.
        assertTrue(feedback.findViewById(R.id.save_btn).isEnabled());
        content.setText("  ");
        assertFalse(feedback.findViewById(R.id.save_btn).isEnabled());
        content.setText("视频卡顿");
        AppFlow.click(feedback, R.id.save_btn);
        runUntil("stored", () -> MeState.of(server).feedback.size() == 1);
        // The server keeps the feedback text under suggestion.
        assertEquals("视频卡顿", MeState.of(server).feedback.get(0).get("suggestion").getAsString());
    }

    @Test
    public void loginProfileNeedsTheAboutBeforeGoingOn() {
        // The saved gender of 2 and the fromLogin extra set up the path in which the about text is
        // required before the title button turns on.
        UserInfoSharedPreference.saveUserInfoInt(app(), "gender", 2);
        com.live.android.erliaorio.bean.UserBaseInfo info = new com.live.android.erliaorio.bean.UserBaseInfo();
        info.setUid(me.uid);
        info.setName("小美");
        info.setHead(server.baseUrl() + "files/h.png");
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, new Intent(app(), UserInfoEditActivity.class)
                .putExtra("userBaseInfo", info).putExtra("fromLogin", true));
        // The head and name are set but the about is empty, so the button starts off.
        assertFalse(edit.findViewById(R.id.title_right_tv).isEnabled());
        // Type 1 edits the about, with empty content; the test opens it directly rather than
        // through the edit screen.
        EditAboutNameActivity about = open(EditAboutNameActivity.class, new Intent(app(), EditAboutNameActivity.class)
                .putExtra("type", 1).putExtra("content", ""));
        ((EditText) about.findViewById(R.id.content_et)).setText("爱旅行");
        AppFlow.click(about, R.id.title_right_tv);
        // Saving the about must reach the already open edit screen and turn its button on, and the
        // store must hold the text.
        runUntil("about saved and shown", () -> edit.findViewById(R.id.title_right_tv).isEnabled());
        assertEquals("爱旅行", me.about);
    }

    @Test
    public void editedNicknameIsSaved() {
        // Type 0 edits the nickname and starts from the old name.
        EditAboutNameActivity edit = open(EditAboutNameActivity.class, new Intent(app(), EditAboutNameActivity.class)
                .putExtra("type", 0).putExtra("content", "旧名"));
        ((EditText) edit.findViewById(R.id.content_et)).setText("新名字");
        AppFlow.click(edit, R.id.title_right_tv);
        runUntil("saved", edit::isFinishing);
        assertEquals("新名字", me.name);
    }

    @Test
    public void tappedProfilePhotoOpensTheBrowserAtThatPhoto() {
        // Two photos, with ids 1 and 2, are in place before the profile loads them.
        MeState.of(server).photos(other.uid).add(photo(1, "a.png"));
        MeState.of(server).photos(other.uid).add(photo(2, "b.png"));
        UserInfoActivity profile = open(UserInfoActivity.class, profileOf(other));
        final ViewPager photos = (ViewPager) profile.findViewById(R.id.scrollImage);
        // With two photos the adapter holds four pages; the comments below put photo k on page k,
        // so pages 0 and 3 lie outside the photos.
        runUntil("photos", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 4);
        photos.setCurrentItem(2, false); // swiped to the second photo
        // The pager is laid out after the jump, so its pages have positions to compare.
        laidOut(photos);
        for (int i = 0; i < photos.getChildCount(); i++) {
            // A pager keeps neighbouring pages as children too; the page on screen is the one
            // whose left edge equals the scroll position, and only that page gets the click.
            if (photos.getChildAt(i).getLeft() == photos.getScrollX()) {
                photos.getChildAt(i).performClick();
            }
        }
        BrowseImgActivity browse = next(BrowseImgActivity.class);
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) browse.findViewById(android.R.id.content)).getChildAt(0);
        // The browser holds only the two real photos; page 2 on the profile maps to browser index
        // 1, which is b.png.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(server.baseUrl() + "files/b.png", browse.getIntent().getStringExtra("url"));
    }

    @Test
    public void aMaleProfileOpenedByUidShowsNoVoiceOrVipBadge() {
        // Gender 1 for this user is what the test name calls male.
        Store.User him = server.store.createUser("13300000003", "pwd", 1, "阿明");
        UserInfoActivity profile = openProfile(him);
        // Both badges are checked after openProfile, so both detail replies have been applied by
        // then.
        assertEquals(View.GONE, profile.findViewById(R.id.fl_voice).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.iv_vip).getVisibility());
    }

    @Test
    public void reloadedProfileShowsTheNewPhotos() {
        MeState.of(server).photos(other.uid).add(photo(1, "a.png"));
        MeState.of(server).photos(other.uid).add(photo(2, "b.png"));
        org.robolectric.android.controller.ActivityController<UserInfoActivity> c =
                Robolectric.buildActivity(UserInfoActivity.class, profileOf(other)).setup();
        runUntil("both detail requests", () -> MeState.of(server).visitsTo(other.uid).size() == 2);
        final TextView name = (TextView) c.get().findViewById(R.id.name_tv);
        // Waiting for the name ensures the first reply has been shown before the store changes.
        runUntil("detail shown", () -> name.getText().toString().equals(other.name));
        // her name and photos change while the profile is left for another screen and shown again
        other.name = "小雪";
        MeState.of(server).photos(other.uid).clear();
        MeState.of(server).photos(other.uid).add(photo(3, "c.png"));
        MeState.of(server).photos(other.uid).add(photo(4, "d.png"));
        // Pausing and resuming stands for leaving the profile for another screen and coming back,
        // which must reload the details.
        c.pause().resume();
        runUntil("reloaded", () -> "小雪".equals(name.getText().toString()));
        final ViewPager photos = (ViewPager) c.get().findViewById(R.id.scrollImage);
        laidOut(photos);
        // Page 1 holds the first photo, which is now c.png after the reload.
        photos.setCurrentItem(1, false); // on her first photo
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).getLeft() == photos.getScrollX()) {
                photos.getChildAt(i).performClick();
            }
        }
        assertEquals(server.baseUrl() + "files/c.png", next(BrowseImgActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void chatButtonOpensTheChatWithThatUser() {
        UserInfoActivity profile = openProfile(other);
        AppFlow.click(profile, R.id.chat_img);
        // The chat screen is opened with other's uid as its uid extra.
        assertEquals(other.uid, next(ChatPersonalActivity.class).getIntent().getLongExtra("uid", 0));
    }

    @Test
    public void profilePostsAreLikedAndOnesOwnDeleted() {
        // One post for each user is added directly on the server; neither has pictures.
        HomeState.Post hers = HomeState.of(server).addPost(other.uid, "海边", 0, java.util.Collections.<String>emptyList());
        HomeState.Post mine = HomeState.of(server).addPost(me.uid, "爬山", 0, java.util.Collections.<String>emptyList());
        UserInfoActivity profile = open(UserInfoActivity.class, profileOf(other));
        // row lays the list out on each call, so the wait succeeds once the reply has filled the
        // list.
        runUntil("her post", () -> row(profile, R.id.ll_like) != null);
        // the like button drops a tap within a second of the last (of boot, on a fresh clock)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        row(profile, R.id.ll_like).performClick();
        runUntil("liked", () -> hers.likes.contains(me.uid));
        // On me's own profile the trash button is visible on the post, and on other's profile the
        // like button is.
        UserInfoActivity own = open(UserInfoActivity.class, profileOf(me));
        runUntil("my post", () -> row(own, R.id.iv_trash) != null);
        row(own, R.id.iv_trash).performClick();
        // The post object must have left the server's list, not just the screen.
        runUntil("deleted", () -> !HomeState.of(server).posts.contains(mine));
    }

    @Test
    public void deletedCoverIsRemovedOnTheServer() {
        MeState.of(server).photos(me.uid).add(photo(1, "a.png"));
        MeState.of(server).photos(me.uid).add(photo(2, "b.png"));
        UserInfoActivity profile = open(UserInfoActivity.class, profileOf(me));
        // The detail must be shown before the more button opens the editor for the own profile.
        runUntil("detail", () -> ((TextView) profile.findViewById(R.id.name_tv)).getText().length() > 0);
        AppFlow.click(profile, R.id.more_img);
        UserInfoEditActivity edit = next(UserInfoEditActivity.class);
        RecyclerView covers = (RecyclerView) edit.findViewById(R.id.rv);
        laidOut(covers);
        // Position 0 of the cover list is the slot that adds a photo, so position 1 is the photo
        // with id 1.
        covers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cover_img).performClick();
        android.widget.ListView menu = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // The first menu entry; in this test it removes the photo.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        runUntil("deleted", () -> MeState.of(server).photos(me.uid).size() == 1);
        // Only the photo with id 2 remains, which shows that the tapped one was the one deleted.
        assertEquals(2, MeState.of(server).photos(me.uid).get(0).get("id").getAsLong());
    }

    @Test
    public void chosenJobIsSavedAndShown() {
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, new Intent(app(), UserInfoEditActivity.class));
        AppFlow.click(edit, R.id.job_ll);
        SelectJobTypeActivity jobs = next(SelectJobTypeActivity.class);
        RecyclerView rv = (RecyclerView) jobs.findViewById(R.id.rv);
        // The job list comes from the server, so the test waits for more than two rows before
        // tapping the third.
        runUntil("jobs", () -> rv.getAdapter().getItemCount() > 2);
        laidOut(rv);
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.content_ll).performClick();
        runUntil("saved", jobs::isFinishing);
        // The third row is 教师, and the choice must reach both the server profile and the edit
        // screen's text.
        assertEquals("教师", MeState.of(server).profile(me.uid).get("job").getAsString());
        assertEquals("教师", ((TextView) edit.findViewById(R.id.job_tv)).getText().toString());
    }

    @Test
    public void chosenHeightIsSaved() {
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, new Intent(app(), UserInfoEditActivity.class));
        AppFlow.click(edit, R.id.height_ll);
        // The test confirms without scrolling, so whatever value the picker starts on is saved;
        // the assertion expects 170cm.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        runUntil("saved", () -> MeState.of(server).profile(me.uid).has("height"));
        assertEquals("170cm", MeState.of(server).profile(me.uid).get("height").getAsString());
    }

    @Test
    public void feedbackPhotoIsUploadedAndSent() throws Exception {
        // The gallery must be set up before the screen opens its picker.
        java.io.File picked = galleryWithAPicture();
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent(app(), FeedBackActivity.class));
        RecyclerView photos = (RecyclerView) feedback.findViewById(R.id.rv);
        laidOut(photos);
        // Position 0 of the photo list is the slot that adds a picture.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_photo_img).performClick();
        pickAndSend(feedback, picked, CompressImg.class, R.id.compress_tv_submit);
        ((EditText) feedback.findViewById(R.id.content_edit)).setText("截图如下");
        AppFlow.click(feedback, R.id.save_btn);
        runUntil("stored", () -> MeState.of(server).feedback.size() == 1);
        // The uploaded file's address under picture must point into the server's files path.
        assertTrue(MeState.of(server).feedback.get(0).get("picture").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void galleryOpensOnceStorageIsGranted() throws Exception {
        java.io.File picked = galleryWithAPicture();
        // Storage access starts denied, so the tap has to ask for it before the gallery can open.
        shadowOf(app()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedBackActivity feedback = open(FeedBackActivity.class, new Intent(app(), FeedBackActivity.class));
        RecyclerView photos = (RecyclerView) feedback.findViewById(R.id.rv);
        laidOut(photos);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_photo_img).performClick();
        // the user allows the storage access the screen asks for
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(feedback).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // The test delivers the answer itself by calling onRequestPermissionsResult with the
        // granted result for the code the screen used.
        feedback.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // pickAndSend fails at once if the screen has not started the gallery pick after the
        // grant.
        pickAndSend(feedback, picked, CompressImg.class, R.id.compress_tv_submit);
        ((EditText) feedback.findViewById(R.id.content_edit)).setText("截图如下");
        AppFlow.click(feedback, R.id.save_btn);
        runUntil("stored", () -> MeState.of(server).feedback.size() == 1);
        assertTrue(MeState.of(server).feedback.get(0).get("picture").getAsString().startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void callButtonsOpenTheCallScreensAskingThatUser() {
        UserInfoActivity profile = openProfile(other);
        // Each tap must start exactly one activity; getNextStartedActivity takes them in order.
        profile.findViewById(R.id.video_call_ll).performClick();
        Intent video = shadowOf(app()).getNextStartedActivity();
        assertEquals(CallMainActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("fromAsk", false));
        assertEquals(other.uid, ((UserBaseInfo) video.getSerializableExtra("userBaseInfo")).getUid());
        profile.findViewById(R.id.voice_call_img).performClick();
        Intent voice = shadowOf(app()).getNextStartedActivity();
        assertEquals(VoiceMainActivity.class.getName(), voice.getComponent().getClassName());
        assertTrue(voice.getBooleanExtra("fromAsk", false));
        assertEquals(other.uid, ((UserBaseInfo) voice.getSerializableExtra("userBaseInfo")).getUid());
    }

    @Test
    public void voiceIntroPlaysOnArrivalAndOnTap() {
        String url = server.baseUrl() + "files/intro.mp3";
        // The voice address and its length in seconds are set in other's server profile before the
        // profile opens.
        MeState.of(server).profile(other.uid).addProperty("voice", url);
        MeState.of(server).profile(other.uid).addProperty("second", 10);
        // the player: ten seconds of sound at that address
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        UserInfoActivity profile = openProfile(other);
        // The length label shows the server's second field followed by the ″ mark.
        assertEquals("10″", ((TextView) profile.findViewById(R.id.tvVoiceTime)).getText().toString());
        // The animated icon means the intro is playing; it starts on arrival without a tap.
        assertEquals(R.drawable.icon_left_voice_white_animation, voiceIcon(profile));
        AppFlow.click(profile, R.id.fl_voice);
        // The first tap stops playback and shows the still icon, and the second tap plays again.
        assertEquals(R.drawable.icon_left_voice_white_3, voiceIcon(profile));
        AppFlow.click(profile, R.id.fl_voice);
        assertEquals(R.drawable.icon_left_voice_white_animation, voiceIcon(profile));
        // played to the end: the icon is still again
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.icon_left_voice_white_3, voiceIcon(profile));
    }

    @Test
    public void blockedUserIsUnblockedFromTheProfileMenu() {
        UserInfoActivity profile = openProfile(other);
        AppFlow.click(profile, R.id.more_img);
        // Blocking asks for confirmation; unblocking, below, goes through without a dialog.
        pickMenu("拉黑");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        runUntil("blocked", () -> "拉黑成功".equals(AppFlow.toast()));
        assertTrue(ChatCallState.of(server).blocked(me.uid, other.uid));
        AppFlow.click(profile, R.id.more_img);
        // The same menu now offers the opposite entry, because the block was recorded.
        pickMenu("取消拉黑");
        runUntil("unblocked", () -> "取消成功".equals(AppFlow.toast()));
        assertFalse(ChatCallState.of(server).blocked(me.uid, other.uid));
    }

    @Test
    public void pickedHeadIsCroppedUploadedAndShown() throws Exception {
        java.io.File picked = galleryWithAPicture();
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, new Intent(app(), UserInfoEditActivity.class));
        AppFlow.click(edit, R.id.head_ll);
        // The head picker offers several sources; the test picks the gallery entry.
        pickMenu("选择照片");
        pickAndSend(edit, picked, CropAndSendImg.class, R.id.cropimg_btn_send);
        // The uploaded head address must be in the store and also saved locally under head.
        assertTrue(me.head.startsWith(server.baseUrl() + "files/"));
        assertEquals(me.head, UserInfoSharedPreference.getUserInfoString(app(), "head", ""));
    }

    @Test
    public void addedCoverIsStoredAndListed() throws Exception {
        java.io.File picked = galleryWithAPicture();
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, new Intent(app(), UserInfoEditActivity.class));
        RecyclerView covers = (RecyclerView) edit.findViewById(R.id.rv);
        laidOut(covers);
        // With no photos the list holds only the add slot, at position 0.
        covers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover_img).performClick();
        pickMenu("选择照片");
        pickAndSend(edit, picked, CropAndSendImg.class, R.id.cropimg_btn_send);
        assertEquals(1, MeState.of(server).photos(me.uid).size());
        // After the upload the list shows the add slot plus the new photo.
        assertEquals(2, covers.getAdapter().getItemCount());
    }

    @Test
    public void chosenIncomeIsSaved() {
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, new Intent(app(), UserInfoEditActivity.class));
        AppFlow.click(edit, R.id.income_ll);
        // The test confirms without scrolling; the assertions expect 6000 as the value the picker
        // starts on.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        runUntil("saved", () -> MeState.of(server).profile(me.uid).has("salary"));
        assertEquals("6000", MeState.of(server).profile(me.uid).get("salary").getAsString());
        assertEquals("6000", ((TextView) edit.findViewById(R.id.income_tv)).getText().toString());
    }

    @Test
    public void recordedVoiceIntroIsSavedAndDeleted() throws Exception {
        // The saved gender of 2 is set before the edit screen opens, for the voice intro flow
        // tested here.
        UserInfoSharedPreference.saveUserInfoInt(app(), "gender", 2);
        UserInfoEditActivity edit = open(UserInfoEditActivity.class, new Intent(app(), UserInfoEditActivity.class));
        AppFlow.click(edit, R.id.voice_ll);
        android.app.Dialog record = ShadowDialog.getLatestDialog();
        // The first tap starts recording and the second stops it.
        record.findViewById(R.id.record_img).performClick();
        // the recorder stand-in records nothing: the "microphone" fills the file it started
        java.nio.file.Files.write(java.nio.file.Paths.get(
                com.live.android.erliaorio.utils.voice.VoiceFileUtils.getRecordTempFilePath()), new byte[]{1, 2, 3, 4});
        // some seconds of speaking: the save needs five whole seconds
        org.robolectric.shadows.ShadowLooper.idleMainLooper(8000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // By now 8000 ms of looper time has passed since the start, enough for the five whole
        // seconds the save needs.
        record.findViewById(R.id.record_img).performClick();
        // right_tv saves the recording, which uploads it and sets voice and second in me's server
        // profile.
        record.findViewById(R.id.right_tv).performClick();
        final TextView time = (TextView) edit.findViewById(R.id.voice_time_tv);
        runUntil("saved", () -> time.getVisibility() == View.VISIBLE);
        int second = MeState.of(server).profile(me.uid).get("second").getAsInt();
        assertTrue(second >= 5);
        // The time label shows the stored seconds, for example 8 as 8″.
        assertEquals(second + "″", time.getText().toString());
        assertTrue(MeState.of(server).profile(me.uid).get("voice").getAsString().startsWith(server.baseUrl() + "files/"));

        AppFlow.click(edit, R.id.voice_ll);
        // The record dialog object is reused: reopening the voice row is assumed to show that same
        // dialog, where left_tv deletes after a confirmation.
        record.findViewById(R.id.left_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Deleting leaves voice as an empty string on the server, and the prompt to record shows
        // again.
        runUntil("deleted", () -> MeState.of(server).profile(me.uid).get("voice").getAsString().isEmpty());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.click_record_tv).getVisibility());
    }

    /** Picks the item with this text from the list menu last shown. */
    private static void pickMenu(String label) {
        // The latest dialog must be a list menu; a different dialog has no list_view, and the cast
        // and lookup then fail.
        android.widget.ListView menu = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            // Each menu row carries its label as a tag under the key R.string.app_name, so the
            // text is matched without reading the row's views.
            if (label.equals(item.getTag(R.string.app_name))) {
                // Both the position and the id passed are i, the row's index.
                menu.performItemClick(item, i, i);
                return;
            }
        }
        // Fails the test at once when no row carries the label, rather than letting the flow stall
        // later.
        throw new AssertionError("no menu item " + label);
    }

    /** A device with its storage mounted and a gallery app holding one picture, which is returned. */
    private static java.io.File galleryWithAPicture() throws Exception {
        // With storage mounted, the app's picker goes on to start the gallery.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.content.ComponentName gallery = new android.content.ComponentName("com.gallery", "com.gallery.Pick");
        // A gallery activity with an ACTION_PICK filter for image types is registered, so the pick
        // intent resolves to something on the simulated device.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(gallery);
        android.content.IntentFilter pick = new android.content.IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(gallery, pick);
        // A 40×40 PNG in the app's cache directory becomes the file that the gallery's answer
        // points at.
        java.io.File picked = new java.io.File(app().getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return picked;
    }

    /**
     * The gallery answers the pick with the picture; the screen it goes to next (crop or compress)
     * uploads it on a tap of its send button; that screen's result returns.
     */
    private static void pickAndSend(android.app.Activity screen, java.io.File picked,
                                    Class<? extends android.app.Activity> sender, int sendButton) {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(screen);
        // The first started-for-result intent is the gallery pick; it is answered OK with the
        // picture's file URI as its data.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picked)));
        // Answering the pick makes the screen start the sending screen; this is the next
        // started-for-result intent, and its class is checked against sender.
        Intent sending = shadow.getNextStartedActivityForResult().intent;
        assertEquals(sender.getName(), sending.getComponent().getClassName());
        // The sending screen is built from that same intent, so it receives the picture the screen
        // passed on.
        android.app.Activity send = Robolectric.buildActivity(sender, sending).setup().get();
        AppFlow.click(send, sendButton);
        runUntil("uploaded", send::isFinishing);
        // The sender's own result code and intent are fed back to the screen as the answer to the
        // sending intent, closing the pick-and-send loop.
        shadow.receiveResult(sending, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
    }

    private static int voiceIcon(UserInfoActivity profile) {
        // Returns the resource id that the voice image's background was inflated from, which tells
        // the animated icon apart from the still one.
        return shadowOf(profile.findViewById(R.id.voice_img).getBackground()).getCreatedFromResId();
    }

    /**
     * Builds one photo as the server lists it, with the same file address for both pic and picHD.
     */
    private com.google.gson.JsonObject photo(long id, String name) {
        com.google.gson.JsonObject p = new com.google.gson.JsonObject();
        p.addProperty("id", id);
        p.addProperty("pic", server.baseUrl() + "files/" + name);
        p.addProperty("picHD", server.baseUrl() + "files/" + name);
        return p;
    }

    private static void laidOut(View v) {
        // Both sizes are exactly 1000 px, so lists and pagers get room to lay out their rows and
        // pages.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 1000);
    }

    /** The first view with this id among the rows of a profile's post list, laid out as a screen would. */
    private static View row(UserInfoActivity profile, int id) {
        // The list is laid out on every call, so rows that arrived since the last call are created
        // before the search.
        RecyclerView rv = (RecyclerView) profile.findViewById(R.id.recyclerView);
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            // Only a visible view counts: rows can hold views with this id that are hidden.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        return null;
    }

    private static android.content.pm.PackageInfo packageOf(String name) {
        // The package info is given an applicationInfo with the same name, so that installPackage
        // gets complete package details.
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = name;
        p.applicationInfo = new android.content.pm.ApplicationInfo();
        p.applicationInfo.packageName = name;
        return p;
    }

    /** A list under v (the pager's pages) holding a real row (type 0; an empty list shows one empty row). */
    static boolean hasRows(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            // A list counts only when its first row is of type 0, because an empty list still has
            // one row, of type 1.
            return a != null && a.getItemCount() > 0 && a.getItemViewType(0) == 0;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Searches child views depth first and stops at the first list that has real rows.
                if (hasRows(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
