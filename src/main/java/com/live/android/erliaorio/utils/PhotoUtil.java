/*
 * Lets a BaseActivity pick an image from the gallery or capture one with the camera, then hands
 * the file to a compress or crop Activity and reports the outcome through OnPhotoResult. The
 * constructor registers the instance with the Activity through addResultListener, and destory
 * removes it and clears the Activity reference. Missing permissions are requested with the
 * REQUEST_* codes, and onRequestPermissionsResult resumes the gallery or camera flow once they are
 * granted. PICK and CAMERA results are sent, according to needCrop, to CropAndSendImg or
 * CompressImg under request code 1309, and a 1310 result from that Activity becomes onCroped.
 * uploadPic is a separate path that uploads a given file through ImageUploader.
 */
package com.live.android.erliaorio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.image.CompressImg;
import com.live.android.erliaorio.image.CropAndSendImg;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.image.ImageUploader;
import com.live.android.erliaorio.impl.PermissionResultHandler;
import com.live.android.erliaorio.api.ResultCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;

import org.json.JSONObject;

public class PhotoUtil extends PermissionResultHandler{

    /**
     * These are the request codes for the gallery chooser and the camera capture, and
     * onActivityResult switches on them.
     */
    public final static int PICK = 1001;
    public final static int CAMERA = 1003;
    /**
     * Before each gallery or camera launch, this is set to a new file in the image cache dir. The
     * CAMERA result branch reads the captured image from this URI, not from the returned Intent.
     */
    private Uri imageUri;
    /**
     * Becomes null after destory. The handler and onActivityResult then return early.
     */
    private BaseActivity context;
    private Handler handler;
    private OnPhotoResult callback;
    /**
     * When false, picked or captured images go to CompressImg; when true, they go to
     * CropAndSendImg.
     */
    private boolean needCrop = false;
    /**
     * Passed on to the compress or crop Activity. It also decides whether onCroped receives the
     * "json" extra or the "info" extra.
     */
    private boolean needUpload = true;
    /**
     * Stays null until setImageType is called. It is sent as the "type" extra and passed to
     * ImageUploader.
     */
    private ImageType imageType;
    private String imagePath;

    /**
     * These permission request codes are the only ones onRequestPermissionsResult acts on.
     */
    public final static int REQUEST_CAMERA = 9001; //相机权限
    public final static int REQUEST_READ_EXTERNAL_STORAGE = 7001; //读取存储卡权限
    public final static int REQUEST_WRITE_EXTERNAL_STORAGE = 8001;

    public PhotoUtil(BaseActivity context, OnPhotoResult callback) {
        this.context = context;
        this.callback = callback;
        // Registration happens in the constructor, so destory must be called to undo it.
        this.context.addResultListener(this);
        initHandler();
    }

