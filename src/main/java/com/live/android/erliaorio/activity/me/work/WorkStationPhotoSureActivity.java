/*
 * Shows a just-taken selfie next to an example photo and lets the user retake it or confirm it.
 * Retakes use the front camera without crop or upload and come back through onCroped as a new
 * local file. Confirming uploads the current file; onPhotoResult turns the upload reply into
 * handler message 1 carrying the URL, or 100000 carrying an error text. On message 1,
 * onHandleMessage posts a SELFIE_UPLOADED event with the URL over EventBus and closes the screen.
 */
package com.live.android.erliaorio.activity.me.work;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.EventCodes;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.PhotoUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WorkStationPhotoSureActivity extends BaseActivity implements PhotoUtil.OnPhotoResult {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.test_img)
    ImageView testImg;
    @BindView(R.id.my_photo_img)
    ImageView myPhotoImg;

    /**
     * Starts as the file passed in by the caller and is replaced by every retake, so confirm
     * always uploads the latest shot.
     */
    private String filePath;
    private String testUrl;
    private PhotoUtil photoUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_station_photo_sure);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        // "filePath" is the local selfie file, and "testUrl" is the example image URL.
        filePath=getIntent().getStringExtra("filePath");
        testUrl=getIntent().getStringExtra("testUrl");
        photoUtil=new PhotoUtil(this,this);
        photoUtil.setNeedUpload(false);
        photoUtil.setNeedCrop(false);
        photoUtil.setImageType(ImageType.check);
        onReady();
        initHandler();
        ImageUtil.setFileImage(filePath,myPhotoImg);
        ImageUtil.setCommonImage(testUrl, testImg, R.drawable.comm_head_general);
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("真人认证");
        int width=(screenWidth- DisplayUtils.dip2px(this,48.0F))/2;
        // The tiles keep a 163:218 shape; for example, a 468 px width gives 468 * 218 / 163 = 625
        // px with integer division.
        int height=width*218/163;
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)testImg.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=height;
        testImg.setLayoutParams(layoutParams);

        layoutParams=(LinearLayout.LayoutParams)myPhotoImg.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=height;
        myPhotoImg.setLayoutParams(layoutParams);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The dialog is closed before the finishing check, so it is dismissed even when the
        // message is then ignored.
        closeLoadingDialog();
        if(isFinishing())
            return;
        // 100000: error message to show, 1: uploaded selfie url
        if(msg.what==100000){
            ErliaoApplication.getInstance().showToast((String) msg.obj);
        }else if(msg.what==1){
            String head=(String) msg.obj;
            MessageEvent messageEvent=new MessageEvent();
            messageEvent.setMessageEventCode(EventCodes.SELFIE_UPLOADED);
            messageEvent.setMessageEventObject(head);
            EventBus.getDefault().post(messageEvent);
            finish();
        }
    }

    @OnClick({R.id.left_img, R.id.re_take_btn, R.id.sure_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.re_take_btn:
                photoUtil.getCameraPhotoFront();
                break;
            case R.id.sure_btn:
                showLoadingDialog(null,R.string.operationing);
                photoUtil.uploadPic(filePath);
                break;
        }
    }

    /**
     * fileUrl holds the upload reply JSON. A missing url yields an empty string. A reply without
     * data, or one that does not parse, throws and is reported as an error toast instead.
     */
    @Override
    public boolean onPhotoResult(Uri uri, String fileUrl) {
        try{
            JSONObject jsonObject=new JSONObject(fileUrl).optJSONObject("data");
            Message msg=new Message();
            msg.what=1;
            msg.obj=jsonObject.optString("url");
            handler.sendMessage(msg);
        }catch (Exception e){
            Message msg=new Message();
            msg.what=100000;
            msg.obj="数据返回错误";
            handler.sendMessage(msg);
        }
        return false;
    }

    @Override
    public void onCroped(String filePath) {
        this.filePath=filePath;
        ImageUtil.setFileImage(filePath,myPhotoImg);
    }

    /**
     * The filePath argument is forwarded as the toast text.
     */
    @Override
    public void onImageError(String filePath, int errorType) {
        Message msg=new Message();
        msg.what=100000;
        msg.obj=filePath;
        handler.sendMessage(msg);
    }
}
