/*
 * Exercises CommShareActivity for a logged-in user seeded in setUp. share(type) opens the activity
 * with a fixed set of share extras, and each test checks what follows for one channel: a toast and
 * finish, or a report reaching WalletState on the server. The last test installs a WeChat package
 * entry and taps share-sheet buttons, reading the scene from the intent sent to WeChat.
 */
package com.live.android.erliaorio.activity;

import static com.live.android.erliaorio.AppFlow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.share.SharePrefs;
import com.live.android.erliaorio.widget.dialog.CommShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.WalletState;

/** Sharing through WeChat (served SDK, no WeChat app) and QQ (stand-in that answers cancelled). */
@RunWith(RobolectricTestRunner.class)
public class CommShareActivityTest extends AppServerTest {
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        me = AppFlow.storedSession(server, "13800000005", 1);
    }

    /**
     * type selects the share channel. The link points at the local server's files, and the image
     * is left empty.
     */
    private CommShareActivity share(int type) {
        Intent i = new Intent(AppFlow.app(), CommShareActivity.class);
        i.putExtra("share_type", type);
        i.putExtra("share_title", "邀请");
        i.putExtra("share_content", "快来聊天");
        i.putExtra("share_image", "");
        i.putExtra("share_link", server.baseUrl() + "files/share/invite.html");
        i.putExtra("shareCode", "code1");
        return Robolectric.buildActivity(CommShareActivity.class, i).setup().get();
    }

    @Test
    public void shareWithNoWeChatInstalledSaysSoAndCloses() {
        CommShareActivity a = share(2);
        // Waits until the activity finishes itself; the toast checked afterwards is the latest one
        // shown.
        runUntil("closed", a::isFinishing);
        assertEquals("你还没有安装微信客户端，请安装微信后再分享。", AppFlow.toast());
    }

    @Test
    public void cancelledQqShareSaysSoAndCloses() {
        // A QQ login kept from before, so the share goes straight to QQ (which answers cancelled)
        SharePrefs.getInstance(AppFlow.app()).putString("openid", "openid1");
        CommShareActivity a = share(5);
        runUntil("closed", a::isFinishing);
        assertEquals("取消分享", AppFlow.toast());
        // A cancelled share is never reported, so the server records no share.
        assertEquals(0, WalletState.of(server).shares.size());
    }

    @Test
    public void sharedOnWeChatIsReportedToTheServer() {
        CommShareActivity a = share(1);
        // errCode 0 is handed straight to onResp as WeChat's answer, so the report path runs
        // without a WeChat app.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        a.onResp(resp);
        WalletState w = WalletState.of(server);
        runUntil("share reported", () -> {
            // Read under w's monitor because the report is recorded on a server thread.
            synchronized (w) {
                return w.shares.size() == 1;
            }
        });
        // The reported shareCode is the one passed to the activity as an extra.
        assertEquals("code1", w.shares.get(0).get("shareCode").getAsString());
    }

    @Test
    public void weChatFriendSharesToAChatAndMomentsToTheTimeline() {
        // A WeChat app on the device, recent enough for timeline shares
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // installPackage below registers this PackageInfo, signature and meta-data included, with
        // the shadow PackageManager, so the SDK sees WeChat as installed.
        weChat.signatures = new Signature[]{new Signature("00")};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(AppFlow.app().getPackageManager()).installPackage(weChat);

        assertEquals(SendMessageToWX.Req.WXSceneSession, sceneReachedBy(R.id.weixin_tv));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sceneReachedBy(R.id.pyq_tv));
    }

    /** Taps a button of the share sheet and returns the scene of the request WeChat is sent. */
    private int sceneReachedBy(int button) {
        // A plain activity hosts the share sheet, so the test does not depend on any app screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommShareDialog sheet = new CommShareDialog(host, 0);
        sheet.showDialog("快来聊天", "", server.baseUrl() + "files/share/invite.html", "邀请", "", "code1", 0);
        sheet.findViewById(button).performClick();
        // Tapping starts CommShareActivity; opening it makes it launch WeChat's activity, and that
        // intent is the next one started. The scene extra is read from it, with -1 when it is
        // absent.
        AppFlow.next(CommShareActivity.class);
        Intent[] toWeChat = new Intent[1];
        runUntil("request to WeChat", () -> (toWeChat[0] = shadowOf(AppFlow.app()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        return toWeChat[0].getIntExtra("_wxapi_sendmessagetowx_req_scene", -1);
    }
}
