/*
 * Binds a feed of Circle posts into item_circle rows: the author's avatar, name and time, the
 * text, an optional topic tag, a like button and a nine-grid of images. onCreateViewHolder and
 * onBindViewHolder delegate to inflateViewHolder and bindViewHolder, which read items from the
 * BaseRecyAdapter item list. The isSelf flag fixed at construction decides, for every row, whether
 * a trash icon or a greet button shows and which preview an image tap opens. Like and delete taps
 * go to a CircleActionListener set through setActionListener, while toggleLike and removeItem
 * change the list and redraw it.
 */
package com.live.android.erliaorio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.lib.widget.recyclerview.adapter.BaseRecyAdapter;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.circle.CircleTopicActivity;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.activity.preview.CustomImagePreviewActivity;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.bean.Circle;
import com.live.android.erliaorio.bean.CircleImage;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.ImageUtil;
import com.previewlibrary.GPreviewBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CircleListAdapter extends BaseRecyAdapter {

    private Activity activity;
    /**
     * True when the list shows the viewer's own posts: rows show a trash icon instead of the greet
     * button, greet taps are ignored, and image taps open the plain preview without the post
     * attached.
     */
    private boolean isSelf;
    private LayoutInflater inflater;

    public CircleListAdapter(Activity activity, boolean isSelf) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.isSelf = isSelf;
    }

    public CircleViewHolder inflateViewHolder(ViewGroup parent, int i) {
        View itemView = inflater.inflate(R.layout.item_circle, parent, false);
        return new CircleViewHolder(itemView);
    }

    /**
     * Sets every view and replaces every click listener on each bind, so a recycled holder keeps
     * no tag, like icon or handler from the previous post. Listeners capture both circle and the
     * bind-time position; the delete and like handlers re-read the item at that position through
     * getItem when tapped.
     */
    public void bindViewHolder(CircleViewHolder holder, final int position) {

        final Circle circle = (Circle) getItem(position);

        holder.mNglContent.setImagesData(circle.getImgUrlList());
        holder.tvContent.setText(circle.getContent());
        // The tag shows the topic as #name#, so a topic named travel displays #travel#, and
        // tapping it opens CircleTopicActivity with the topic's name and id. Without a topic the
        // tag is set to GONE so a recycled row cannot show a stale one.
        if (circle.zoneTopic != null) {
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(String.format("#%s#", circle.zoneTopic.name));
            holder.tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircleTopicActivity.launch(activity, circle.zoneTopic.name, circle.zoneTopic.id);
                }
            });
        } else {
            holder.tvTag.setVisibility(View.GONE);
        }

        // 点赞
        if (circle.isLike == 0) {
            // isLike 0 shows the dark not-liked icon; any other value falls to the red icon below.
            holder.ivLike.setImageResource(R.drawable.icon_dynamic_likes_normal_dark);
        } else {
            holder.ivLike.setImageResource(R.drawable.icon_dynamic_likes_sele_red);
        }

        if (isSelf) {
            holder.tvGreet.setVisibility(View.GONE);
            holder.ivTrash.setVisibility(View.VISIBLE);
            holder.ivTrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onDelete(position,
                                (Circle) getItem(position));
                    }
                }
            });
        } else {
            holder.tvGreet.setVisibility(View.VISIBLE);
            holder.ivTrash.setVisibility(View.GONE);
        }
        GlideHelper.requestManagerFor(activity).load(circle.head).into(holder.civAvatar);
        // A like count of zero shows the word 点赞 instead of 0, and an empty or null name shows 保密.
        holder.tvLike.setText(circle.likeNum == 0 ? "点赞" : String.valueOf(circle.likeNum));
        holder.tvName.setText(TextUtils.isEmpty(circle.name) ? "保密" : circle.name);
        holder.tvTime.setText(circle.createTime);
        holder.civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserInfoActivity.class);
                intent.putExtra("uid", circle.uid);
                activity.startActivity(intent);
            }
        });


        // The like tap only reports the bind-time position and the item now at that position; the
        // adapter does not change isLike or likeNum here, which is left to toggleLike.
        holder.llLike.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onLike(position, (Circle) getItem(position));
                }
            }
        });

        holder.tvGreet.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Repeats the isSelf check even though the greet button is hidden on own posts.
                if (isSelf) return;
                ChatPersonalActivity.openChat(activity, circle.uid, circle.name, circle.head, circle.gender);
            }
        });
        holder.mNglContent.setItemImageClickListener(new ItemImageClickListener<CircleImage>() {
            @Override
            public void onItemImageClick(Context context, ImageView imageView, int index, List<CircleImage> list) {
                // Before the preview opens, each grid child's on-screen rectangle is written into
                // the CircleImage at the same index, so the list handed to the preview carries
                // each image's screen bounds as well as its url.
                holder.updateImageBounds(list);
                // Other people's posts open CustomImagePreviewActivity and also pass the whole
                // Circle, serialized to JSON, under the key DATA; own posts use the builder
                // without a custom target or post data.
                if (!isSelf) {
                    GPreviewBuilder.from(activity)
                            .to(CustomImagePreviewActivity.class)  // 自定义预览界面
                            .setData(list)
                            .do__11(true)
                            .setCurrentIndex(index)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .do__13("DATA", GsonTools.toJson(circle))
                    ;
                } else {
                    GPreviewBuilder.from(activity)
                            .setData(list)
                            .do__11(true)
                            .setCurrentIndex(index)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .start()
                    ;
                }


            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CircleViewHolder.
        bindViewHolder(((CircleViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return inflateViewHolder(parent, i);
    }

    public class CircleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civ_avatar)
        CircleImageView civAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_trash)
        ImageView ivTrash;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like)
        TextView tvLike;
        @BindView(R.id.ll_like)
        LinearLayout llLike;
        @BindView(R.id.tv_greet)
        TextView tvGreet;
        @BindView(R.id.mNglContent)
        NineGridImageView<CircleImage> mNglContent;
        @BindView(R.id.tv_tag)
        TextView tvTag;

        /**
         * One grid adapter per holder, kept for the holder's lifetime; it draws each CircleImage
         * from its url with a corner radius of 8 and leaves taps to the listener set in
         * bindViewHolder.
         */
        private NineGridImageViewAdapter<CircleImage> imageAdapter = new NineGridImageViewAdapter<CircleImage>() {

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<CircleImage> list) {
            }

            @Override
            protected void onDisplayImage(Context context, ImageView imageView, CircleImage imageure) {
                ImageUtil.setImageWithWithRadius(context, imageure.getUrl(), imageView, 8);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }
        };

        public CircleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must come after ButterKnife.bind, because mNglContent stays null until the binding
            // fills it.
            mNglContent.setAdapter(imageAdapter);
        }

        /**
         * Walks the grid's children in order and stores each child's global visible rectangle in
         * the CircleImage at the same index; a null child leaves an empty Rect. urls must hold at
         * least as many entries as the grid has children, or get(i) throws.
         */
        private void updateImageBounds(List<CircleImage> urls) {
            for (int i = 0; i < mNglContent.getChildCount(); i++) {
                View child = mNglContent.getChildAt(i);
                Rect rect = new Rect();
                if (child != null) {
                    ((ImageView) child).getGlobalVisibleRect(rect);
                }
                urls.get(i).setBounds(rect);
                urls.get(i).setUrl(urls.get(i).getUrl());
            }
        }
    }


    /**
     * Sets the item at index to the opposite of circle's like state and moves likeNum, then
     * redraws every row. The likeNum line reads circle.isLike after the first assignment, so when
     * circle is the same object as the item, an unliked post (isLike 0, likeNum 5) becomes isLike
     * 1, likeNum 6.
     */
    public void toggleLike(Circle circle, int index) {
        if (circle == null) return;
        ((Circle) getItem(index)).isLike = circle.isLike == 0 ? 1 : 0;
        ((Circle) getItem(index)).likeNum =
                circle.isLike == 0 ? circle.likeNum - 1 : circle.likeNum + 1;
        notifyDataSetChanged();
    }

    /**
     * Removes the entry at position from the backing list and redraws all rows, so listeners that
     * captured old positions are rebound with the shifted ones.
     */
    public void removeItem(Circle data, int position) {
        getItems().remove(position);
        notifyDataSetChanged();
    }

    /**
     * Null until setActionListener is called; like and delete taps check for null and do nothing
     * without it.
     */
    private CircleActionListener actionListener;


    /**
     * Row actions for the host; both callbacks receive the bind-time position and the item at that
     * position.
     */
    public interface CircleActionListener {
        void onLike(int position, Circle circle);

        void onDelete(int position, Circle circle);
    }

    public void setActionListener(CircleActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
