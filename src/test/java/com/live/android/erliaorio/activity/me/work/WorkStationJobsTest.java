/*
 * Covers the anchor work station flows against the stub server: station status and price,
 * submitting an application and its rejection, real-name certification, charge settings, base info
 * and beauty settings. Each test logs in as a gender-2 user and seeds the server's MeState anchor
 * record where needed. It then opens one screen and waits for what that screen shows or sends.
 * Results are checked both on screen and in the server's anchor record.
 */
package com.live.android.erliaorio.activity.me.work;

import static com.live.android.erliaorio.AppFlow.app;
import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.ChargeSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MeApi;
import stubserver.MeState;
import stubserver.Store;

/** The anchor work station against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WorkStationJobsTest extends AppServerTest {
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = AppFlow.storedSession(server, "13400000001", 2);
    }

    private WorkStationActivity openStation() {
        // An explicit intent is passed though it carries no extras.
        WorkStationActivity station = Robolectric.buildActivity(WorkStationActivity.class,
                new Intent(app(), WorkStationActivity.class)).setup().get();
        return station;
    }

    private TextView status(WorkStationActivity station) {
        // Both the submit test and the rejection test read their progress from this label inside
        // the unchecked panel.
        return (TextView) station.findViewById(R.id.work_station_main_uncheck).findViewById(R.id.status_tv);
    }

    @Test
    public void passedAnchorSeesTheVideoPriceOnOpening() {
        MeState.Anchor a = MeState.of(server).anchor(me.uid);
        // Seeded before opening, since the test checks what the station shows right on opening.
        a.status = MeState.ANCHOR_PASSED;
        a.videoPrice = 80;
        WorkStationActivity station = openStation();
        // the checked panel inflates its views once the station info has arrived
        runUntil("price shown", () -> {
            TextView price = (TextView) station.findViewById(R.id.work_station_main_check).findViewById(R.id.price_tv);
            // price stays null until the checked panel has inflated its views; the expected text
            // is the price plus its unit, so 80 becomes "80钻/分钟".
            return price != null && "80钻/分钟".equals(price.getText().toString());
        });
    }

    @Test
    public void submitWithMissingFieldsIsRefused() {
        WorkStationActivity station = openStation();
        // Waiting for any status text makes sure the station info has loaded before submit is
        // pressed.
        runUntil("status", () -> status(station).getText().length() > 0);
        AppFlow.click(station, R.id.submit_btn);
        runUntil("refused", () -> "请先完善基本资料和自拍照".equals(AppFlow.toast()));
        // The refusal must happen in the app: the server record stays at ANCHOR_NONE.
        assertEquals(MeState.ANCHOR_NONE, MeState.of(server).anchor(me.uid).status);
    }

    @Test
    public void submittedApplicationShowsUnderReviewThenTheRejection() {
        MeState.Anchor a = MeState.of(server).anchor(me.uid);
        // These fields are filled so that submitting is not refused as in the previous test.
        a.head = "h";
        a.name = "小美";
        a.about = "你好";
        a.selfie = "s";
        a.realName = "张三";
        WorkStationActivity station = openStation();
        runUntil("status", () -> status(station).getText().length() > 0);
        AppFlow.click(station, R.id.submit_btn);
        runUntil("under review", () -> status(station).getText().toString().contains("审核中"));
        // Rejects the application on the server with a reason; the screen learns of it only
        // through the event below and a reload.
        MeApi.review(server, me.uid, false, "自拍不清晰");
        // The notice arrives over MQTT once the app is connected; here it is posted as the
        // processor posts it for this screen.
        org.greenrobot.eventbus.EventBus.getDefault().post(rejected("自拍不清晰"));
        // The event alone must bring up a showing dialog with the reason in content_tv.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("自拍不清晰", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        // The status is reloaded by hand before checking for the rejection text.
        station.loadStationInfo();
        runUntil("rejected", () -> status(station).getText().toString().contains("未通过"));
    }

    /**
     * Builds the event the station reacts to: the auth result event code, index 3014 and the
     * reason text as its object.
     */
    private static com.live.android.erliaorio.bean.MessageEvent rejected(String text) {
        com.live.android.erliaorio.bean.MessageEvent e = new com.live.android.erliaorio.bean.MessageEvent();
        e.setMessageEventCode(com.live.android.erliaorio.app.KeywordTokens.authResultEventCode);
        e.setIndex(3014);
        e.setMessageEventObject(text);
        return e;
    }

    @Test
    public void realNameIsCertified() {
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class,
                new Intent(app(), RealNameActivity.class)).setup().get();
        ((EditText) real.findViewById(R.id.name_et)).setText("张三");
        ((EditText) real.findViewById(R.id.id_et)).setText("11010119900101002X");
        // Commit is pressed after both fields are filled; the activity finishing is taken as
        // success, and then the server record must hold the name.
        AppFlow.click(real, R.id.commit_tv);
        runUntil("certified", real::isFinishing);
        assertEquals("张三", MeState.of(server).anchor(me.uid).realName);
    }

    @Test
    public void chargeSettingsAreSentAndShownAgain() {
        // Only the video price is seeded; the voice price is set through the dialog.
        MeState.of(server).anchor(me.uid).videoPrice = 80;
        ChargeSettingActivity charge = Robolectric.buildActivity(ChargeSettingActivity.class,
                new Intent(app(), ChargeSettingActivity.class)).setup().get();
        final TextView video = (TextView) charge.findViewById(R.id.tv_video_price);
        runUntil("prices from the server", () -> "80钻".equals(video.getText().toString()));
        AppFlow.click(charge, R.id.ll_voice_price);
        // Confirms the dialog without changing anything; the test expects the untouched dialog to
        // store a voice price of 50.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        runUntil("voice price stored", () -> MeState.of(server).anchor(me.uid).voicePrice == 50);
        // The screen must show the stored price with the 钻 suffix.
        assertEquals("50钻", ((TextView) charge.findViewById(R.id.tv_voice_price)).getText().toString());
    }
    @Test
    public void baseInfoNeedsEveryFieldAndIsSaved() {
        // Head and name are seeded so that only the about field is left empty.
        me.head = server.baseUrl() + "files/h.png";
        me.name = "小美";
        WorkStationBaseInfoActivity info = Robolectric.buildActivity(WorkStationBaseInfoActivity.class,
                new Intent(app(), WorkStationBaseInfoActivity.class)).setup().get();
        final EditText nick = (EditText) info.findViewById(R.id.nick_et);
        runUntil("anchor info", () -> "小美".equals(nick.getText().toString()));
        // Disabled while about is empty, and enabled as soon as its text is set, with no other
        // event needed.
        assertTrue(!info.findViewById(R.id.next_btn).isEnabled());
        ((EditText) info.findViewById(R.id.about_et)).setText("爱唱歌");
        assertTrue(info.findViewById(R.id.next_btn).isEnabled());
        AppFlow.click(info, R.id.next_btn);
        runUntil("saved", info::isFinishing);
        assertEquals("爱唱歌", MeState.of(server).anchor(me.uid).about);
    }
    @Test
    public void beautyValuesAreKeptForTheNextOpen() {
        BeautySettingActivity beauty = Robolectric.buildActivity(BeautySettingActivity.class,
                new Intent(app(), BeautySettingActivity.class)).setup().get();
        android.widget.SeekBar filter = (android.widget.SeekBar) beauty.findViewById(R.id.seekBar_filter);
        // setProgress does not fire onStopTrackingTouch, so the listener is called by hand, as at
        // the end of a drag.
        filter.setProgress(8);
        org.robolectric.Shadows.shadowOf(filter).getOnSeekBarChangeListener().onStopTrackingTouch(filter);
        AppFlow.click(beauty, R.id.save_btn);
        // The toast is read right after the click, so saving has to finish within the click.
        assertEquals("保存成功", AppFlow.toast());
        // A fresh activity must read the saved value 8 back.
        BeautySettingActivity again = Robolectric.buildActivity(BeautySettingActivity.class,
                new Intent(app(), BeautySettingActivity.class)).setup().get();
        assertEquals(8, ((android.widget.SeekBar) again.findViewById(R.id.seekBar_filter)).getProgress());
    }
}
