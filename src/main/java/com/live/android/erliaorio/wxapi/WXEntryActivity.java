/*
 * Starts WeChat login and sharing requests and handles the callbacks the WeChat SDK sends back.
 * onCreate and onNewIntent pass each incoming intent to wxApi.handleIntent, which calls back
 * onResp. onResp uses the application-wide isPushReady flag to tell a login response from a
 * mini-program or share response. isPushReady is set by sendLoginRequest and cleared in onCreate.
 * For each kind of response, onResp posts a MessageEvent on EventBus, shows a toast and finishes
 * the activity. ShareImageTask and ShareWebpageTask build SendMessageToWX requests on a background
 * thread, using compressBitmap for thumbnails and createUniqueId for transaction ids.
 * ShareWebpageTask reports errors to the main thread through handler3.
 */
package com.live.android.erliaorio.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.live.android.erliaorio.activity.base.BaseTransActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.utils.FileUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends BaseTransActivity implements IWXAPIEventHandler {

    /**
     * Bound to the main looper in initHandler3, so ShareWebpageTask can post what=300 messages
     * from its background thread and the toast and finish run on the UI thread.
     */
    private Handler handler3;
    public IWXAPI wxApi;

    /**
     * Written by the ShareWebpageTask constructor and read later in its shareInBackground, so it
     * holds the URL of the most recently constructed webpage task.
     */
    public String webpageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before handleIntent below, because handleIntent dispatches the
        // launching intent to this activity's onReq/onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        // onResp treats a response as a login result only while this application-wide flag is
        // true; it is cleared on each creation of this activity and set again only by
        // sendLoginRequest.
        ErliaoApplication.getInstance().isPushReady = false;

        initHandler3();
    }

    // 微信登录
    public void sendLoginRequest() {
        // The flag is set before sendReq so that the SendAuth response arriving later in onResp
        // goes down the login branch instead of the share branch.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "lian_login";
        ErliaoApplication.getInstance().isPushReady = true;
        wxApi.sendReq(req);
    }

    private void initHandler3() {
        // A Handler on the main looper can be created here and still receive messages sent from
        // AsyncTask worker threads.
        handler3 = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only code 300 is handled: msg.obj carries the error text, which is shown before
                // the activity closes; other codes are ignored.
                if (msg.what == 300) {
                    ErliaoApplication.getInstance().showToast(String.valueOf(msg.obj));
                    finish();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Login branch: errCode 0 is success, -2 is the user cancelling, and any other code shows
        // the failure toast; the cast to SendAuth.Resp depends on the flag meaning a login request
        // was sent.
        if (ErliaoApplication.getInstance().isPushReady) {
            int errCode = baseResp.errCode;
            if (errCode == 0) {
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code = resp.code;
                // A blank code posts no WX_AUTH_CODE event, but the activity still finishes below.
                if (!StringUtils.isBlank(code)) {
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setMessageEventCode(KeywordTokens.WX_AUTH_CODE);
                    messageEvent.setMessageEventObject(code);
                    EventBus.getDefault().post(messageEvent);
                }
            } else if (errCode == -2) {
                ErliaoApplication.getInstance().showToast("授权取消");
            } else {
                ErliaoApplication.getInstance().showToast("授权失败");
            }
            finish();
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {// 从微信小程序返回
            // extMsg is compared case-insensitively with "true", so "TRUE" also counts as success;
            // null or any other text only closes the activity without an event.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String wxResp = launchMiniProResp.extMsg;

            if ("true".equalsIgnoreCase(wxResp)) {
                // Event code 34 is posted with no object, so subscribers act on the code alone.
                EventBus.getDefault().post(new MessageEvent(34));
                Toast.makeText(WXEntryActivity.this, "支付成功！", Toast.LENGTH_LONG).show();
            }
            finish();
        } else {
            // Every other response is treated as a share result: only errCode 0 submits the share
            // code and posts index 0. Each other code posts the same index-1 event and changes
            // only the toast text.
            String result;
            int errCode = baseResp.errCode;
            //        分享结果码。正常返回有可能为：0、user cancel -2、Auth deny -4
            switch (errCode) {
                case 0:
                    result = "分享成功";
                    // submitShareCode runs only on success, before the success event is posted.
                    ErliaoApplication.getInstance().submitShareCode();
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setMessageEventCode(KeywordTokens.WX_SHARE_RESULT);
                    // Index 0 marks success on WX_SHARE_RESULT; postShareFailEvent uses index 1
                    // for every failure.
                    messageEvent.setIndex(0);
                    EventBus.getDefault().post(messageEvent);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "取消分享";
                    postShareFailEvent();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "分享被拒绝";
                    postShareFailEvent();
                    break;
                default:
                    result = "分享返回";
                    postShareFailEvent();
                    break;
            }
            ErliaoApplication.getInstance().showToast(result);
            finish();
        }
    }

    /**
     * Shared by the cancel, denied and default cases, so all failures produce one identical event.
     */
    private void postShareFailEvent() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessageEventCode(KeywordTokens.WX_SHARE_RESULT);
        messageEvent.setIndex(1);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Encodes at quality 100, picking JPEG when path ends in "jpg" and PNG otherwise, so "a.jpeg"
     * or "a.JPG" becomes PNG; path must not be null. With bitmapIsRecycle true the bitmap is
     * recycled right after compression, so callers must not touch it afterwards.
     */
    public byte[] compressBitmap(Bitmap bitmap, boolean bitmapIsRecycle, String path) {
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        if (path.endsWith("jpg")) {// 压缩Bitmap到outstream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
        } else {// 压缩Bitmap到outstream
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bitmapStream);
        }
        if (bitmapIsRecycle) {
            bitmap.recycle();
        }

        // 从outstream到bitmapData
        byte[] result = bitmapStream.toByteArray();
        // The bytes were already copied out by toByteArray, so a close failure is only logged and
        // the result is still returned.
        try {
            bitmapStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent, and handing it to the SDK
        // lets a response delivered to this existing instance reach onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    /**
     * Prefixes the millisecond clock with type, e.g. "img" followed by the current millisecond
     * count; two calls in the same millisecond return the same id.
     */
    private String createUniqueId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * 图片分享task
     */
    public class ShareImageTask extends AsyncTask<Boolean, Void, String> {
        private String imagePath;
        /**
         * True means imagePath is a file on the device; false means it is a URL that is downloaded
         * in the background.
         */
        boolean isLocal;

        public ShareImageTask(String path, boolean local) {
            imagePath = path;
            isLocal = local;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Boolean... params) {
            return shareInBackground(params);
        }

        /**
         * Returns null once sendReq has been called, otherwise a message saying why not. params[0]
         * true selects the timeline scene, false the chat session, so params must hold at least
         * one element.
         */
        protected String shareInBackground(Boolean... params) {
            int scene;
            if (params[0]) {
                scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                scene = SendMessageToWX.Req.WXSceneSession;
            }
            if (isLocal) {
                WXImageObject imageObj = new WXImageObject();
                imageObj.setImagePath(imagePath);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObj;
                try {
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        return "图片路径不存在";
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // Files under 3200 bytes decode at full size, larger ones at half width and
                    // height, e.g. a 4000x3000 image decodes to 2000x1500; RGB_565 uses two bytes
                    // per pixel.
                    if (file.length() < 3200) {
                        options.inSampleSize = 1;
                    } else {
                        options.inSampleSize = 2;
                    }
                    Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);
                    // 按比例缩放，长边为120
                    int thumbWidth = 120;
                    int thumbHeight;
                    int Width = bmp.getWidth();
                    int Height = bmp.getHeight();
                    // Scales the longer side to 120 with integer division, keeping the ratio:
                    // 2000x1500 gives 120x90, 1500x2000 gives 90x120, a square gives 120x120.
                    if (Width > Height) {
                        thumbHeight = Height * 120 / Width;
                    } else if (Width == Height) {
                        thumbHeight = 120;
                    } else {
                        thumbWidth = Width * 120 / Height;
                        thumbHeight = 120;
                    }

                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
                    // createScaledBitmap may return the source itself when the size already
                    // matches, so the source is recycled only when a new bitmap was made.
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    // compressBitmap recycles the thumbnail, and the JPEG/PNG choice follows
                    // imagePath's extension.
                    msg.thumbData = compressBitmap(thumbBmp, true, imagePath);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = createUniqueId("img");
                    req.message = msg;
                    req.scene = scene;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    // Any exception here, including a null bitmap from decodeFile reaching
                    // getWidth, maps to this one fixed message.
                    return "分享失败--图片处理出错";
                }
            } else {
                try {
                    WXImageObject imageObj = new WXImageObject();
                    // The image is downloaded and decoded on this worker thread and saved through
                    // FileUtil so the share can point at a local file; if saving returns null, the
                    // original URL string is used as the path.
                    Bitmap bmp = BitmapFactory.decodeStream(new URL(imagePath).openStream());
                    File file = FileUtil.saveBitmapToSdCard(bmp);
                    if (file != null) {
                        imageObj.imagePath = file.getAbsolutePath();
                    } else {
                        imageObj.imagePath = imagePath;
                    }

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imageObj;
                    // The remote thumbnail is forced to 120x120 whatever the image's aspect ratio.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    msg.thumbData = compressBitmap(thumbBmp, true, imagePath);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = createUniqueId("img");
                    req.message = msg;
                    req.scene = scene;
                    wxApi.sendReq(req);
                } catch (Exception e) {
                    // The exception's message is appended when there is one.
                    if (e == null || e.getMessage() == null) {
                        return "分享失败";
                    } else {
                        return "分享失败" + e.getMessage();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            onShareResult(s);
        }

        /**
         * Hook that receives the result string on the main thread; by default it only calls
         * AsyncTask's onPostExecute.
         */
        protected void onShareResult(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * 网页分享task
     */
    public class ShareWebpageTask extends AsyncTask<Boolean, Void, Void> {
        String title;
        private String description;
        private String thumbUrl;
        private boolean thumbIsLocal;

        public ShareWebpageTask(String pageTitle, String pageUrl, String pageDescription, String thumb, boolean isLocal) {
            title = pageTitle;
            // The URL goes into the outer activity's webpageUrl field rather than this task, so
            // the URL of the last task constructed is the one shared.
            webpageUrl = pageUrl;
            description = pageDescription;
            thumbUrl = thumb;
            thumbIsLocal = isLocal;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            return shareInBackground(params);
        }

        protected Void shareInBackground(Boolean... params) {
            // Always returns null; the not-installed and unsupported-version cases are reported
            // through handler3, which shows the text and finishes the activity.
            if (wxApi.isWXAppInstalled()) {
                int scene;
                if (params[0]) {
                    scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    scene = SendMessageToWX.Req.WXSceneSession;
                }
                // Session shares always proceed; timeline shares proceed only when
                // getWXAppSupportAPI reports at least 0x21020001, otherwise the version message is
                // sent.
                if (scene != SendMessageToWX.Req.WXSceneTimeline || wxApi.getWXAppSupportAPI() >= 0x21020001) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = webpageUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // Timeline shares use the description as both title and description; session
                    // shares use the given title.
                    if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                        msg.title = description;
                        msg.description = description;
                    } else {
                        msg.title = title;
                        msg.description = description;
                    }
                    // The thumbnail is optional: a null thumbUrl, a missing local file or any
                    // exception leaves thumbData unset, and the page is still shared.
                    if (thumbUrl != null) {
                        try {
                            if (thumbIsLocal) {
                                File file = new File(thumbUrl);
                                if (file.exists()) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                                    // Same sampling rule as ShareImageTask: under 3200 bytes full
                                    // size, otherwise half.
                                    if (file.length() < 3200) {
                                        options.inSampleSize = 1;
                                    } else {
                                        options.inSampleSize = 2;
                                    }
                                    Bitmap bmp = BitmapFactory.decodeFile(thumbUrl, options);
                                    int thumbSize = 120;
                                    // Scaled to exactly 120x120 with no aspect-ratio correction.
                                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true);
                                    if (thumbBmp != bmp) {
                                        bmp.recycle();
                                    }
                                    msg.thumbData = compressBitmap(thumbBmp, true, thumbUrl);
                                }
                            } else {
                                // The remote thumbnail is downloaded on this worker thread, and
                                // any network or decode error falls into the empty catch below.
                                Bitmap bmp = BitmapFactory.decodeStream(new URL(thumbUrl).openStream());
                                int thumbSize = 120;
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbSize, thumbSize, true);
                                if (thumbBmp != bmp) {
                                    bmp.recycle();
                                }
                                msg.thumbData = compressBitmap(thumbBmp, true, thumbUrl);
                            }
                        } catch (Exception e) {
                            // 缩略图失败时不带缩略图分享
                        }
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = createUniqueId("webpage");
                    req.message = msg;
                    req.scene = scene;
                    wxApi.sendReq(req);
                } else {
                    Message message = new Message();
                    message.what = 300;
                    message.obj = "当前微信版本不支持分享到好友圈";
                    handler3.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 300;
                message.obj = "你还没有安装微信客户端，请安装微信后再分享。";
                handler3.sendMessage(message);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onShareResult(aVoid);
        }

        protected void onShareResult(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
