/*
 * Lets the user compose a post from text, up to nine uploaded images and at most one topic, then
 * submits it. onCreate requests the topic list, and its reply (what 2027) fills the tag flow
 * layout. Picking a topic stores its id in topicId and writes it into the editor as a "#name#"
 * tag. Images are picked and cropped through PhotoUtil, and each crop reply's data.url is appended
 * to imagePaths, which backs the image grid. Posting sends the text, type, gender, topic and
 * comma-joined image URLs; the 2028 reply clears the form, posts SNS_POSTED on EventBus and
 * finishes.
 */
package com.live.android.erliaorio.activity.circle;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.droidlover.tagedittext.TagEditText;

import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ResponseDispatchCallback;
import com.live.android.erliaorio.app.AppConstants;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.Tag;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.PhotoUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SendSNSActivity extends BaseActivity implements PhotoUtil.OnPhotoResult {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_edit)
    TagEditText etContent;
    @BindView(R.id.post_btn)
    Button postBtn;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowLayout;

    /**
     * Holds the URLs returned by the crop/upload reply, in grid order; joinImagePaths sends them
     * as imgs, and removeImage deletes by grid position.
     */
    private List<String> imagePaths = new ArrayList<>();
    private PhotoUtil photoUtil;
    private SelectedImageAdapter photoAdapter;

    private List<Tag> tags = new ArrayList<>();
    /**
     * Zero means no topic; the key listener resets it to zero when the tag is deleted, and
     * sendPost sends it as is.
     */
    int topicId;
    /**
     * Length of the inserted "#name#" text, e.g. topic "abc" gives "#abc#" and 5, so the key
     * listener can tell when only the tag is left.
     */
    private int tagTextLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sns);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);

        // The picked photo is cropped and uploaded, and the server's JSON reply reaches onCroped.
        photoUtil = new PhotoUtil(this, this);
        photoUtil.setImageType(ImageType.zone);
        photoUtil.setNeedCrop(true);
        photoUtil.setNeedUpload(true);

        initHandler();
        onReady();

        etContent.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Deleting while only the topic tag text is left removes the selected topic
                if (keyCode == KeyEvent.KEYCODE_DEL && etContent.getText().length() == tagTextLength) {
                    etContent.clearTags();
                    flowLayout.onChanged();
                    tagTextLength = 0;
                    topicId = 0;
                    // Returning true consumes the delete key, so the editor does not also remove a
                    // character after the tag was cleared.
                    return true;
                }
                return false;
            }
        });
        // Runs after onReady, so the flow layout and its select listener exist before the topic
        // reply arrives.
        loadTags();
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("发布动态");

        etContent.setTagColor(ContextCompat.getColor(this, R.color.tag_color_red));
        etContent.setTagDelimiters("#", "#");

        // Five columns, matching the adapter's itemSize, which splits the width by 5.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        rv.setLayoutManager(manager);
        photoAdapter = new SelectedImageAdapter();
        rv.setAdapter(photoAdapter);

        CommTool.openKeyBord(SendSNSActivity.this, etContent);
        findViewById(R.id.parent_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommTool.closeKeyBord(SendSNSActivity.this, etContent);
                CommTool.closeKeyBord(SendSNSActivity.this, etContent);
            }
        });

        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (selectPosSet == null || selectPosSet.isEmpty()) {
                    return;
                }
                // Only the first selected position is used, so a single topic is applied; the size
                // check skips positions that fall outside the current tags list.
                int index = (Integer) selectPosSet.toArray()[0];
                if (index >= tags.size()) {
                    return;
                }
                Tag tag = tags.get(index);
                topicId = tag.id;

                // Clearing first keeps at most one topic tag in the editor.
                etContent.clearTags();
                etContent.addTag("#" + tag.name + "#");
                tagTextLength = ("#" + tag.name + "#").length();
                CommTool.openKeyBord(SendSNSActivity.this, etContent);
            }
        });
    }

    private void sendPost() {
        // Type 1 is a text-only post, and type 2 is a post with images.
        int type = (imagePaths.size() == 0) ? 1 : 2;

        ResponseDispatchCallback dispatchCallback = new ResponseDispatchCallback(SendSNSActivity.this, ApiUrls.addZoneUrl,
                2028);
        HashMap<String, Object> params = new HashMap<>();
        params.put("msg", etContent.getContent());
        params.put("type", type);
        // Sends 1 for male and 2 otherwise; see isMale for the default.
        params.put("gender", isMale() ? 1 : 2);
        params.put("topicId", topicId);
        params.put("uid", getLoginUserId());
        // The imgs key is sent only when at least one image was added.
        if (!imagePaths.isEmpty()) {
            params.put("imgs", joinImagePaths());
        }

        dispatchCallback.sendWithExtra(params, 0, null);

    }

    private void loadTags() {
        ResponseDispatchCallback dispatchCallback = new ResponseDispatchCallback(SendSNSActivity.this, ApiUrls.zoneTopicListUrl,
                2027);
        HashMap<String, Object> params = new HashMap<>();
        dispatchCallback.sendWithExtra(params, 0, null);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Any reply dismisses the loading dialog shown by the post button, including the
        // topic-list reply.
        closeLoadingDialog();
        switch (msg.what) {
            // request failed, obj holds the error text
            case 100000:
                closeLoadingDialog();
                notifyApp((String) msg.obj);
                break;
            case 2028:
                notifyApp("发布成功");
                etContent.setText("");
                imagePaths.clear();
                photoAdapter.notifyDataSetChanged();
                EventBus.getDefault().post
                        (new MessageEvent(AppConstants.SNS_POSTED));
                finish();
                break;

            case 2027:
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    // Replaces the list, so the select listener's indexes refer to this new list.
                    tags = GsonTools.toList(result, Tag.class);
                    flowLayout.setAdapter(new TagAdapter<Tag>(tags) {
                        @Override
                        public View getView(FlowLayout parent, int position, Tag o) {
                            TextView tv = (TextView) LayoutInflater.from(SendSNSActivity.this).inflate(R.layout
                                            .view_tag,
                                    parent, false);
                            if (o != null && !TextUtils.isEmpty(o.name)) {
                                tv.setText("#" + o.name + "#");
                            }
                            return tv;
                        }
                    });
                    // Each topic's "#name#" text is handed to the editor, in the same form that
                    // addTag inserts.
                    List<String> filters = new ArrayList<>();
                    for (Tag tag : tags) {
                        filters.add("#" + tag.name + "#");
                    }
                    etContent.setTagFilter(filters);
                }
                break;
        }

    }

    @Override
    public void handleErrorInfo(String info, Object object, int command, final int requestCode, int sub,
                                int sub2) {
        super.handleErrorInfo(info, object, command, requestCode, sub, sub2);
        // Posts the dialog close to the UI thread, so it runs there whatever thread reports the
        // error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoadingDialog();
            }
        });
    }

    @Override
    public boolean onPhotoResult(Uri uri, String path) {
        Toast.makeText(this.context, "" + path, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onImageError(String error, int state) {

    }

    @Override
    public void onCroped(String r) {
        try {
            // Expects a reply shaped like {"data":{"url":...}}; with no data object, or with
            // unparsable JSON, imagePaths stays unchanged.
            JSONObject object = new JSONObject(r).optJSONObject("data");
            if (object != null) {
                imagePaths.add(object.optString("url", ""));
                photoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater = LayoutInflater.from(SendSNSActivity.this);
        /**
         * Square tile edge is (screenWidth − 20dp) / 5, e.g. 1080 px at density 3 gives (1080 −
         * 60) / 5 = 204 px.
         */
        private int itemSize = (screenWidth - DisplayUtils.dip2px(SendSNSActivity.this, 20)) / 5;

        private SelectedImageAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_upload_photo, parent, false);

            return new FeedbackViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
            LinearLayout.LayoutParams params = (LinearLayout
                    .LayoutParams) feedbackHolder.photoAlbumFm.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            feedbackHolder.photoAlbumFm.setLayoutParams(params);

            // Positions past the last image are the trailing add tile, which opens the photo
            // library.
            if (feedbackHolder.getAdapterPosition() >= imagePaths.size()) {
                feedbackHolder.userPhotoImg.setImageResource(R.drawable.btn_add_photo);
                feedbackHolder.deleteImg.setVisibility(View.GONE);
                feedbackHolder.userPhotoImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoUtil.getLibraryPhoto();
                    }
                });
            } else {
                // Views are recycled, so the add tile's click listener must be removed from image
                // cells.
                feedbackHolder.userPhotoImg.setOnClickListener(null);
                ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), imagePaths.get(holder
                        .getAdapterPosition()), feedbackHolder.userPhotoImg, 6);
                feedbackHolder.deleteImg.setVisibility(View.VISIBLE);
                feedbackHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bound position, so it
                        // stays correct after earlier removals; notifyDataSetChanged then rebinds
                        // every tile.
                        removeImage(feedbackHolder.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Adds an add tile while fewer than nine images exist, e.g. 3 images give 4 items and
            // 9 images give 9 items with no add tile.
            return imagePaths.size() < 9 ? imagePaths.size() + 1 : 9;
        }
    }

    static class FeedbackViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_album_fm)
        FrameLayout photoAlbumFm;
        @BindView(R.id.user_photo_img)
        ImageView userPhotoImg;
        @BindView(R.id.delete_img)
        ImageView deleteImg;

        FeedbackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @OnClick({R.id.post_btn, R.id.left_img})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.post_btn:
                // A post needs either non-empty text or at least one image.
                if (TextUtils.isEmpty(etContent.getContent()) && this.imagePaths.isEmpty()) {
                    notifyApp("请输入文字或选择照片");
                    return;
                }
                sendPost();
                // The dialog is closed by onHandleMessage or handleErrorInfo when the request
                // finishes.
                showLoadingDialog("正在发布...", 0);
                break;

        }
    }

    private void removeImage(int position) {
        imagePaths.remove(position);
    }

    /**
     * Joins with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c"; one item is
     * returned alone.
     */
    private String joinImagePaths() {
        int size = imagePaths.size();
        if (size == 0) {
            return "";
        } else if (size == 1) {
            return imagePaths.get(0);
        } else {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < size - 1; i++) {
                buffer.append(imagePaths.get(i));
                buffer.append(",");
            }
            buffer.append(imagePaths.get(size - 1));
            return buffer.toString();
        }
    }

    private boolean isMale() {
        // Falls back to 1 when no gender is stored, so such users count as male.
        return UserInfoSharedPreference.getUserInfoInt(this, "gender", 1) == 1;
    }
}
