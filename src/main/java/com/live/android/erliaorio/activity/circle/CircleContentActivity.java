/*
 * Shows one circle post, fetched by its id. onCreate checks for the "zoneId" extra and calls
 * loadCircle, which sends that id and the logged-in uid with request code 2038. The response
 * reaches onHandleMessage, which parses it into the circle field and fills the avatar, name, time,
 * tag, text and image grid. circle stays null until then, and both the image click and the tag
 * click read it. Tapping an image records each grid cell's screen rectangle on the circle's
 * images, then opens the preview with the circle serialized under "DATA".
 */
package com.live.android.erliaorio.activity.circle;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ResponseDispatchCallback;
import com.live.android.erliaorio.bean.Circle;
import com.live.android.erliaorio.bean.CircleImage;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StatusBarCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态详情
 */

public class CircleContentActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ngl_images)
    NineGridImageView<CircleImage> nineGridImageView;

    private Circle circle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_content);
        ButterKnife.bind(this);

        initHandler();

        StatusBarCompat.setStatusBarFontDark(true, this);

        // Without the extra the activity stays open showing only a notice; the title, the request
        // and the image click listener are all skipped.
        if (!getIntent().hasExtra("zoneId")) {
            notifyApp("数据错误，请重新尝试");
            return;
        }

        tvTitle.setText("动态详情");
        // The 0 is only getLongExtra's default; hasExtra above already ensures the key is present.
        loadCircle(getIntent().getLongExtra("zoneId", 0));

        nineGridImageView.setItemImageClickListener(new ItemImageClickListener<CircleImage>() {
            @Override
            public void onItemImageClick(Context context, ImageView imageView, int index, List<CircleImage> list) {
                // Bounds are read from the grid's current child views, so they are taken at click
                // time, when the cells are laid out on screen.
                saveImageBounds(circle.getImgUrlList());
                com.previewlibrary.GPreviewBuilder.from(CircleContentActivity.this)
                        .setData(list)
                        .do__11(true)
                        .setCurrentIndex(index)
                        .setType(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot)
                        .do__13("DATA", GsonTools.toJson(circle));
            }
        });
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // 2038: response of the circle detail request
        if (msg.what == 2038) {
            JSONObject data = (JSONObject) msg.obj;
            // The JSON data object is turned back into text and parsed into a Circle, replacing
            // any earlier value.
            circle = GsonTools.fromJson(data.toString(), Circle.class);

            GlideHelper.requestManagerFor(this)
                    .load(circle.head)
                    .into(civAvatar);
            tvUserName.setText(circle.name);
            tvTime.setText(circle.createTime);

            // The tag is shown only for a post with a topic, formatted as #name#, so topic "music"
            // becomes "#music#"; otherwise its visibility stays as the layout sets it.
            if (circle.zoneTopic != null) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(String.format("#%s#", circle.zoneTopic.name));
            }

            tvContent.setText(circle.getContent());

            // imageAdapter is a field initialized when the activity is constructed, so it is
            // already set here; each response resets the grid to the circle's current image list.
            nineGridImageView.setAdapter(imageAdapter);
            nineGridImageView.setImagesData(circle.getImgUrlList());
        }
    }

    @OnClick({
            R.id.left_img,
            R.id.tv_tag
    })
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.tv_tag:
                // Opens the topic list using the loaded post's topic name and id.
                CircleTopicActivity.launch(this, circle.zoneTopic.name, circle.zoneTopic.id);
                break;
        }
    }

    private void loadCircle(long zoneId) {
        ResponseDispatchCallback callback = new ResponseDispatchCallback(this, ApiUrls.zoneUrl, 2038);

        HashMap<String, Object> params = new HashMap<>();
        params.put("zoneId", zoneId);
        params.put("uid", getLoginUserId());
        callback.execute(params, 0, null);
    }

    private void saveImageBounds(List<CircleImage> imageBaseBeanList) {
        // Pairs grid child i with image i and stores that child's visible screen rectangle, so the
        // list needs at least as many entries as the grid has children: three cells update images
        // 0 to 2. A null child leaves an empty Rect.
        for (int i = 0; i < nineGridImageView.getChildCount(); i++) {
            View itemView = nineGridImageView.getChildAt(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView imageView = (ImageView) itemView;
                imageView.getGlobalVisibleRect(bounds);
            }
            imageBaseBeanList.get(i).setBounds(bounds);
            imageBaseBeanList.get(i).setUrl(imageBaseBeanList.get(i).getUrl());
        }
    }

    /**
     * Draws each cell by loading the image URL through ImageUtil with a corner radius of 8. Clicks
     * go through the listener set in onCreate, and this adapter's own click override does nothing.
     */
    private NineGridImageViewAdapter<CircleImage> imageAdapter = new NineGridImageViewAdapter<CircleImage>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, CircleImage circleImageBean) {
            ImageUtil.setImageWithWithRadius(context, circleImageBean.getUrl(), imageView, 8);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<CircleImage> list) {

        }
    };
}
