/*
 * Shows a circle post as a list: the first row is a header holding the post's image grid, and the
 * remaining rows are comment items. onCreate parses circle from the "DATA" JSON extra when it is
 * present. It then adds thirty new Comment objects to comments and attaches the adapter. The inner
 * adapter and holders read circle and comments from the enclosing activity. Tapping a header image
 * saves each cell's screen bounds on the image list and opens CustomImagePreviewActivity at the
 * tapped index.
 */
package com.live.android.erliaorio.activity.circle;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.preview.CustomImagePreviewActivity;
import com.live.android.erliaorio.bean.Circle;
import com.live.android.erliaorio.bean.CircleImage;
import com.live.android.erliaorio.bean.Comment;
import com.live.android.erliaorio.utils.AndroidKeyboardHeight;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailActivity extends BaseActivity {

    @BindView(R.id.refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.recycler)
    public RecyclerView recycler;

    private Circle circle;

    private CircleDetailAdapter adapter;

    private List<Comment> comments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        ButterKnife.bind(this);
        AndroidKeyboardHeight.assistActivity(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // With no "DATA" extra, or an empty one, circle stays null and the header's image grid is
        // never filled.
        String data = getIntent().getStringExtra("DATA");
        if (!TextUtils.isEmpty(data)) {
            circle = GsonTools.fromJson(data, Circle.class);
        }

        adapter = new CircleDetailAdapter();


        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

        // Each Comment is created with no fields set, and comment rows bind nothing from them, so
        // only the count matters: 30 comments plus the header make getItemCount return 31.
        for (int i = 0; i < 30; i++) {
            Comment comment = new Comment();
            comments.add(comment);
        }
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    @OnClick(R.id.iv_back)
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public class CircleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Integer.MAX_VALUE - 1 is the header's view type from getItemViewType; every other
            // type inflates a comment row.
            if (viewType == Integer.MAX_VALUE - 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_circle_detail, parent, false);
                return new HeaderViewHolder(view);
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_comment, parent, false);
            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only the header row is bound. Position 0 always has the header type, so the cast to
            // HeaderViewHolder holds, and comment rows keep their inflated layout unchanged.
            if (position == 0) {
                if (circle != null) {
                    ((HeaderViewHolder) holder).mNglContent.setImagesData(circle.getImgUrlList());
                }
            }
        }

        @Override
        public int getItemCount() {
            return comments.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 maps to Integer.MAX_VALUE - 1 and every other position maps to 1, which
            // onCreateViewHolder uses to pick the layout.
            if (position == 0) {
                return Integer.MAX_VALUE - 1;
            }

            return 1;
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.ngl_images)
            NineGridImageView<CircleImage> mNglContent;

            /**
             * imageAdapter is a field initializer of this holder, so it already holds its adapter
             * when the constructor body runs after ButterKnife binds mNglContent.
             */
            public HeaderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                mNglContent.setAdapter(imageAdapter);
                mNglContent.setItemImageClickListener(new ItemImageClickListener<CircleImage>() {
                    @Override
                    public void onItemImageClick(Context context, ImageView imageView, int index, List<CircleImage> list) {
                        // Bounds are written onto the list the grid passes in before the preview
                        // starts, so the preview gets each image's on-screen rectangle along with
                        // the data.
                        saveImageBounds(list);

                        com.previewlibrary.GPreviewBuilder.from(CircleDetailActivity.this)
                                .to(CustomImagePreviewActivity.class)
                                .setData(list)
                                .do__11(true)
                                .setCurrentIndex(index)
                                .setType(com.previewlibrary.GPreviewBuilder.IndicatorType.Dot)
                                .start();
                    }
                });


            }

            /**
             * Pairs grid child i with list entry i and stores its visible global rectangle; a null
             * child leaves an empty Rect. The list needs at least as many entries as the grid has
             * children, so four cells update entries 0 to 3.
             */
            private void saveImageBounds(List<CircleImage> imageBaseBeanList) {
                for (int i = 0; i < mNglContent.getChildCount(); i++) {
                    View itemView = mNglContent.getChildAt(i);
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
             * Draws each cell by loading its URL through ImageUtil with corner radius 8. Clicks go
             * through the listener set in the constructor, and this override does nothing.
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

        /**
         * Holds an inflated comment row; nothing is looked up or bound in it.
         */
        public class CommentViewHolder extends RecyclerView.ViewHolder {

            public CommentViewHolder(View itemView) {
                super(itemView);

            }
        }
    }
}
