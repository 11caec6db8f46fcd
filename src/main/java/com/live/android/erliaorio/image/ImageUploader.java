/*
 * Uploads a file to Qiniu storage in two stages. startUpload asks the app server for an upload
 * token and key using request code 1204. handleResult, acting as that request's callback, stores
 * the token, builds the x: custom parameters and posts the key to a main-looper handler, which
 * calls UploadManager.put. The file and completion listener passed to upload are held in fields
 * until the token reply arrives, so a later call made before then replaces them. Errors from the
 * token request are passed unchanged to the caller's ResultCallback.
 */
package com.live.android.erliaorio.image;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.UploadHttpMsg;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageUploader implements ResultCallback {
    private File file;
    private UpCompletionHandler listener;
    UploadManager requestSender;
    private Handler handler;
    private String token;
    private long uid;
    private ResultCallback resultListener;
    private ImageType imageType;
    private Map<String, String> params = new HashMap<String, String>();
    private String loginKey;
    private int seconds;
    private long toUid;

    /**
     * Qiniu's settings for the form uploads (images here, chat voices in UploadChatVoiceUtils):
     * Qiniu's own hosts at the built-in server, ApiUrls.uploadHost once the server is switched.
     */
    public static Configuration uploadConfiguration() {
        // The host counts as switched whenever uploadHost differs from builtInUploadHost.
        boolean switched = !ApiUrls.uploadHost.equals(ApiUrls.builtInUploadHost);
        // When switched, a single fixed zone is built from the authority (host and port) of
        // uploadHost, with HTTPS only if the host starts with "https:". Otherwise FixedZone.zone0
        // is used with HTTPS off.
        return new Configuration.Builder().
                zone(switched ? new FixedZone(new String[]{Uri.parse(ApiUrls.uploadHost).getAuthority()}) : FixedZone.zone0).
                useHttps(switched && ApiUrls.uploadHost.startsWith("https:")).
                build();
    }

    public ImageUploader(Context context, ResultCallback resultListener, ImageType imageType) {
        this.resultListener = resultListener;
        // uid and loginKey are read once at construction, defaulting to 0 and "", and are later
        // sent as x:uid and x:loginKey.
        uid = UserInfoSharedPreference.getUserInfoLong(context, "uid", 0);
        loginKey = UserInfoSharedPreference.getUserInfoString(context, "loginKey", "");
        this.imageType = imageType;
        requestSender = new UploadManager(uploadConfiguration());
        // Reply 1204 triggers put on the main looper, using the file, token and listener saved by
        // startUpload and handleResult.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1204:
                        String fileName = (String) msg.obj;
                        // Only the x: params map is set; the remaining upload options are left
                        // null or off.
                        UploadOptions heads = new UploadOptions(params, null, false, null, null);
                        requestSender.put(file, fileName, token, listener,
                                heads);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Sent as x:second, but only for the sendPic, userVoice and sayHiVoice types.
     */
    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public void upload(File file, UpCompletionHandler listener) {
        startUpload(file, listener);
    }

    public void setParams(HashMap<String, String> params) {
        // Replaces the whole map; handleResult overwrites it with a fresh map on every token
        // reply.
        this.params = params;
    }


    private void startUpload(File file, UpCompletionHandler listener) {
        this.file = file;
        this.listener = listener;
        UploadHttpMsg uploadHttpMsg = new UploadHttpMsg(this, 1204,
                ApiUrls.qiniuTokenUrl);
        // The server reply comes back through handleResult or handleErrorInfo on this object, with
        // request code 1204.
        uploadHttpMsg.sendUploadRequest(imageType, uid);
    }

    public String getTypeValue() {
        String type = "";
        // Each of the ten ImageType values maps to one AppConstants field, returned as a decimal
        // string.
        switch (imageType) {
            case card:
                type = AppConstants.timeoutSeconds + "";
                break;
            case sendPic:
                type = AppConstants.threadPoolSize + "";
                break;
            case sendVoice:
                type = AppConstants.maxThreads + "";
                break;
            case userVoice:
                type = AppConstants.pageSize + "";
                break;
            case feedback:
                type = AppConstants.minCount + "";
                break;
            case userHead:
                type = AppConstants.defaultCounter + "";
                break;
            case userBg:
                type = AppConstants.retryLimit + "";
                break;
            case zone:
                type = AppConstants.pageDelay + "";
                break;
            case check:
                type = AppConstants.maxRetry + "";
                break;
            case sayHiVoice:
                type = AppConstants.cacheSize + "";
                break;
        }
        return type;
    }

    @Override
    public void handleResult(Object retObj0, Object retObj1, Object retObj2,
                             Object retObj3, int requestCode, int subCode, int requestId,
                             int cacheType) {
        switch (requestCode) {
            case 1204:
                this.token = (String) retObj0;
                String fileName = (String) retObj1;
                String baseUrl = (String) retObj2;
                // The storage key is the base path followed by the file name; for example, "img/"
                // and "a.jpg" give "img/a.jpg".
                String fileNameServer = baseUrl + fileName;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("x:loginKey", loginKey);
                params.put("x:uid", uid + "");
                params.put("x:fileName", fileName);
                // The token is both kept in a field for put and sent back as a custom parameter.
                params.put("x:token", token);
                params.put("x:type", getTypeValue());
                // x:toUid is added only for sendPic, while x:second is added for sendPic and both
                // voice types.
                if (imageType == ImageType.sendPic) {
                    params.put("x:toUid", toUid + "");
                    params.put("x:second", seconds + "");
                } else if (imageType == ImageType.userVoice || imageType == ImageType.sayHiVoice) {
                    params.put("x:second", seconds + "");
                }
                setParams(params);
                Message msg = new Message();
                msg.what = requestCode;
                // The full key travels in the message so that put runs on the main-looper handler.
                msg.obj = fileNameServer;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleErrorInfo(String msg, Object retObj, int requestCode, int subCode, int requestId,
                                int cacheType) {
        // Errors are forwarded unchanged, so the caller must check subCode itself, as
        // isUploadResult allows.
        resultListener.handleErrorInfo(msg, retObj, requestCode, subCode, requestId, cacheType);
    }

    /**
     * Returns true only for the token request code, 1204.
     */
    public boolean isUploadResult(int requestCode) {
        return requestCode == 1204;
    }


}