    private void initHandler() {
        // The handler is bound to the main looper, so the callbacks run on the UI thread whichever
        // thread posts the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // If the Activity is gone or finishing, the message is dropped and no callback
                // runs.
                if (context == null || context.isFinishing()) {
                    return;
                }

                // Message 100000 passes obj as the error text to onImageError with code 0. Message
                // 1 passes obj as json to onPhotoResult with a null Uri. Any other what is
                // ignored.
                if (msg.what == 100000) {
                    if (callback != null)
                        callback.onImageError((String) msg.obj, 0);
                } else if (msg.what == 1) {
                    if (callback != null)
                        callback.onPhotoResult(null, (String) msg.obj);
                }
            }
        };
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    public ImageType getImageType() {
        return imageType;
    }

    /**
     * Safe to call more than once; after the first call, context is null and nothing more happens.
     */
    public void destory() {
        if (context != null) {
            context.removeResultListener(this);
            context = null;
        }
    }

    public void getLibraryPhoto() {
        if(PermissionUtils.hasSelfPermissions(this.context,Manifest.permission.READ_EXTERNAL_STORAGE)){
            Intent i = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            // The cache file name is the current time in milliseconds, e.g. cacheDir + "123456",
            // so each launch gets a new path.
            imagePath = FileUtil.getImageCacheDir() + System.currentTimeMillis();
            imageUri = Uri.fromFile(new File(imagePath));
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            try{
                // If no app handles the pick Intent, nothing is started and no callback fires. Any
                // exception from the launch is printed and swallowed.
                if (i.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivityForResult(Intent.createChooser(i,context.getString(R.string.select_pic)), PICK);
                }

            }catch (Exception e){
                e.printStackTrace();
            }


        }

        else{
            // If read permission is missing, it is requested instead. Once it is granted,
            // onRequestPermissionsResult calls this method again.
            ActivityCompat.requestPermissions(this.context,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_READ_EXTERNAL_STORAGE);
        }

    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean result = false;

        // Any other request code leaves result false.
        if((requestCode==REQUEST_CAMERA)||(requestCode==REQUEST_READ_EXTERNAL_STORAGE)||(requestCode==REQUEST_WRITE_EXTERNAL_STORAGE)){

            // verifyPermissions treats an empty grantResults as refused, which leads to the
            // settings dialog below.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if(requestCode==REQUEST_READ_EXTERNAL_STORAGE){
                    // After read permission is granted, this opens the picker.
                    this.getLibraryPhoto();
                    result = true;

                }else if(requestCode==REQUEST_CAMERA){

                    // After CAMERA is granted, WRITE_EXTERNAL_STORAGE is still checked, as
                    // getCameraPhoto does. If it is missing, a second request is sent, and its
                    // answer comes back through the REQUEST_WRITE_EXTERNAL_STORAGE branch.
                    if(PermissionUtils.hasSelfPermissions(this.context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                        this.startCameraPhoto();
                        result = true;

                    }else{
                        ActivityCompat.requestPermissions(this.context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_EXTERNAL_STORAGE);
                    }



                }else if(requestCode==REQUEST_WRITE_EXTERNAL_STORAGE){

                    // This branch always calls startCameraPhoto, whichever of getCameraPhoto or
                    // getCameraPhotoFront made the request.
                    this.startCameraPhoto();
                    result = true;
                }


            } else {

                // Both storage codes show the storage message and the camera code shows the camera
                // message. In every refusal case the method returns false.
                if((requestCode==REQUEST_READ_EXTERNAL_STORAGE)||(requestCode==REQUEST_WRITE_EXTERNAL_STORAGE)){
                    PermissionUtils.showPermissionDialog(ResourceUtils.getString(R.string.alert_READ_EXTERNAL_STORAGE),this.context);

                }else if(requestCode==REQUEST_CAMERA){
                    PermissionUtils.showPermissionDialog(ResourceUtils.getString(R.string.alert_CAMERA),this.context);
                }

            }
        }

        return result;

    }

    public void uploadPic(String path) {
        // A blank path reports a fixed error with code 0 and returns without uploading.
        if (StringUtils.isBlank(path)) {
            callback.onImageError("上传图片错误", 0);
            return;
        }

        File file = new File(path);

        // handleResult is empty, so success is reported only by the UpCompletionHandler below.
        // handleErrorInfo forwards the error with a fixed prefix.
        ImageUploader uploader = new ImageUploader(context, new ResultCallback() {
            @Override
            public void handleResult(Object result, Object id, Object extra, Object tag,
                                     int badRequestCode, int businessCode, int method,
                                     int requestCode) {
            }

            @Override
            public void handleErrorInfo(String error, Object id,
                                        int badRequestCode, int businessCode, int method,
                                        int requestCode) {
                callback.onImageError("上传出错--" + error, 0);
            }
        }, imageType);
        uploader.upload(file, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo response, JSONObject jsonObject) {
                // On failure the error text falls back to "" when response.error is null, so
                // onImageError always gets a non-null string.
                if (response.isOK()) {
                    // On success, the response JSON is passed as a string together with a null
                    // Uri.
                    callback.onPhotoResult(null, jsonObject.toString());
                } else {
                    callback.onImageError(response.error == null ? "" : response.error, 0);
                }
            }
        });
    }

    /**
     * 压缩并上传图片
     */
    private void compressPhotoAndUpload(Uri uri) {
        String filePath = "";
        if (uri.toString().startsWith("content://")) {
            filePath = FileUtil.getRealPathFromURI(uri, context);
        } else {
            filePath = uri.getPath();
        }

        // If no path can be resolved, the method returns silently and no callback fires.
        if (StringUtils.isBlank(filePath)) {
            return;
        }

        Intent intent = new Intent(context, CompressImg.class);
        intent.putExtra("path", filePath);
        intent.putExtra("type", imageType);
        intent.putExtra("needUpload", needUpload);
        // The compress Activity's result comes back to onActivityResult under 1309.
        context.startActivityForResult(intent, 1309);

    }

    /**
     * CAMERA is checked first and then WRITE_EXTERNAL_STORAGE. Each missing permission triggers
     * its own request, and the flow continues in onRequestPermissionsResult.
     */
    public void getCameraPhoto() {

        if(PermissionUtils.hasSelfPermissions(this.context, Manifest.permission.CAMERA)){
            if(PermissionUtils.hasSelfPermissions(this.context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                this.startCameraPhoto();

            }else{
                ActivityCompat.requestPermissions(this.context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_EXTERNAL_STORAGE);
            }

        }else{
            ActivityCompat.requestPermissions(this.context, new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA);

        }

    }


    /**
     * Same checks as getCameraPhoto. If a request has to be made, the flow resumes through
     * startCameraPhoto, not startCameraPhotoFront.
     */
    public void getCameraPhotoFront() {

        if(PermissionUtils.hasSelfPermissions(this.context, Manifest.permission.CAMERA)){
            if(PermissionUtils.hasSelfPermissions(this.context,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                this.startCameraPhotoFront();

            }else{
                ActivityCompat.requestPermissions(this.context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_EXTERNAL_STORAGE);
            }

        }else{
            ActivityCompat.requestPermissions(this.context, new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA);

        }

    }

    public void startCameraPhoto(){
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Gives a new cache file path for each capture, named by the millisecond time.
        imagePath = FileUtil.getImageCacheDir() + System.currentTimeMillis();

        imageUri = Uri.fromFile(new File(imagePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try{
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                // The result comes back under CAMERA. If no camera app resolves the Intent,
                // nothing is started.
                context.startActivityForResult(intent, CAMERA);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void startCameraPhotoFront() {

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        imagePath = FileUtil.getImageCacheDir() + System.currentTimeMillis();

        imageUri = Uri.fromFile(new File(imagePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Apart from this extra with value 1, the Intent is built as in startCameraPhoto and
        // returns under the same CAMERA code.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        try{
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivityForResult(intent, CAMERA);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 调用裁剪并上传图片
     */
    private void cropPhotoOrUpload(Uri uri) {

        String filePath = "";
        // Resolves the file path the same way as compressPhotoAndUpload.
        if (uri.toString().startsWith("content://")) {
            filePath = FileUtil.getRealPathFromURI(uri, context);
        } else {
            filePath = uri.getPath();
        }

        if (StringUtils.isBlank(filePath)) {
            return;
        }

        Intent intent = new Intent(context, CropAndSendImg.class);
        intent.putExtra("path", filePath);
        intent.putExtra("type", imageType);
        intent.putExtra("needUpload", needUpload);
        // The crop Activity shares request code 1309 with CompressImg, so the same
        // onActivityResult case handles both.
        context.startActivityForResult(intent, 1309);

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (context == null) {
            return false;
        }

        switch (requestCode) {
            case PICK:
                if (resultCode == Activity.RESULT_OK) {
                    // A null URI returns false and starts nothing.
                    Uri uri = data.getData();

                    if (uri == null) {
                        return false;
                    }

                    // needCrop is read when the result arrives, not when the picker was opened.
                    if (needCrop) { //裁减并上传
                        this.cropPhotoOrUpload(uri);
                    } else {

                        this.compressPhotoAndUpload(uri);

                    }
                }
                break;
            case CAMERA: //拍照
                if (resultCode == Activity.RESULT_OK) {
                    // imageUri was set by startCameraPhoto or startCameraPhotoFront. If it is
                    // null, no capture target is known and the method returns false.
                    if (imageUri == null) {
                        return false;
                    }

                    if (needCrop) {
                        this.cropPhotoOrUpload(imageUri);
                    } else {
                        this.compressPhotoAndUpload(imageUri);
                    }
                }
                break;
            case 1309: //裁剪完成
                // Only result code 1310 from the compress or crop Activity triggers onCroped. Any
                // other resultCode is still consumed, and the method returns true.
                if(resultCode == 1310) {
                    // Reads the "json" extra when needUpload is true and the "info" extra
                    // otherwise.
                    if (needUpload) {
                        callback.onCroped(data.getStringExtra("json"));
                    } else {
                        callback.onCroped(data.getStringExtra("info"));
                    }
                }
                break;
            default:
                // Any unrecognised request code returns false. A recognised code returns true even
                // when resultCode is not OK.
                return false;
        }
        return true;
    }


    /**
     * 检索指定图片路径生成的Uri对象。
     * @param path 指定的图片路径。
     * @return Uri 所要返回的Uri对象。
     */
    private Uri getImageContentUri(String path) {
        Cursor cursor = null;
        try {
            // 查询图片资源URI

            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                    new String[] { path }, null);

            if ((cursor != null) && cursor.moveToFirst()) {
                // 返回已经生成的数据库图片资源URI
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                // 若图片不存在，生成图片资源URI
                File imageFile = new File(path);
                // If no row exists but the file does, a new MediaStore row is inserted with this
                // path and its URI is returned. If the file is missing too, the method returns
                // null.
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    // 返回已经生成的图片资源URI
                    return  context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        }
        catch (Exception e){
            // A SecurityException shows the storage settings dialog; any other exception just
            // leads to null.
            if (e instanceof SecurityException){
                PermissionUtils.showPermissionDialog(ResourceUtils.getString(R.string.alert_READ_EXTERNAL_STORAGE),this.context);

            }


        }
        finally {
            // The finally block closes the cursor on every path, including the early returns
            // above.
            CommTool.close(cursor);
        }


        return null;
    }

    /**
     * In this class, onPhotoResult is always called with a null Uri and its return value is
     * ignored. onImageError always receives code 0. onCroped receives the string extra returned by
     * the compress or crop Activity.
     */
    public interface OnPhotoResult {
        public boolean onPhotoResult(Uri uri, String json);

        public void onImageError(String error, int code);

        public void onCroped(String json);
    }

}
