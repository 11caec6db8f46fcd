/*
 * Receives a share request in its intent and carries it out on WeChat or Tencent, then closes.
 * onCreate records the share code, room id and link in app preferences and dispatches on
 * share_type. Types 1 and 2 run WXEntryActivity tasks, and types 4 and 5 use a TencentShareHelper
 * with the token cached in SharePrefs. When no openid is cached, a QQ login runs first, and its
 * token comes back through onResult with code 25, is saved, and resumes the same share. Every
 * Tencent share reports through createShareCallback as message -2 or -3, which shows a toast and
 * finishes.
 */
package com.live.android.erliaorio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import com.live.android.erliaorio.activity.base.BaseTransActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.EventCodes;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.share.ResultCallback;
import com.live.android.erliaorio.share.ShareListener;
import com.live.android.erliaorio.share.SharePlatform;
import com.live.android.erliaorio.share.SharePrefs;
import com.live.android.erliaorio.share.TencentAccessToken;
import com.live.android.erliaorio.share.TencentShareHelper;
import com.live.android.erliaorio.utils.FileUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.wxapi.WXEntryActivity;

import java.io.File;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * 腾讯分享作为中转页
 */
public class CommShareActivity extends WXEntryActivity implements ResultCallback {

    /**
     * 1 shares to the timeline, 2 to a friend, 4 and 5 through Tencent. Any value outside 1 to 5
     * finishes at once.
     */
    private int shareType;
    private String shareContent;
    private String shareImage;
    private String shareLink;
    private String shareTitle;
    /**
     * When true, shareImage is a file path rather than a URL to download.
     */
    private boolean localImage;

    private boolean imageOnly = false;
    private TencentShareHelper shareManager;

    /**
     * These three are filled from SharePrefs or from a fresh login token, and they are passed to
     * every shareManager call that takes a token.
     */
    private String accessToken;
    private String expiresIn;
    private String openId;

    /**
     * Written on the download thread and read when message 123 arrives. It stays null if the
     * download fails.
     */
    File shareImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        shareType = getIntent().getIntExtra("share_type", -1);
        shareContent = getIntent().getStringExtra("share_content");
        shareImage = getIntent().getStringExtra("share_image");
        shareLink = getIntent().getStringExtra("share_link");
        shareTitle = getIntent().getStringExtra("share_title");
        imageOnly = getIntent().getBooleanExtra("imageOnly", false);
        localImage = getIntent().getBooleanExtra("localImage", false);

        String shareCode = getIntent().getStringExtra("shareCode");
        // Blank values are written as an empty string, so a code or link from an earlier share
        // does not survive into this one.
        AppConfigSharedPreferences.setAppInfoString(CommShareActivity.this,
                "current_share_code",
                StringUtils.isBlank(shareCode)?"":shareCode);

        long roomId = getIntent().getLongExtra("roomId", 0);
        AppConfigSharedPreferences.setAppInfoLong(CommShareActivity.this, "current_share_room_id", roomId);
        AppConfigSharedPreferences.setAppInfoString(CommShareActivity.this, "current_share_link",
                StringUtils.isBlank(shareLink)?"":shareLink);

        // Registered before any early finish, so the unregister in onDestroy always has a matching
        // registration.
        EventBus.getDefault().register(this);
        initHandler();

