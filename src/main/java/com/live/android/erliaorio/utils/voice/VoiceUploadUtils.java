/*
 * Uploads one voice file through an ImageUploader and reports the result to an UploadListener. The
 * constructor builds the uploader and one completion handler, which are reused for every upload.
 * upLoadFile sets the isUploading flag, and the success and failure paths clear it before calling
 * the listener. On success the handler reads data.url from the response JSON and passes it on with
 * the stored duration.
 */
package com.live.android.erliaorio.utils.voice;

import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.image.ImageUploader;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;

import org.json.JSONObject;

public class VoiceUploadUtils {
    private ImageType mType;
    private UploadListener uploadListener;
    private ImageUploader uploadMultiMedia;
    private UpCompletionHandler jsonObjectRet;

    private String filePath;
    private int second;
    /**
     * Set by upLoadFile and cleared by uploadSuccess or uploadFailed; it blocks a second upload
     * while one is running.
     */
    private boolean isUploading;

    private void uploadSuccess(String url) {
        // The flag is cleared before the listener runs, so the listener can start another upload
        // from inside its callback.
        isUploading = false;
        uploadListener.uploadSuccess(url,second);
    }

    private void uploadFailed(String message) {
        isUploading = false;
        uploadListener.uploadFailed(message);
    }

    private void initUpCompletionHandler() {
        uploadMultiMedia = new ImageUploader(ErliaoApplication.getInstance(), new ResultCallback() {
            @Override
            public void handleResult(Object tag, Object srtingResult, Object itemInfo, Object layoutManager, int height, int width, int er7, int y) {

            }

            @Override
            public void handleErrorInfo(String errMsg, Object tag, int errorNo, int visibleItemCount, int totalItemCount, int pastVisibleItems) {
                // An error reaches the listener only when the uploader's isUploadResult accepts
                // the code in the fourth argument; other errors are dropped here.
                if (uploadMultiMedia.isUploadResult(visibleItemCount)) {
                    uploadFailed(errMsg);
                }
            }
        }, mType);
        jsonObjectRet = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo response, JSONObject jsonObject) {
                LogDataUtils.printlnData(response.toString());
                if (response.isOK()) {
                    LogDataUtils.printlnData(jsonObject.toString());

                    JSONObject data = jsonObject.optJSONObject("data");
                    // The URL defaults to empty, so a response of {"data":{}} still counts as a
                    // success and calls uploadSuccess with "".
                    String url = "";
                    if (data != null) {
                        url = data.optString("url", "");
                    }
                    uploadSuccess(url);
                } else {
                    // A fixed message is used when the response carries no error text.
                    uploadFailed(response.error == null ? "上传错误" : response.error);
                }
            }
        };
    }

    public VoiceUploadUtils(ImageType mType, UploadListener uploadListener) {
        this.mType = mType;
        this.uploadListener = uploadListener;
        // This must run after mType is assigned, because the uploader is built with that type.
        initUpCompletionHandler();
    }


    public boolean isUploading() {
        return isUploading;
    }

    public void upLoadFile(String path, int second) {
        // A call made during an upload shows a toast and returns without queueing, so the earlier
        // path and duration stay in place.
        if (isUploading) {
            ErliaoApplication.getInstance().showToast("正在上保存，请稍后再试");
            return;
        }
        this.filePath = path;
        this.second = second;
        isUploading = true;
        // The type and duration are set again on the shared uploader before each upload.
        uploadMultiMedia.setImageType(mType);
        uploadMultiMedia.setSeconds(second);
        File file = new File(path);
        uploadMultiMedia.upload(file, jsonObjectRet);
    }


    public interface UploadListener {
        void uploadSuccess(String url, int second);

        void uploadFailed(String message);
    }
}
