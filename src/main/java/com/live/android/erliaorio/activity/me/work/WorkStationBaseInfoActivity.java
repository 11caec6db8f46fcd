/*
 * Loads the signed-in user's anchor profile from the server, lets the user edit the nickname and
 * intro, replace the head image and take a verification selfie, then submits everything back.
 * Server replies come back through onHandleMessage: 1501 fills userBaseInfo and the form, 1502
 * closes the screen, and 100000 shows an error toast. A head image is picked through PhotoUtil
 * with crop and upload, and its upload reply arrives in onCroped. A selfie is taken raw and handed
 * to WorkStationPhotoSureActivity, which uploads it and posts SELFIE_UPLOADED over EventBus back
 * to onEvent. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.live.android.erliaorio.activity.me.work;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.EventCodes;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.WorkStationUserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.PhotoUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommListViewDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WorkStationBaseInfoActivity extends BaseActivity implements PhotoUtil.OnPhotoResult{

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.nick_et)
    EditText nickEt;
    @BindView(R.id.nick_limit_tv)
    TextView nickLimitTv;
    @BindView(R.id.about_et)
    EditText aboutEt;
    @BindView(R.id.about_limit_tv)
    TextView aboutLimitTv;
    @BindView(R.id.test_img)
    ImageView testImg;
    @BindView(R.id.my_photo_img)
    ImageView myPhotoImg;
    @BindView(R.id.take_photo_tv)
    TextView takePhotoTv;
    @BindView(R.id.my_photo_fl)
    FrameLayout myPhotoFl;
    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.mask_ll)
    LinearLayout maskLl;
    @BindView(R.id.mask_tv1)
    TextView mask_tv1;
    @BindView(R.id.mask_tv2)
    TextView mask_tv2;
    @BindView(R.id.mask_view)
    View mask_view;

    /**
     * Stays null until the 1501 reply arrives, so every click path that reads it checks for null
     * first, and the submit button stays disabled until then.
     */
    private WorkStationUserBaseInfo userBaseInfo;
    private PhotoUtil photoUtil;
    /**
     * Created on the first tap of change_img_tv and reused after that.
     */
    private CommListViewDialog listDialog;
    /**
     * These labels are compared with the tapped item's tag in itemClickListener, so both places
     * must keep the same text.
     */
    private String []pickOptions= {"拍照","选择照片"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_station_base_info);
        // Binding must come before onReady, which reads the bound views.
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        EventBus.getDefault().register(this);
        photoUtil=new PhotoUtil(this,this);
        onReady();
        initHandler();
        // The request runs after initHandler, and its reply is handled as what 1501 in
        // onHandleMessage.
        requestBaseInfo();
        // userBaseInfo is still null here, so this call disables the button until the profile
        // loads.
        updateSubmitState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void requestBaseInfo(){
        ApiResponseHandler apiResponseHandler=new ApiResponseHandler(this,
                ApiUrls.anchorInfoUrl,1501);
        HashMap<String,Object> params=new HashMap<>();
        params.put("uid",getLoginUserId());
        params.put("loginKey",getLoginKey());
        apiResponseHandler.sendWithExtra(params,0,null);
    }

    /**
     * Callers check that userBaseInfo is non-null before calling. The text fields are sent
     * trimmed, and the image fields are sent as currently held in userBaseInfo, including a head
     * or selfie URL replaced on this screen. The loading dialog is cleared by the 1502 or 100000
     * reply.
     */
    private void submitBaseInfo(){
        showLoadingDialog(null,R.string.operationing);
        ApiResponseHandler apiResponseHandler=new ApiResponseHandler(this,
                ApiUrls.anchorUpdateUrl,1502);
        HashMap<String,Object> params=new HashMap<>();
        params.put("uid",getLoginUserId());
        params.put("loginKey",getLoginKey());
        params.put("about",aboutEt.getText().toString().trim());
        params.put("head",userBaseInfo.getHead());
        params.put("name",nickEt.getText().toString().trim());
        params.put("selfie",userBaseInfo.getSelfie());
        params.put("exampleSelfie",userBaseInfo.getExampleSelfie());
        apiResponseHandler.sendWithExtra(params,0,null);
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("基本资料设置");
        // Two square tiles sit side by side; for example, a 1080 px screen at density 3 gives
        // (1080 - 144) / 2 = 468 px per side.
        int width= (screenWidth-DisplayUtils.dip2px(this, 48.0F))/2;
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)testImg.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=width;
        testImg.setLayoutParams(layoutParams);

        layoutParams=(LinearLayout.LayoutParams)myPhotoFl.getLayoutParams();
        layoutParams.width=width;
        layoutParams.height=width;
        myPhotoFl.setLayoutParams(layoutParams);

        nickEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the trimmed length, so "  ab " displays "2/8".
                nickLimitTv.setText(nickEt.getText().toString().trim().length()+"/8");
                updateSubmitState();
            }
        });
        aboutEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                aboutLimitTv.setText(aboutEt.getText().toString().trim().length()+"/20");
                updateSubmitState();
            }
        });
    }

    /**
     * The button needs a loaded profile, a non-blank head URL and non-blank trimmed nickname and
     * intro; the selfie is not part of this check.
     */
    private void updateSubmitState(){
        if(userBaseInfo==null){
            nextBtn.setEnabled(false);
            return;
        }

        nextBtn.setEnabled(
                !StringUtils.isBlank(userBaseInfo.getHead())
                        && !StringUtils.isBlank(aboutEt.getText().toString().trim())
                        &&! StringUtils.isBlank(nickEt.getText().toString().trim())
        );
    }

    @Override
    public void onEvent(MessageEvent messageEvent) {
        super.onEvent(messageEvent);
        // The event carries the uploaded selfie URL as a String, posted by
        // WorkStationPhotoSureActivity after its upload succeeds.
        if(messageEvent.getMessageEventCode()== EventCodes.SELFIE_UPLOADED){
            userBaseInfo.setSelfie((String)messageEvent.getMessageEventObject());
            ImageUtil.setCommonImage(userBaseInfo.getSelfie(), myPhotoImg, R.drawable.comm_head_general);
            takePhotoTv.setText("点击重拍");
            mask_view.setVisibility(ViewGroup.VISIBLE);
            updateSubmitState();
        }
    }

    /**
     * Null name and intro become empty text. Setting the text fires the watchers, which refresh
     * the counters and the submit button.
     */
    private void showUserInfo(){
        ImageUtil.setCommonImage(userBaseInfo.getHead(), headImg, R.drawable.comm_head_general);
        nickEt.setText(userBaseInfo.getName()==null?"":userBaseInfo.getName());
        aboutEt.setText(userBaseInfo.getAbout()==null?"":userBaseInfo.getAbout());
        ImageUtil.setCommonImage(userBaseInfo.getExampleSelfie(), testImg, R.drawable.comm_head_general);
        String selfie=userBaseInfo.getSelfie();
        // The overlay is hidden first and shown again only when a selfie URL exists.
        mask_view.setVisibility(ViewGroup.GONE);
        if(StringUtils.isBlank(selfie)){
            myPhotoImg.setImageResource(R.drawable.comm_head_squre);
            takePhotoTv.setVisibility(ViewGroup.VISIBLE);
            takePhotoTv.setText("点击自拍");
        }else {
            ImageUtil.setCommonImage(userBaseInfo.getSelfie(), myPhotoImg, R.drawable.comm_head_squre);
            takePhotoTv.setVisibility(ViewGroup.VISIBLE);
            takePhotoTv.setText("点击重拍");
            mask_view.setVisibility(ViewGroup.VISIBLE);
        }

        // A mask value of 0 hides the banner; any other value shows it with both titles, using
        // empty text for null titles.
        if(userBaseInfo.getMask()==0){
            maskLl.setVisibility(ViewGroup.GONE);
        }else {
            maskLl.setVisibility(ViewGroup.VISIBLE);
            mask_tv1.setText(userBaseInfo.getMaskTitle()==null?"":userBaseInfo.getMaskTitle());
            mask_tv2.setText(userBaseInfo.getMaskTitle2()==null?"":userBaseInfo.getMaskTitle2());
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Replies that arrive after the screen has started closing are dropped.
        if(this.isFinishing())return;
        switch (msg.what){
            // base info loaded
            case 1501:
                resetLoading();
                if(msg.obj!=null){
                    userBaseInfo=(WorkStationUserBaseInfo) msg.obj;
                    showUserInfo();
                }
                break;
            // base info saved
            case 1502:
                resetLoading();
                ErliaoApplication.getInstance().showToast("保存成功");
                finish();
                break;
            // error message to show
            case 100000:
                resetLoading();
                ErliaoApplication.getInstance().showToast((String)msg.obj);
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listDialog.dismiss();
            // The dialog stores each item's label as a tag under the R.string.app_name key. The
            // code reads that label back to decide which photo source to open.
            String str=(String) view.getTag(R.string.app_name);
            photoUtil.setImageType(ImageType.userHead);
            photoUtil.setNeedCrop(true);
            // With crop and upload on and the userHead type, the result arrives in the userHead
            // branch of onCroped as the upload reply JSON.
            photoUtil.setNeedUpload(true);

            if(str.equals("拍照")){
                photoUtil.getCameraPhoto();
            }else if(str.equals("选择照片")){
                photoUtil.getLibraryPhoto();
            }
        }
    };

    @OnClick({R.id.left_img, R.id.change_img_tv, R.id.take_photo_tv, R.id.my_photo_fl, R.id.next_btn,R.id.mask_ll,R.id.content_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.change_img_tv:
                if(userBaseInfo==null)return;
                if (listDialog == null) {
                    listDialog = new CommListViewDialog(this);
                }
                // The click listener is set again on every open, after the list is shown.
                listDialog.showDialogList(pickOptions,null);
                listDialog.setOnitemClick(itemClickListener);
                break;
            case R.id.take_photo_tv:
            case R.id.my_photo_fl:
                if(userBaseInfo==null)return;
                // The check type, with no crop and no upload, sends the raw front-camera file to
                // the else branch of onCroped.
                photoUtil.setImageType(ImageType.check);
                photoUtil.setNeedUpload(false);
                photoUtil.setNeedCrop(false);
                photoUtil.getCameraPhotoFront();
                break;
            case R.id.next_btn:
                if(userBaseInfo==null)return;
                submitBaseInfo();
                break;
            case R.id.content_ll:
                CommTool.closeKeyBord(this,nickEt);
                CommTool.closeKeyBord(this,aboutEt);
                break;
        }
    }

    @Override
    public void onCroped(String filePath) {
        // For a head image, the parameter holds the upload reply JSON, not a path, and the new URL
        // is read from data.url. The URL is saved under both "head" and "head_hd" before the image
        // and button are refreshed. A reply that does not parse leaves the current head unchanged.
        if(photoUtil.getImageType()==ImageType.userHead){
            try{
                JSONObject jsonObject=new JSONObject(filePath).optJSONObject("data");
                userBaseInfo.setHead(jsonObject.getString("url"));
                UserInfoSharedPreference.saveUserInfoString(WorkStationBaseInfoActivity.this,"head",
                        userBaseInfo.getHead());
                UserInfoSharedPreference.saveUserInfoString(WorkStationBaseInfoActivity.this,"head_hd",
                        userBaseInfo.getHead());
                ImageUtil.setCommonImage(userBaseInfo.getHead(), headImg, R.drawable.comm_head_general);
                updateSubmitState();
            }catch (Exception e){

            }
        }else{
            // For a selfie, the parameter is the local file. It goes to the confirm screen
            // together with the example selfie URL for side-by-side comparison.
            startActivity(new Intent(this, WorkStationPhotoSureActivity.class)
                    .putExtra("filePath",filePath)
                    .putExtra("testUrl",userBaseInfo.getExampleSelfie())
            );
        }

    }

    @Override
    public boolean onPhotoResult(Uri uri, String fileUrl) {
        return false;
    }

    @Override
    public void onImageError(String filePath, int errorType) {

    }
}
