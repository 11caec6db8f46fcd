/*
 * Loads a picture from an intent path, shows it, and lets the user rotate it in 90 degree steps.
 * On submit, a background thread filters the picture and writes it to a cache file, and the
 * activity then either uploads that file or returns its path. Results move through handler
 * messages: 100 carries the written path, 1 the upload's JSON reply, and 100000 an error text. The
 * caller receives result 1310 on success, 1311 with a "msg" extra on failure and 604 on cancel.
 */
package com.live.android.erliaorio.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.image.filter.ImageFilter;
import com.live.android.erliaorio.image.filter.ImageFilters;
import com.live.android.erliaorio.utils.ImgCacheUtil;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class CompressImg extends BaseActivity implements View.OnClickListener {

    public static int maxWidth = 640;
    /**
     * Byte threshold for sample decoding: files larger than four times this value (819,200 bytes)
     * are decoded at reduced size.
     */
    public static int maxBytes = 204800;
    public static int maxHeight = 640;
    private Bitmap sourceBitmap, processedBitmap;
    private ImageView imageView;
    private ImageFilter imageFilter;
    private Thread processThread;
    private ImageType uploadType;
    private ImageUploader uploader;
    private UpCompletionHandler uploadCallback;
    private boolean needUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the picture cannot be loaded, the activity returns 1311 before any layout is set.
        boolean getSourceBitmap = loadSourceBitmap();
        if (!getSourceBitmap) {
            Intent intent = new Intent();
            intent.putExtra("msg", "处理照片出错");
            setResult(1311, intent);
            finish();
            return;
        }
        // Read before initCallbacks, because the uploader is built with uploadType.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            needUpload = bundle.getBoolean("needUpload", true);
            uploadType = (ImageType) bundle.get("type");
        }
        setContentView(R.layout.love_activity_compressimg);
        initHandler();
        initCallbacks();
        applyStatusBarCompat(false);
        initViews();

    }

    private void initCallbacks() {
        // Only errors the uploader marks as upload results are forwarded as message 100000.
        // handleResult is empty, so success arrives only through uploadCallback.
        uploader = new ImageUploader(this,
                new ResultCallback() {
                    @Override
                    public void handleErrorInfo(String errorInfo, Object obj, int obj2Id, int what, int arg1, int arg2) {
                        if (uploader.isUploadResult(what)) {
                            Message msg = new Message();
                            msg.what = 100000;
                            msg.obj = errorInfo;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void handleResult(Object obj, Object obj1, Object obj2, Object objId, int what, int arg1, int arg2, int count) {

                    }
                },
                uploadType);
        // On success the reply JSON goes into the message bundle under "json" as message 1. On
        // failure the response error is sent, or a fixed text when that error is null.
        uploadCallback = new UpCompletionHandler() {
            @Override
            public void complete(String fileKey, ResponseInfo response, JSONObject info) {
                LogDataUtils.printlnData(response.toString());
                if (response.isOK()) {
                    LogDataUtils.printlnData(info.toString());

                    Message msg1 = new Message();
                    msg1.what = 1;
                    // 向Handler传信息标识一下
                    Bundle localBundle = new Bundle();
                    localBundle.putString("json", info.toString());
                    msg1.setData(localBundle);
                    handler.sendMessage(msg1);
                } else {
                    Message msg1 = new Message();
                    msg1.what = 100000;
                    // 向Handler传信息标识一下
                    msg1.obj = response.error == null ? "上传错误" : response.error;
                    handler.sendMessage(msg1);
                }
            }
        };
    }

    private void initViews() {
        showImage();
        ((TextView) findViewById(R.id.compress_tv_cancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.compress_tv_submit)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.compress_iv_turn)).setOnClickListener(this);
        //图像滤镜
        imageFilter = ImageFilters.create();
        // Built here but started only on submit. It filters a copy of sourceBitmap and writes it
        // through ImgCacheUtil, keyed by the login user id, with type 3.
        processThread = new Thread() {
            @Override
            public void run() {
                super.run();
                processedBitmap = Bitmap.createBitmap(sourceBitmap);
                Bitmap bitmap0 = imageFilter.apply(processedBitmap);
                processedBitmap = bitmap0;
                ImgCacheUtil imgCacheUtil = new ImgCacheUtil("" + getLoginUserId());
                // A null or recycled filter result, or an empty path from the write, is reported
                // as a processing error.
                if (processedBitmap != null && !processedBitmap.isRecycled()) {
                    String path = imgCacheUtil.writeBitmapToFile(3, processedBitmap);
                    if (path.equals("")) {
                        sendProcessError();
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = path;
                        handler.sendMessage(msg);
                    }
                } else {
                    sendProcessError();
                }
            }
        };
    }

    private void sendProcessError() {
        Message msg = new Message();
        msg.what = 100000;
        msg.obj = "图片处理错误";
        handler.sendMessage(msg);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        Intent intent = new Intent();
        switch (msg.what) {
            // With needUpload the file is uploaded and the loading dialog stays open; otherwise
            // the path is returned under "info".
            case 100:
                String path = (String) msg.obj;
                if (needUpload) {
                    uploadFile(new File(path));
                } else {
                    closeLoadingDialog();
                    intent.putExtra("info", path);
                    setResult(1310, intent);
                    closeLoadingDialog();
                    finish();
                }
                break;
            case 1:
                Intent intent1 = new Intent();
                Bundle srcInfo = msg.getData();
                if (srcInfo != null) {
                    intent1.putExtra("json", srcInfo.getString("json"));
                }
                setResult(1310, intent1);
                closeLoadingDialog();
                finish();
                break;
            // Shows the error text as a toast and returns it under "msg" with 1311.
            case 100000:
                ErliaoApplication.getInstance().showToast((String) msg.obj);
                Intent intentFail = new Intent();
                intentFail.putExtra("msg", (String) msg.obj);
                setResult(1311, intentFail);
                finish();
                break;
        }
    }

    private void uploadFile(File file) {
        uploader.setImageType(uploadType);
        if (file == null || !file.exists()) {
            closeLoadingDialog();
            ErliaoApplication.getInstance().showToast("图片处理失败");
        }
        // The upload completes in uploadCallback, which posts message 1 or 100000.
        showLoadingDialog("图片上传中...", 0);
        uploader.upload(file, uploadCallback);
    }

    private void showImage() {
        imageView = (ImageView) findViewById(R.id.compress_img);
        imageView.setImageBitmap(sourceBitmap);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        switch (v.getId()) {
            case R.id.compress_tv_cancel:
                // Cancel returns 604 with "info" set to 9.
                data.putExtra("info", 9);
                setResult(604, data);
                finish();
                break;
            case R.id.compress_tv_submit:
                startProcessing();
                break;
            case R.id.compress_iv_turn:
                // Replaces sourceBitmap, so each tap adds 90 degrees and the processing thread
                // later works on the rotated picture.
                sourceBitmap = rotateBitmap(sourceBitmap, 90);
                imageView.setImageBitmap(sourceBitmap);
                break;
        }
    }

    private Bitmap rotateBitmap(Bitmap sourceBitmap, int rotate) {
        return imageFilter.rotate(sourceBitmap, rotate);
    }

    // 开始处理
    private void startProcessing() {
        showLoadingDialog("正在处理图片", R.string.loading_data);
        try {
            processThread.start();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 加载原图Bitmap，并按文件大小做采样压缩
     */
    private boolean loadSourceBitmap() {
        Bundle bundle = getIntent().getExtras();
        String path = null;
        boolean del = false;
        if (bundle != null) {
            path = bundle.getString("path");
            del = bundle.getBoolean("needDelete", false);
        }
        try {
            if (path != null) {
                FileInputStream fis = new FileInputStream(path);
                // available() stands in for the file size here, since the stream has not been read
                // yet.
                int len = fis.available();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                long freeMemory = Runtime.getRuntime().freeMemory();
                if (len > maxBytes * 4) {
                    // Example: len = 2,000,000 gives 2,000,000 / 204,800 = 9 in integer math, so
                    // rate = 3. Then (2,000,000 / 3) * 5 = 3,333,330 is compared with free heap:
                    // above it the sample size is 4, otherwise 3.
                    int rate = (int) Math.sqrt(len / maxBytes);
                    opts.inSampleSize = (len / rate) * 5 > freeMemory ? rate + 1 : rate;
                }
                Bitmap srcBitmap = BitmapFactory.decodeStream(fis, null, opts);
                if (srcBitmap == null) {
                    ErliaoApplication.getInstance().showToast("图片处理出错");
                    return false;
                } else {
                    sourceBitmap = srcBitmap;
                }
                if (del) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            if (e != null) {
                e.printStackTrace();
            }
            return false;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
            return false;
        }
        return sourceBitmap != null;
    }

}