        if (shareType <= 0 || shareType > 5) {
            finish();
        } else {
            switch (shareType) {
                case 1:
                    shareToTimeline();
                    break;
                case 2:
                    shareToFriend();
                    break;
                case 4:
                    shareManager = new TencentShareHelper(this, this);
                    initHandler3();
                    break;
                case 5:
                    shareManager = new TencentShareHelper(this,  this);
                    shareImageIfAuthorized();
                    break;
            }
        }
    }

    private void initHandler3() {
        final SharePrefs prefs = SharePrefs.getInstance(CommShareActivity.this);
        accessToken = prefs.getString("token", "");
        // The stored value is an absolute expiry in milliseconds. If it is 1,000,060,000 and now
        // is 1,000,000,000, expiresIn becomes "60" seconds.
        expiresIn =
                String.valueOf((prefs.getLong("expires_in", 0) - System.currentTimeMillis()) / 1000);
        openId = prefs.getString("openid", "");
        // A cached openid is taken as a usable login. Without one, postShareFailEvent starts a QQ
        // login, and onResult later calls shareAfterLogin.
        if (!StringUtils.isBlank(openId)) {
            shareAfterLogin();
        } else {
           postShareFailEvent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void postShareFailEvent() {
        // 重新授权后中转 分享的内容及类型
        shareManager = new TencentShareHelper(this, this);
        // The login result comes back through onActivityResult to the Tencent object and then to
        // onResult as code 25.
        shareManager.loginQq();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // -3 carries the failure text from a ShareListener. It is shown as a toast, then the
            // activity finishes.
            case -3:
                String errMsg = String.valueOf(msg.obj);
                ErliaoApplication.getInstance().showToast(errMsg);
                this.exit();
                break;
            case -2:
                ErliaoApplication.getInstance().showToast("分享成功");
                // Only a reported success submits the share code recorded in onCreate.
                ErliaoApplication.getInstance().submitShareCode();
                this.exit();
                break;
            case 5:
                ErliaoApplication.getInstance().showToast("重新授权");
                postShareFailEvent();
                break;
            case 6:
                ErliaoApplication.getInstance().showToast("当前微信版本不支持分享到好友圈");
                this.exit();
                break;
            case 123:
                // 123 is sent whether or not the download worked, so this check decides between
                // reporting failure and sharing the saved file.
                if (shareImageFile == null || !shareImageFile.exists()) {
                    ErliaoApplication.getInstance().showToast("分享失败-图片加载失败");
                    this.exit();
                } else {
                    shareManager.shareLocalImage(accessToken, expiresIn, openId,
                            shareImageFile.getAbsolutePath(), createShareCallback(SharePlatform.QQ));
                }
                break;
        }
    }

    @Override
    public void initHandler() {
        super.initHandler();
        // Replaces the handler set by the superclass so that messages are routed to this
        // activity's onHandleMessage.
        handler = new BaseTransActivity.TransActivityHandler(this);
    }

    private void exit() {
        this.finish();
    }

    /**
     * Type 5 path: an image-only share calls shareToQq without the token, and any other share
     * passes the token to shareToQqWithImage.
     */
    private void shareWithAuth() {
        if (imageOnly) {
            shareManager.shareToQq(shareTitle, shareContent, shareImage,
                    createShareCallback(SharePlatform.QZONE), shareLink);
        } else {
            shareManager.shareToQqWithImage(accessToken, expiresIn, openId, shareTitle, shareContent,
                    shareImage, shareContent, createShareCallback(SharePlatform.QZONE), shareLink);
        }
    }

    private void downloadImageThenShare() {
        // Runs on a separate thread because Android forbids network I/O on the main thread. The
        // result reaches the handler as message 123.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    if (localImage) {
                        shareImageFile = new File(shareImage);
                    } else {
                        URL url = new URL(shareImage);
                        Bitmap bitmap = BitmapFactory.decodeStream(url.openStream());
                        shareImageFile = FileUtil.saveBitmapToSdCard(bitmap);
                    }
                } catch (Exception e) {
                    // ignore
                }
                handler.sendEmptyMessage(123);
            }
        }.start();
    }

    /**
     * Type 4 path: an image-only share downloads the file first, and any other share goes to
     * shareToQZone with the cached token.
     */
    private void shareAfterLogin() {
        if (imageOnly) {
            // imageOnly
            downloadImageThenShare();
        } else {
            shareManager.shareToQZone(accessToken, expiresIn, openId, shareContent, shareImage,
                    createShareCallback(SharePlatform.QQ), shareTitle, shareLink);
        }
    }

    /**
     * Same cached-token check as initHandler3, but it continues with shareWithAuth, which is the
     * type 5 path.
     */
    private void shareImageIfAuthorized() {
        final SharePrefs prefs = SharePrefs.getInstance(this);
        accessToken = prefs.getString("token", "");
        expiresIn =
                String.valueOf((prefs.getLong("expires_in", 0) - System.currentTimeMillis()) / 1000);
        openId = prefs.getString("openid", "");
        if (!StringUtils.isBlank(openId)) {
            shareWithAuth();
        } else {
            postShareFailEvent();
        }
    }

    private void shareToFriend() {
        if (imageOnly) {
            // imageOnly
            WXEntryActivity.ShareImageTask shareImageTask =
                    new WXEntryActivity.ShareImageTask(shareImage, localImage);
            // WeChat tasks take a boolean: true here for a friend share, false in shareToTimeline.
            shareImageTask.execute(true);
        } else {
            WXEntryActivity.ShareWebpageTask task =
                    new WXEntryActivity.ShareWebpageTask(shareTitle, shareLink, shareContent, shareImage,
                            localImage);
            task.execute(true);
        }
    }

    private void shareToTimeline() {
        if (imageOnly) {
            WXEntryActivity.ShareImageTask shareImageTask =
                    new WXEntryActivity.ShareImageTask(shareImage, localImage);
            shareImageTask.execute(false);
        } else {
            WXEntryActivity.ShareWebpageTask task =
                    new WXEntryActivity.ShareWebpageTask(shareTitle, shareLink, shareContent, shareImage,
                            localImage);
            task.execute(false);
        }
    }

    /**
     * Turns SDK callbacks into handler messages, so toasts and finish run in onHandleMessage and
     * not inside the SDK callback. The platform argument is not used in the listener.
     */
    private ShareListener createShareCallback(String platform) {
        return new ShareListener() {
            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(-2);
            }

            @Override
            public void onFailure(String msg) {
                Message message = new Message();
                message.what = -3;
                message.obj = msg;
                handler.sendMessage(message);
            }
        };
    }

    @Override
    public void onResult(Object obj, Object obj1, int why) {
        if (why==25) {
            // A null token shows a toast and returns, and the activity stays open.
            if (obj==null) {
                ErliaoApplication.getInstance().showToast("数据出错");
                return;
            }
            TencentAccessToken token = (TencentAccessToken) obj;
            accessToken = token.getAccessToken();
            openId = token.getOpenId();
            // The token carries the absolute expiry in ms; it is stored as is and handed on as
            // the seconds remaining, as initHandler3 does.
            long expireAt = Long.parseLong(token.getExpireTime());
            expiresIn = String.valueOf((expireAt - System.currentTimeMillis()) / 1000);
            SharePrefs prefs = SharePrefs.getInstance(CommShareActivity.this);
            prefs.putString("token", accessToken);
            prefs.putString("openid", openId);
            prefs.putLong("expires_in", expireAt);
            // Resumes the share that triggered the login. Other types were handled in onCreate and
            // need no token.
            if (shareType==5) {
                shareWithAuth();
            } else if (shareType==4) {
                shareAfterLogin();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the Tencent object so login and share listeners fire. Without a
        // helper nothing is forwarded.
        if (shareManager!=null && shareManager.getTencent() !=null) {
            shareManager.getTencent().onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        // Lets other screens close this page through EventBus.
        if (event.getMessageEventCode() == EventCodes.CLOSE_SHARE_PAGE) {
            this.finish();
        }
    }

}
