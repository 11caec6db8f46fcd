/*
 * Wraps the Tencent SDK for QQ login and for sharing to QQ and Qzone from one Activity. The
 * constructor creates the Tencent and QQAuth instances. Each share method packs a Bundle and hands
 * it to the SDK with a listener that turns SDK callbacks into ShareListener onSuccess or onFailure
 * calls. Login runs through a BaseUiListener that parses the JSON reply into a TencentAccessToken
 * and reports it with ResultCallback.onResult and flag 25. shareToQq and shareToQqWithImage trim
 * the title and summary and start the SDK call on a new thread; shareLocalImage and shareToQZone
 * call the SDK on the caller's thread.
 */
package com.live.android.erliaorio.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.ArrayList;

import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class TencentShareHelper {
    public Activity activity;
    public QQAuth qqShare;
    /**
     * Receives the login result; this is the ResultCallback of this package, not the api one that
     * ShareRewardRequester uses.
     */
    ResultCallback listener;
    private Tencent tencent;

    public Tencent getTencent() {
        return tencent;
    }

    /**
     * Only the application context is passed to the SDK factories; the Activity is kept for the
     * later share and login calls.
     */
    public TencentShareHelper(Activity activity, ResultCallback listener) {
        this.activity = activity;
        this.listener = listener;
        tencent = Tencent.createInstance("", activity.getApplicationContext());
        qqShare = QQAuth.createInstance("", activity.getApplicationContext());
    }

    /**
     * The login result arrives later through listener.onResult, not as a return value.
     */
    public void loginQq() {
        login();
    }


    /**
     * 分享本地的资源图片
     */
    public void shareLocalImage(String appName, String site, String targetUrl, String localImgUrl, final ShareListener shareListener) {
        // Builds the bundle from the local image path plus fixed req_type, cflag, site and appName
        // values.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", localImgUrl);
        params.putString("appName", "YOYO");
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        params.putString("site", "YOYO");
        params.putString("appName", "YOYO");
        // This listener overrides onError and onCancel itself, so BaseUiListener's routing to
        // onErrorInfo is bypassed.
        tencent.shareToQQ(this.activity, params, new BaseUiListener() {
            @Override
            protected void onJsonComplete(JSONObject obj) {
                shareListener.onSuccess();
            }

            @Override
            public void onError(UiError uiError) {
                // The failure text joins the SDK's error message, detail and code with no
                // separators: message "x", detail "y" and code -6 give "分享失败xy-6".
                shareListener.onFailure("分享失败" + uiError.errorMessage + uiError.errorDetail + uiError.errorCode);
            }

            @Override
            public void onCancel() {
                shareListener.onFailure("已取消");
            }
        });
    }


    /**
     * 分享的消息到Qq空间
     */
    public void shareToQZone(String appName, String site, String url, String summary, String imageUrl,
                             final ShareListener mQQShareListener, String title, final String targetUrl) {
        // Sends the title, image URL, target URL and summary through shareToQQ. Errors are
        // reported with a fixed text that carries no SDK detail.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("site", "YOYO");
        params.putString("appName", "YOYO");
        tencent.shareToQQ(this.activity, params, new BaseUiListener() {
            @Override
            protected void onJsonComplete(JSONObject obj) {
                mQQShareListener.onSuccess();
            }

            @Override
            public void onError(UiError arg0) {
                mQQShareListener.onFailure("分享失败");
            }

            @Override
            public void onCancel() {
                mQQShareListener.onFailure("已取消");
            }
        });
    }

    /**
     * 分享到Qq
     */
    public void shareToQq(String appName, String summary, String imageUrl, final ShareListener shareListener
            , final String targetUrl) {
        // params is final because the Runnable below reads it on another thread after this method
        // returns.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);


        String mTitle = "";
        String mSummary = "";

        // A blank name becomes an empty title, and a name longer than 36 characters is cut to its
        // first 35. A 40-character name therefore yields 35 characters, while a 36-character name
        // is kept whole.
        if (StringUtils.isBlank(appName)) {
            mTitle = "";
        } else if (appName.length() > 36) {
            mTitle = appName.substring(0, 35);
        } else {
            mTitle = appName;
        }
        // The summary follows the same rule with limits 80 and 79: a 100-character summary is sent
        // as its first 79 characters, and an 80-character one is sent unchanged.
        if (StringUtils.isBlank(summary)) {
            mSummary = "";
        } else if (summary.length() > 80) {
            mSummary = summary.substring(0, 79);
        } else {
            mSummary = summary;
        }

        //应用名称
        params.putString("title", mTitle);
        //分享的摘要
        params.putString("summary", mSummary);
        //跳转的链接
        params.putString("targetUrl", StringUtils.isBlank(targetUrl) ? "" : targetUrl);
        // The SDK takes image URLs as a string list, so the single URL is wrapped in one; a blank
        // URL leaves the key out entirely.
        if (!StringUtils.isBlank(imageUrl)) {
            ArrayList<String> imgArray = new ArrayList<String>();
            imgArray.add(imageUrl);
            params.putStringArrayList("imageUrl", imgArray);
        }
        // shareToQzone is invoked on a new thread, so this method returns before the share starts,
        // and results arrive only through shareListener.
        new Thread(new Runnable() {

            @Override
            public void run() {
                tencent.shareToQzone(activity, params, new ShareUiListener(shareListener));
            }
        }).start();
    }


    /**
     * 分享qq上可以写图文
     */
    public void shareToQqWithImage(String appId, String appName, String appSource, String title, String summary, String imageUrl,
                                   String site, final ShareListener shareListener, final String targetUrl) {
        // Unlike shareToQq, title and summary are not blank-checked, so both must be non-null
        // because length() is called on them; targetUrl is passed as given.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);

        //应用名称
        params.putString("title", title.length() > 36 ? title.substring(0, 35) : title);
        //分享的摘要
        params.putString("summary", summary.length() > 80 ? summary.substring(0, 79) : summary);
        //跳转的链接
        params.putString("targetUrl", targetUrl);
        if (!StringUtils.isBlank(imageUrl)) {
            ArrayList<String> imgArray = new ArrayList<String>();
            imgArray.add(imageUrl);
            params.putStringArrayList("imageUrl", imgArray);
        }
        // As in shareToQq, the share starts on a new thread and is reported through a
        // ShareUiListener.
        new Thread(new Runnable() {

            @Override
            public void run() {
                tencent.shareToQzone(activity, params, new ShareUiListener(shareListener));
            }
        }).start();
    }


    /**
     * The JSON handler turns the SDK login reply into a TencentAccessToken. Errors go to an empty
     * onErrorInfo and a cancel goes to BaseUiListener's empty onCancel, so neither reaches
     * listener.
     */
    private void login() {
        BaseUiListener loginListener = new BaseUiListener() {
            @Override
            protected void onJsonComplete(JSONObject obj) {
                try {
                    TencentAccessToken accessToken = new TencentAccessToken();
                    accessToken.setAccessToken(obj.getString("access_token"));
                    accessToken.setOpenId(obj.getString("openid"));
                    // The expiry is stored as an absolute time in milliseconds, written as a
                    // decimal string: expires_in "3600" at currentTimeMillis 1000 becomes
                    // "3601000".
                    accessToken.setExpireTime(System.currentTimeMillis() + Long.parseLong(obj.getString("expires_in")) * 1000 + "");
                    listener.onResult(accessToken, null, 25);
                } catch (Exception e) {
                    // A missing key or a non-numeric expires_in ends up here; the stack is printed
                    // and listener still gets a null token with the same flag, so callers must
                    // check for null.
                    System.out.println(CommTool.getErrorStack(e, -1));
                    listener.onResult(null, null, 25);
                }
            }

            @Override
            protected void onErrorInfo(int code, String msg) {

            }
        };
        // All permission scopes are requested in one comma-separated string, and the reply comes
        // back through loginListener.
        tencent.login(activity, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo,add_pic_t", loginListener);
    }


    public void logout(Context context) {
        tencent.logout(context);
    }

    /**
     * Adapter over IUiListener: onComplete forwards the reply to onJsonComplete, onError forwards
     * the code and message to onErrorInfo, and onCancel does nothing. Subclasses override only the
     * hooks they need.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // A reply that is not a JSONObject throws ClassCastException here.
            onJsonComplete((JSONObject) o);
        }

        protected void onJsonComplete(JSONObject jsonObject) {

        }

        protected void onErrorInfo(int code, String msg) {

        }

        @Override
        public void onError(UiError uiError) {
            onErrorInfo(uiError.errorCode, uiError.errorMessage);
        }


        @Override
        public void onCancel() {
        }
    }


    /**
     * Listener for the shares started on a new thread. It accepts a null ShareListener and maps
     * completion to onSuccess, while cancel and error both go to onFailure with different texts.
     */
    class ShareUiListener implements IUiListener {
        ShareListener shareListener;

        public ShareUiListener(ShareListener shareListener) {
            this.shareListener = shareListener;
        }

        @Override
        public void onCancel() {
            if (shareListener != null) {
                shareListener.onFailure("取消分享");
            }
        }

        @Override
        public void onComplete(Object response) {
            if (shareListener != null) {
                shareListener.onSuccess();
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (shareListener != null) {
                // The error is logged with its code, message and detail, but the failure text
                // passed on carries only the message.
                LogDataUtils.printlnData(uiError.errorCode + "---" + uiError.errorMessage + uiError.errorDetail);
                shareListener.onFailure("取消失败" + uiError.errorMessage);
            }
        }

    }
}
