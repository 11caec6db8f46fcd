/*
 * Uploads a recorded chat voice file to Qiniu storage in two stages and records the result on the
 * message. addTask asks the server for an upload token through UploadHttpMsg under request code
 * 1204. handleResult and handleErrorInfo turn the reply into a Message for ChatHandler, which
 * calls handleMessage on the handler's thread. There the file at the message's voice path is put
 * to Qiniu with the sender's identity as custom parameters. The outcome, or a failed token
 * request, is stored as state 1 or 3 in MessageDao and posted as an EventBus MessageEvent.
 */
package com.live.android.erliaorio.utils.voice;

import android.os.Handler;
import android.os.Message;

import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.UploadHttpMsg;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.db.MessageDao;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.image.ImageUploader;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UploadChatVoiceUtils implements ResultCallback {

    private ChatHandler handler;
    private UploadManager uploadManager;
    private MessageDao messageDao;
    /**
     * uid and loginKey are read from shared preferences on each addTask and reused when the upload
     * parameters are built, so they hold the values from the latest task.
     */
    private long uid;
    private String loginKey;

    public UploadChatVoiceUtils(){
        // A Handler built without a looper binds to the constructing thread's looper, so that
        // thread must have one, and the upload start runs there.
        handler = new ChatHandler(this);
        uploadManager = new UploadManager(ImageUploader.uploadConfiguration());
        messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
    }

    public void addTask(MessageInfo messageInfo, int _id){
        if (messageDao == null) {
            messageDao = new MessageDao(ErliaoApplication.getInstance().getDatabase());
        }
        uid = UserInfoSharedPreference.getUserInfoLong(ErliaoApplication.getInstance(),"uid",0L);
        loginKey = UserInfoSharedPreference.getUserInfoString(ErliaoApplication.getInstance(),"loginKey","");
        // 1204 tags the token reply so handleResult can recognise it; it is then reused as the
        // message code.
        UploadHttpMsg httpMsg = new UploadHttpMsg(this,1204,ApiUrls.qiniuTokenUrl);
        httpMsg.startUpload(ImageType.sendVoice,uid,messageInfo,_id);
    }

    @Override
    public void handleResult(Object item , Object flag, Object object,Object exParams, int arg1, int errorCode, int extraInt1, int extraInt2) {
        if(arg1 == 1204) {
            String fileName = (String) flag;
            // The strings are regrouped: the object value is put in front of fileName to form the
            // storage key stored as "name", item becomes the upload token passed to Qiniu, and
            // "key" in the bundle keeps the object value.
            String token = (String) object;
            String key = token + fileName;
            Message message = new Message();
            message.what = arg1;
            message.obj = key;
            message.getData().putString("fileName", fileName);
            message.getData().putString("key", token);
            message.getData().putString("name", key);
            message.getData().putString("token", (String) item);
            message.arg1 = errorCode;
            if (exParams != null) {
                // Without exParams the bundle has no messageInfo, and handleMessage drops the 1204
                // message.
                message.getData().putSerializable("messageInfo", (Serializable) exParams);
            }
            handler.sendMessage(message);
        }
    }

    @Override
    public void handleErrorInfo(String item, Object exParams, int errorCode, int responseCode, int arg1, int extraInt1) {
        Message message = new Message();
        // 100000 sends handleMessage down the failure path, where item is shown as toast text.
        message.what = 100000;
        message.obj = item;
        message.arg1 = arg1;
        if(exParams != null){
            message.getData().putSerializable("messageInfo",(Serializable)exParams);
        }
        handler.sendMessage(message);
    }

    static class ChatHandler extends Handler{

        /**
         * Held weakly so a pending message does not keep the utility alive; once it has been
         * collected, incoming messages are ignored.
         */
        private WeakReference<UploadChatVoiceUtils> utilsRef;

        public ChatHandler(UploadChatVoiceUtils utils){
            this.utilsRef = new WeakReference<UploadChatVoiceUtils>(utils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadChatVoiceUtils chatUtils = utilsRef.get();
            if(chatUtils == null)
                return;
            if(utilsRef != null) {
                utilsRef.get().handleMessage(msg);
            }
        }
    }


    private void handleMessage(Message msg){
        if (msg.what == 1204) {
            if(msg.getData().get("messageInfo") == null)
                return;
            final MessageInfo messageInfo = (MessageInfo) msg.getData().get("messageInfo");
            int _id = msg.arg1;
            String fileName = msg.getData().getString("fileName");
            String name = msg.getData().getString("name");
            String token = msg.getData().getString("token");
            File chartVoiceFile = new File(messageInfo.getVoiceUrl());
            Map<String,String> headMap = new HashMap<String, String>();
            // Custom x: parameters sent with the upload: login key, uid, file name, token, the
            // type value taken from AppConstants.maxThreads, receiver uid, message id and voice
            // length in seconds.
            headMap.put("x:loginKey",loginKey);
            headMap.put("x:uid",uid+"");
            headMap.put("x:fileName",fileName);
            headMap.put("x:token",token);
            headMap.put("x:type",AppConstants.maxThreads+"");
            headMap.put("x:toUid",messageInfo.getToUid()+"");
            headMap.put("x:mid",messageInfo.getM_id());
            headMap.put("x:second",messageInfo.getVoiceTime()+"");
            // No MIME type, CRC check off, and no progress or cancellation hooks.
            UploadOptions uploadParams = new UploadOptions(headMap,null,false,null,null);
            uploadManager.put(chartVoiceFile, name, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info,JSONObject res) {
                    LogDataUtils.printlnData(String.valueOf(res));
                    // Qiniu's ResponseInfo.isOK decides between state 1 (sent) and state 3
                    // (failed).
                    if(info.isOK()){
                        updateMessageState(messageInfo,true);
                    }
                    else{
                        updateMessageState(messageInfo,false);
                    }
                }
            }, uploadParams);
        } else if(msg.what == 100000){
            ErliaoApplication.getInstance().showToast((String)msg.obj);
            MessageInfo messageInfo = (MessageInfo) msg.getData().get("messageInfo");
            int _id = msg.arg1;
            updateMessageState(messageInfo,false);
        }
    }

    public void logOutError(Object result,Object volleyOBJ,Object extra){
    }

    private void updateMessageState(MessageInfo messageInfo,boolean flag){
        if (messageDao == null) {
            // After clear() both the database update and the event are skipped; addTask creates
            // the DAO again.
            return;
        }
        // State 1 marks the message sent and 3 marks it failed, matched by its m_id; the event
        // carries the same value in its index.
        messageDao.UpdateMessageState(flag?1:3, messageInfo.getM_id());
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.setMessageEventCode(KeywordTokens.breakId);
        messageEvent.setMessageEventObject(messageInfo);
        messageEvent.setIndex(flag?1:3);
        EventBus.getDefault().post(messageEvent);
    }

    public void clear(){
        // Only detaches the DAO: uploads already started still finish, but their results are no
        // longer recorded or posted until addTask runs again.
        messageDao = null;
    }
}
