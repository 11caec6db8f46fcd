/*
 * Collects feedback text, an optional contact and up to five uploaded pictures, then posts them to
 * the feedback endpoint. Pictures are picked through PhotoUtil with cropping off and upload on.
 * onCroped reads the uploaded url from the returned JSON into photoPaths, which PhotoAdapter shows
 * in a five-column grid followed by an add tile. submitFeedback sends the form tagged with code
 * 1011. onHandleMessage answers that code with a dialog that closes the activity, and code 100000
 * with a toast of the message object.
 */
package com.live.android.erliaorio.activity.me;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.PhotoUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements PhotoUtil.OnPhotoResult {

    @BindView(R.id.title_tv)
    TextView titleTv;// 标题
    @BindView(R.id.content_edit)
    EditText contentEdit;// 内容输入
    @BindView(R.id.contact_edit)
    EditText contactEdit;// 联系方式输入
    @BindView(R.id.rv)
    RecyclerView rv;// 图片列表
    @BindView(R.id.save_btn)
    TextView saveBtn;// 提交

    /**
     * Urls of uploaded pictures in the order they were added. The adapter reads this list and
     * joinPhotoPaths joins it for submission.
     */
    private List<String> photoPaths = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private PhotoUtil photoUtil;
    private CommDialog feedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);

        // Crop is off and upload is on. onCroped below parses the string it receives as JSON
        // carrying data.url.
        photoUtil = new PhotoUtil(this, this);
        photoUtil.setImageType(ImageType.feedback);
        photoUtil.setNeedCrop(false);
        photoUtil.setNeedUpload(true);

        onReady();

        initHandler();
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("意见反馈");

        contentEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void afterTextChanged(Editable s) {
                // Submit is enabled only while StringUtils.isBlank rejects the text. Until the
                // first edit, the button keeps whatever state the layout gives it.
                if (!StringUtils.isBlank(s.toString())) {
                    saveBtn.setEnabled(true);
                } else {
                    saveBtn.setEnabled(false);
                }
            }
        });

        // Five columns match the five-picture limit in getItemCount, so all tiles fit in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rv.setLayoutManager(layoutManager);

        photoAdapter = new PhotoAdapter();
        rv.setAdapter(photoAdapter);

        // 页面启动的时候弹出虚拟键盘
        CommTool.openKeyBord(this, contentEdit);

        // Tapping the background hides the keyboard.
        findViewById(R.id.parent_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommTool.closeKeyBord(FeedBackActivity.this, contactEdit);
                CommTool.closeKeyBord(FeedBackActivity.this, contactEdit);
            }
        });
    }


    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Messages that arrive after finish are ignored, so no dialog is opened on a closing
        // activity.
        if (isFinishing()) {
            return;
        }
        // Any handled message hides the loading view started in submitFeedback.
        resetLoading();
        if (msg.what == 100000) {
            ErliaoApplication.getInstance().showToast(String.valueOf(msg.obj));
        } else if (msg.what == 1011) {
            // The dialog is created once and reused. Its button dismisses it and then finishes the
            // activity.
            if (feedbackDialog == null) {
                feedbackDialog = new CommDialog(this);
            }
            feedbackDialog.showOneButtonDialog("提交成功！感谢您的反馈，\n客服会在24小时内处理问题。", "返回", null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    feedbackDialog.dismiss();
                    finish();
                }
            });
        }
    }

    @OnClick({R.id.left_img, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.save_btn:
                submitFeedback();
                break;
        }
    }

    /**
     * 提交意见反馈
     */
    private void submitFeedback() {
        showLoading(R.string.about_app, "正在提交");
        // 1011 is the what code that onHandleMessage matches to show the success dialog.
        ApiResponseHandler responseHandler = new ApiResponseHandler(this, ApiUrls.feedbackUrl,
                1011);
        HashMap<String, Object> extraParam = new HashMap<>();
        // Pictures are sent as one comma-separated string, contact may be empty, and type is
        // always 0.
        extraParam.put("picture", joinPhotoPaths());
        extraParam.put("contact", contactEdit.getText().toString());
        extraParam.put("uid", getLoginUserId());
        extraParam.put("type", 0);
        extraParam.put("suggestion", contentEdit.getText().toString());
        responseHandler.sendWithExtra(extraParam, 0, null);
    }

    /**
     * Joins the urls with commas and no trailing separator, so [a, b, c] gives "a,b,c". No
     * pictures gives an empty string, and a single picture is returned unchanged.
     */
    private String joinPhotoPaths() {
        int size = photoPaths.size();
        if (size == 0) {
            return "";
        } else if (size == 1) {
            return photoPaths.get(0);
        }

        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < size - 1; i++) {
            strBuffer.append(photoPaths.get(i));
            strBuffer.append(",");
        }
        strBuffer.append(photoPaths.get(size - 1));
        return strBuffer.toString();
    }

    private void removePhoto(int index) {
        photoPaths.remove(index);
    }

    @Override
    public void onImageError(String resultUri, int destId) {

    }

    @Override
    public void onCroped(String resultUri) {
        try {
            // Expects a JSON object whose data object holds url. A missing data object adds
            // nothing, a missing url adds an empty string, and input that cannot be parsed is
            // dropped by the empty catch.
            JSONObject jsonUrl = new JSONObject(resultUri).optJSONObject("data");
            if (jsonUrl != null) {
                photoPaths.add(jsonUrl.optString("url", ""));
                // A full refresh lets the add tile move after the new picture, or disappear once
                // there are five.
                photoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onPhotoResult(Uri uri, String picturePath) {
        // Returns false for every picked picture and handles nothing here.
        return false;
    }

    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        private int photoSize;

        private PhotoAdapter() {
            inflater = LayoutInflater.from(FeedBackActivity.this);
            // Tile side is the screen width minus 20dp of gaps, divided by five. For example, a
            // 1080px screen where 20dp is 60px gives square tiles of 204px.
            photoSize = ((screenWidth - DisplayUtils.dip2px(FeedBackActivity.this, 5 * 4)) / 5);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_item_feed_back_photo, parent, false);
            return new FeedbackViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            FeedbackViewHolder holderItem = (FeedbackViewHolder) holder;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holderItem.photoAlbumFm
                    .getLayoutParams();
            params.height = photoSize;
            params.width = photoSize;
            holderItem.photoAlbumFm.setLayoutParams(params);
            // Positions past the last picture show the add tile, which opens the photo library.
            // Earlier positions show the picture with rounded corners and a delete icon.
            if (position >= photoPaths.size()) {
                holderItem.userPhotoImg.setImageResource(R.drawable.btn_add_photo);
                holderItem.deleteImg.setVisibility(View.GONE);
                holderItem.userPhotoImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoUtil.getLibraryPhoto();
                    }
                });
            } else {
                // Clears any listener a recycled holder may still carry from being an add tile.
                holderItem.userPhotoImg.setOnClickListener(null);
                ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(),photoPaths.get(position), holderItem.userPhotoImg,6);
                holderItem.deleteImg.setVisibility(View.VISIBLE);
                holderItem.deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured at bind time. notifyDataSetChanged then
                        // rebinds every tile with its new position.
                        removePhoto(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Below five pictures there is one extra add tile, and at five there is none: 3
            // pictures give 4 items, 5 give 5.
            return photoPaths.size() < 5 ? photoPaths.size() + 1 : 5;
        }
    }

    /**
     * Holds one tile's frame, picture and delete icon, bound by ButterKnife from the item layout.
     */
    static class FeedbackViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_album_fm)
        FrameLayout photoAlbumFm;// 相册框
        @BindView(R.id.user_photo_img)
        ImageView userPhotoImg;// 照片
        @BindView(R.id.delete_img)
        ImageView deleteImg;// 删除图标

        FeedbackViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
