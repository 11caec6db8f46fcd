/*
 * Turns app-defined links into screen launches or actions. getIntent only accepts URLs that start
 * with uri_title. It decodes the rest with StringUtils.decodeBase64, parses it as JSON, and
 * switches on the "target" number to start an activity, show the share dialog, copy a link or
 * begin a payment. The payment path is asynchronous: getOrder marks loading, shows a dialog and
 * sends a request with this object as its ResultCallback. The callback methods wrap each reply in
 * a Message for MyHandler, which is created on the first pay link and calls handleMessageInfo to
 * clear loading and pass the returned HTML to PayWebUtils. Owners call destroy to release the pay
 * view.
 */
package com.live.android.erliaorio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.CommShareActivity;
import com.live.android.erliaorio.activity.GeneralWebViewActivity;
import com.live.android.erliaorio.activity.me.RechargeMainActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.me.UserInfoEditActivity;
import com.live.android.erliaorio.activity.me.WithdrawMainActivity;
import com.live.android.erliaorio.activity.me.work.RealNameActivity;
import com.live.android.erliaorio.activity.me.work.WorkStationActivity;
import com.live.android.erliaorio.activity.me.work.WorkStationBaseInfoActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.widget.dialog.CommLoadingDialog;
import com.live.android.erliaorio.widget.dialog.CommShareDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class JumpActivityUtils implements ResultCallback{
    /**
     * Every handled link must start with this prefix; getIntent ignores any other URL, and the
     * characters after it are the encoded JSON payload.
     */
    public static final String uri_title = "hualove://";
    private Context mContext;
    /**
     * Created lazily by initHandler only when a JUMP_PAY link arrives. handleResult and
     * handleErrorInfo post straight to it, so it must exist before any request is sent.
     */
    public MyHandler handler;
    /**
     * Bundle keys under which handleResult and handleErrorInfo attach the callback's extra
     * objects; handleMessageInfo reads CALLBACK_DATA1 as the pay referer for request 1022.
     */
    public String CALLBACK_DATA1 = "call_back_data1";
    public String CALLBACK_DATA2 = "call_back_data2";
    public String CALLBACK_DATA3 = "call_back_data3";
    public String CALLBACK_DATA_INT="call_back_data_int";
    /**
     * Values of the JSON "target" field, checked in the same switch as the literal cases in
     * getIntent; JUMP_BROWSER has no branch of its own and ends up in the ACTION_VIEW launch after
     * the switch.
     */
    public final int JUMP_BROWSER = 11;
    public final int JUMP_SETTING_NOTIFICATION = 12;
    public final int JUMP_OPEN_WX = 13;
    public final int JUMP_SHARE_DIALOG = 14;
    public final int JUMP_WORK_STATION=15;//工作站
    public final int JUMP_PAY=16;//支付
    /**
     * Built on the first share-dialog link and reused afterwards, so repeated links show the same
     * dialog instance.
     */
    public CommShareDialog commShareDialog;//JUMP_SHARE_DIALOG = 14

    public JumpActivityUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Runs on MyHandler's thread for every posted callback. Clearing the loading state first lets
     * a new pay link be accepted after any reply or error. 1022 and 1023 are the request codes
     * getOrder uses for chargeType 1 and for all other types, so each reply goes to the matching
     * pay view.
     */
    public void handleMessageInfo(Message msg) {
        setUnloading();
        switch (msg.what) {

            case 1022:
                // Must be set before showHtmlPayViewWX, which copies payReferer into PayWebUtils.
                payReferer = (String) msg.getData().get(
                        this.CALLBACK_DATA1);
                showHtmlPayViewWX((String) msg.obj);
                break;
            case 1023:
                showHtmlPayView((String) msg.obj);
                break;
            // handleErrorInfo uses this code for every failed request, whichever request it
            // belonged to; the error text travels in msg.obj.
            case 100000:
                ErliaoApplication.getInstance().showToast((String) msg.obj);
                break;
        }
    }

    private void initHandler() {
        handler = new MyHandler(this);
    }

    public void jumpToOtherActivity(String url) {
        getIntent(url);
    }

    // 获取intent，并且进行跳转处理
    public void getIntent(String url) {
        // The method returns nothing and performs the jump itself; a blank URL or one without the
        // prefix does nothing. Example: the prefix followed by an encoded {"target":4} opens
        // RechargeMainActivity.
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (url.startsWith(uri_title)) {
            String jumpData = url.substring(uri_title.length());
            // The decoded payload must be a JSON object; a parse failure is caught below, logged
            // and dropped.
            jumpData = StringUtils.decodeBase64(jumpData);
            LogDataUtils.printlnData(jumpData);
            int shareWay = -1;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jumpData);
                // A missing or non-numeric "target" becomes 0, which matches no case and reaches
                // default, so nothing opens.
                int type = jsonObject.optInt("target", 0);
                switch (type) {
                    case 1:
                        String title = jsonObject.optString("title", "");
                        String jumpInviteUrl = jsonObject.optString("url", "");
                        String shareCode = jsonObject.optString("shareCode", "");
                        Intent invite = new Intent(mContext,
                                GeneralWebViewActivity.class);
                        invite.putExtra("url", jumpInviteUrl);
                        // An empty title falls back to the fixed invite label, so the web page
                        // always gets a name.
                        if (TextUtils.isEmpty(title)) {
                            title = "邀请";
                        }
                        invite.putExtra("name", title);
                        invite.putExtra("shareCode", shareCode);
                        mContext.startActivity(invite);
                        return;
                    case 2:
                        // Only the uid is filled in, and a missing uid becomes 0; UserInfoActivity
                        // receives a UserBaseInfo holding just that id.
                        int otherUid = jsonObject.optInt("uid", 0);
                        UserBaseInfo userInfo = new UserBaseInfo();
                        userInfo.setUid(otherUid);
                        Intent infoIn = new Intent(mContext,
                                UserInfoActivity.class);
                        infoIn.putExtra("userBaseInfo", userInfo);
                        mContext.startActivity(infoIn);
                        return;
                    case 4:// 去充值
                        Intent intentRecharge = new Intent(mContext,
                                RechargeMainActivity.class);
                        mContext.startActivity(intentRecharge);
                        return;
                    case 5:// 去提现
                        Intent intentWithdraw = new Intent(mContext,
                                WithdrawMainActivity.class);
                        mContext.startActivity(intentWithdraw);
                        return;
                    case 7:// 资料补全
                        Intent intent = new Intent(
                                mContext,
                                UserInfoEditActivity.class);
                        intent.putExtra("request", true);
                        mContext.startActivity(intent);
                        return;
                    case 8: // 普通实名认证
                        Intent realIntent = new Intent(
                                mContext,
                                RealNameActivity.class);
                        // Targets 8 and 9 open the same RealNameActivity; only 8 adds the
                        // needPhone flag.
                        realIntent.putExtra("needPhone", true);
                        mContext.startActivity(realIntent);
                        return;
                    case 9: // 高级实名认证
                        Intent realVipIntent = new Intent(
                                mContext,
                                RealNameActivity.class);
                        mContext.startActivity(realVipIntent);
                        return;
                    case 10: // 去申请工作站
                        Intent applyIntent = new Intent(
                                mContext,
                                WorkStationBaseInfoActivity.class);
                        mContext.startActivity(applyIntent);
                        return;
                    // This uses break rather than return, so control leaves the switch and reaches
                    // the block after the try, which opens the JSON "url" with ACTION_VIEW.
                    case JUMP_BROWSER:
                        break;
                    case JUMP_SETTING_NOTIFICATION:
                        // The notification-settings call needs an Activity; from any other Context
                        // this target does nothing.
                        if (mContext instanceof Activity) {
                            NotificationUtils
                                    .gotoNotificationSetting((Activity) mContext);
                        }
                        return;
                    case JUMP_OPEN_WX:
                        NotificationUtils.getWechatApi(mContext);
                        return;
                    case JUMP_SHARE_DIALOG:
                        if (commShareDialog == null) {
                            commShareDialog = new CommShareDialog(mContext,
                                    0);
                        }
                        commShareDialog.showDialogRequest(jsonObject.optString("shareCode", ""));
                        return;
                    case JUMP_WORK_STATION:
                        Intent wsIntent = new Intent(
                                mContext,
                                WorkStationActivity.class);
                        mContext.startActivity(wsIntent);
                        return;
                    case JUMP_PAY:
                        // The handler has to exist before getOrder sends the request, because the
                        // reply is posted to it.
                        if(handler==null){
                            initHandler();
                        }
                        // chargeType 1 selects the request whose reply goes to showHtmlPayViewWX;
                        // 0, a missing value or any other number uses the chargeType 2 request.
                        int chargeType=jsonObject.optInt("chargeType",0);//0 未知，默认2
                        int jumpCode=jsonObject.optInt("code",0);
                        getOrder(chargeType,jumpCode);
                        return;
                    // Image share only proceeds for shareWay 0, 1, 3 or 4 with a non-blank img.
                    // For example, shareWay 2 or a missing img returns without opening anything.
                    // The empty text, link and title plus the imageOnly flag put CommShareActivity
                    // in image-only mode.
                    case 2002:
                        shareWay = jsonObject.optInt("shareWay", -1);
                        String imgUrl = StringUtils.urlFormat(jsonObject.optString("img",
                                ""));
                        LogDataUtils.printlnData(jsonObject.toString());
                        if (StringUtils.isBlank(imgUrl)
                                || (shareWay != 0 && shareWay != 1
                                && shareWay != 3 && shareWay != 4)) {
                            return;
                        }
                        Intent imageIntent = new Intent(mContext,
                                CommShareActivity.class);
                        imageIntent.putExtra("imageOnly", true);
                        imageIntent.putExtra("share_type", getShareType(shareWay));
                        imageIntent.putExtra("share_content", "");
                        imageIntent.putExtra("share_image", imgUrl);
                        imageIntent.putExtra("share_link", "");
                        imageIntent.putExtra("share_title", "");
                        imageIntent.putExtra("shareCode", jsonObject.optString("shareCode", ""));
                        mContext.startActivity(imageIntent);
                        return;
                    case 2003:
                        String webUrl = StringUtils.urlFormat(jsonObject.optString("link", ""));
                        LogDataUtils.printlnData(jsonObject.toString());
                        if (StringUtils.isBlank(webUrl)) {
                            return;
                        }
                        shareWay = jsonObject.optInt("shareWay", -1);
                        // shareWay 2 copies the link and shows a toast instead of opening the
                        // share screen; if the clipboard service is unavailable, nothing visible
                        // happens.
                        if (shareWay == 2) {
                            // 复制
                            ClipboardManager cm = (ClipboardManager) mContext
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            if (cm != null) {
                                cm.setText(webUrl);
                                ErliaoApplication.getInstance().showToast(
                                        "分享链接已复制");
                            }
                            return;
                        }
                        // Apart from the copy case, only shareWay 0, 1, 3 and 4 reach the share
                        // screen; any other value is ignored.
                        if (shareWay != 1 && shareWay != 0 && shareWay != 3 && shareWay != 4) {
                            return;
                        }
                        String shareDes = jsonObject.optString("description", "");
                        String shareImg = StringUtils.urlFormat(jsonObject.optString("img", ""));
                        String shareTilte = jsonObject.optString("title", "");
                        Intent webIntent = new Intent(mContext,
                                CommShareActivity.class);
                        webIntent.putExtra("share_type", getShareType(shareWay));
                        webIntent.putExtra("share_content", shareDes);
                        // A blank image is sent as an empty string, so share_image never carries
                        // the formatted blank value.
                        webIntent.putExtra("share_image", StringUtils.isBlank(shareImg) ? ""
                                : shareImg);
                        webIntent.putExtra("share_link", webUrl);
                        webIntent.putExtra("share_title", shareTilte);
                        webIntent.putExtra("shareCode", jsonObject.optString("shareCode", ""));
                        mContext.startActivity(webIntent);
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
                return;
            }
            try {
                // Reached only from the JUMP_BROWSER case. A missing url still builds an
                // ACTION_VIEW intent for an empty URI, and any failure to start it is swallowed.
                Uri uri = Uri.parse(jsonObject.optString(
                        "url", ""));
                Intent lastIntent;
                lastIntent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(lastIntent);
            } catch (Exception e) {
            }
            return;
        }
    }
    /**
     * Referer handed to PayWebUtils before showHtmlPayViewWX; filled from the 1022 reply's
     * CALLBACK_DATA1.
     */
    private String payReferer;
    //获取订单
    private void getOrder(int chargeType, int code) {
        // Both branches send the same parameters to ApiUrls.preOrderUrl and differ only in the
        // chargeType sent (1 or 2) and in the request code (1022 or 1023) that routes the reply.
        // The loading check drops a second pay link while a request is outstanding; setUnloading
        // clears the flag when any reply arrives.
        if (chargeType == 1) {
            if (loading) {
                return;
            }
            setLoading(R.string.loading_data,null);
            ApiResponseHandler request = new ApiResponseHandler(this,
                    ApiUrls.preOrderUrl, 1022);
            HashMap<String, Object> params = new HashMap<>();
            params.put("code", code);
            // uid and loginKey come from UserInfoSharedPreference and default to 0 and an empty
            // string when not stored.
            params.put("uid",
                    UserInfoSharedPreference.getUserInfoLong(this.mContext,
                            "uid", 0l));
            params.put("loginKey", UserInfoSharedPreference
                    .getUserInfoString(this.mContext,
                            "loginKey", ""));
            params.put("osType",
                    0);
            params.put("chargeType", 1);
            params.put("channel", CommTool.getChannel(mContext));
            request.sendWithExtra(params, 0, null);
        } else {
            if (loading) {
                return;
            }
            setLoading(R.string.loading_data,null);
            ApiResponseHandler request = new ApiResponseHandler(this,
                    ApiUrls.preOrderUrl, 1023);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("code", code);
            params.put("uid",
                    UserInfoSharedPreference.getUserInfoLong(this.mContext,
                            "uid", 0l));
            params.put("loginKey", UserInfoSharedPreference
                    .getUserInfoString(this.mContext,
                            "loginKey", ""));
            params.put("osType",
                    0);
            params.put("chargeType", 2);
            params.put("channel", CommTool.getChannel(mContext));
            request.sendWithExtra(params, 0, null);
        }
    }
    /**
     * Created on the first HTML reply and reused for later payments; released by destroy.
     */
    private PayWebUtils payWebUtils;

    /**
     * Handles 1023 replies. handleResult puts the callback's tag into msg.obj, so that tag is what
     * is shown here as HTML.
     */
    public void showHtmlPayView(String htmlStr) {
        if (payWebUtils == null) {
            payWebUtils = new PayWebUtils(this.mContext);
        }
        payWebUtils.showHtmlPayView(htmlStr);
    }

    /**
     * Same as showHtmlPayView, but PayWebUtils gets payReferer first, so handleMessageInfo sets it
     * before calling.
     */
    public void showHtmlPayViewWX(String htmlStr) {
        if (payWebUtils == null) {
            payWebUtils = new PayWebUtils(this.mContext);
        }
        payWebUtils.setPayReferer(payReferer);
        payWebUtils.showHtmlPayViewWX(htmlStr);
    }


    /**
     * Releases the pay view if one was created; any exception from it is swallowed so teardown
     * always finishes.
     */
    public void destroy() {
        try {
            if (payWebUtils != null) {
                payWebUtils.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True from setLoading until the next callback message; getOrder checks it so orders do not
     * overlap.
     */
    public boolean loading;
    public CommLoadingDialog commLoadingDialog;

    /**
     * Called for every handled message, success or error, so the dialog closes after any reply.
     */
    public void setUnloading() {
        if (loading) {
            loading = false;
        }
        closeLoadingDialog();
    }

    /**
     * id is a string resource for the dialog text; getOrder passes null for msg.
     */
    public void setLoading(int id, String msg) {
        loading = true;
        showLoadingDialog(msg, id);
    }

    public void showLoadingDialog(String text, int id) {
        // The dialog is created once and reused for later requests.
        if (commLoadingDialog == null) {
            commLoadingDialog = new CommLoadingDialog(mContext);
        }
        commLoadingDialog.showDialog(text, id);
    }

    public void closeLoadingDialog() {
        if (commLoadingDialog != null) {
            commLoadingDialog.closeDialog();
        }
    }

    @Override
    public void handleResult(Object tag, Object obj, Object data1, Object obj2,
                             int requestCode, int resultCode, int statusCode, int dataInt) {
        // Packs the reply for the handler. The request code becomes what, so handleMessageInfo can
        // tell 1022 from 1023, and the tag goes into obj. Each non-null extra object is stored
        // under CALLBACK_DATA1 to CALLBACK_DATA3; each must be Serializable, or the cast throws.
        Message msg = new Message();
        msg.what = requestCode;
        msg.obj = tag;
        msg.arg1 = resultCode;
        msg.arg2 = statusCode;
        msg.getData().putInt(CALLBACK_DATA_INT, dataInt);
        if (obj != null) {
            msg.getData().putSerializable(CALLBACK_DATA1, (Serializable) obj);
        }
        if (data1 != null) {
            msg.getData().putSerializable(CALLBACK_DATA2, (Serializable) data1);
        }
        if (obj2 != null) {
            msg.getData().putSerializable(CALLBACK_DATA3, (Serializable) obj2);
        }
        handler.sendMessage(msg);
    }

    @Override
    public void handleErrorInfo(String errorMsg, Object tag, int requestCode,
                                int statusCode, int errorFlag, int dataInt) {
        // Errors always use what 100000, so handleMessageInfo shows errorMsg as a toast; the
        // status and request codes ride in arg1 and arg2 but are not read there.
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = errorMsg;
        msg.arg1 = statusCode;
        msg.arg2 = requestCode;
        msg.getData().putInt(CALLBACK_DATA_INT, dataInt);
        if (tag != null) {
            msg.getData().putSerializable(CALLBACK_DATA1, (Serializable) tag);
        }
        handler.sendMessage(msg);
    }

    /**
     * Holds only a weak reference, so a pending message does not keep the utils object and its
     * Context alive; once that object is collected, messages are dropped.
     */
    public static class MyHandler extends Handler {

        private WeakReference<JumpActivityUtils> jumpActivityUtilsWeakReference;

        public MyHandler(JumpActivityUtils jumpActivityUtils) {
            jumpActivityUtilsWeakReference = new WeakReference<JumpActivityUtils>(
                    jumpActivityUtils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JumpActivityUtils wtActivity = jumpActivityUtilsWeakReference
                    .get();
            super.handleMessage(msg);
            if (wtActivity == null) {
                return;
            }
            wtActivity.handleMessageInfo(msg);
        }

    }

    public void logOutError(Object tag, Object errorResponse, Object throwable) {
    }
    //^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^分享类型^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^

    /**
     * 出是给的接口分享类型转换成服务器的分享类型
     */
    private int getShareType(int type) {
        // Maps the link's shareWay to the share_type value for CommShareActivity: 0 gives 1, 1
        // gives 2, 3 gives 4, and anything else gives 5. Callers only pass 0, 1, 3 or 4, so 4
        // becomes 5.
        if (type == 0) {
            return 1;
        }
        if (type == 1) {
            return 2;
        }
        if (type == 3) {
            return 4;
        }
        return 5;
    }
}
