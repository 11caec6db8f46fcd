/*
 * Feeds a mixed list of IMultiType items into a RecyclerView. Items whose view type is
 * HomeBanner.TYPE_BANNER become an auto-scrolling banner row, and items of type 1 become a
 * nearby-user row built from a HomeHotInfo. getItemViewType asks each item for its own type, and
 * both onCreateViewHolder and onBindViewHolder branch on that value. On a user row, a tap on the
 * row opens the profile, while the greet icon opens a chat for users already greeted or otherwise
 * passes the item and its position to the OnGreetListener set by setGreetListener.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.lib.widget.recyclerview.adapter.BaseRecyAdapter;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.UserInfoActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.bean.HomeBanner;
import com.live.android.erliaorio.bean.HomeHotInfo;
import com.live.android.erliaorio.bean.IMultiType;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.cache.DebouncedClickListener;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.widget.ScrollImage;

public class NearByAdapter extends BaseRecyAdapter<IMultiType, RecyclerView.ViewHolder> {

    private Context context;

    public NearByAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the banner type or 1 returns null, so the list may hold only
        // those two kinds of item.
        if (viewType == HomeBanner.TYPE_BANNER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.include_home_head, parent, false);
            return new BannerViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_near_by, parent, false);
            return new NearByViewHolder(itemView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // On every bind the banner gets its image list again and scrolling is restarted with
        // start(5000).
        if (getItemViewType(position) == HomeBanner.TYPE_BANNER) {
            BannerViewHolder bannerViewHolder = ((BannerViewHolder) holder);
            HomeBanner homeBanner = (HomeBanner)getItem(position);
            bannerViewHolder.scrollImageView.setImageList(homeBanner.getBannerInfoList());
            bannerViewHolder.scrollImageView.start(5000);
        } else if (getItemViewType(position) == 1) {
            NearByViewHolder nearByViewHolder = (NearByViewHolder) holder;
            // The cast relies on every item that reports type 1 being a HomeHotInfo.
            final HomeHotInfo hotInfo = (HomeHotInfo) getItem(position);

            GlideHelper.requestManagerFor(context).load(hotInfo.getHead()).into(nearByViewHolder.ivUserHead);
            nearByViewHolder.tvUserName.setText(hotInfo.getName());
            nearByViewHolder.tvAge.setText(String.valueOf(hotInfo.getAge()));
            // An empty or null city hides the location; the VISIBLE branch restores it on recycled
            // rows.
            if (!TextUtils.isEmpty(hotInfo.getCity())){
                nearByViewHolder.tvLocation.setVisibility(View.VISIBLE);
                nearByViewHolder.tvLocation.setText(hotInfo.getCity());
            }else {
                nearByViewHolder.tvLocation.setVisibility(View.GONE);
            }
            // greet 0 shows the say-hi image and any other value the message image; the tap
            // handler below opens a chat only for greet 1, so any other nonzero value shows the
            // message image but still goes to the greet listener.
            if (hotInfo.getGreet() == 0) {//未搭讪
                GlideHelper.requestManagerFor(nearByViewHolder.itemView).load(R.drawable.btn_say_hi_normal).into(nearByViewHolder.ivGreet);
            } else {//已搭讪
                GlideHelper.requestManagerFor(nearByViewHolder.itemView).load(R.drawable.btn_sms_normal).into(nearByViewHolder.ivGreet);
            }
            CommTool.setStatusImg(hotInfo.getStatus(),nearByViewHolder.statusImg);
            // A profile tap copies the listed fields into a new UserBaseInfo and sends it to
            // UserInfoActivity under the extra key userBaseInfo.
            nearByViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBaseInfo userBaseInfo = new UserBaseInfo();
                    userBaseInfo.setUid(hotInfo.getUid());
                    userBaseInfo.setHead(hotInfo.getHead());
                    userBaseInfo.setName(hotInfo.getName());
                    userBaseInfo.setGender(hotInfo.getGender());
                    userBaseInfo.setCity(hotInfo.getCity());
                    userBaseInfo.setStatus(hotInfo.getStatus());
                    userBaseInfo.setAge(hotInfo.getAge());
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("userBaseInfo", userBaseInfo);
                    context.startActivity(intent);
                }
            });
            // The greet listener receives the bind-time position; after items are inserted or
            // removed without a rebind, it can differ from the item's current index.
            nearByViewHolder.ivGreet.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (hotInfo.getGreet() == 1) {//已搭讪
                        startChat(hotInfo);
                    } else {
                        if (greetListener != null) {
                            greetListener.onGreet(hotInfo, position);
                        }
                    }
                }
            });

        }

    }

    /**
     * Null until setGreetListener is called; without it, a tap on an ungreeted user does nothing.
     */
    private OnGreetListener greetListener;

    public void setGreetListener(OnGreetListener listener) {
        this.greetListener = listener;
    }

    private void startChat(HomeHotInfo hotInfo) {
        ChatPersonalActivity.openChat(context, hotInfo.getUid()
                , hotInfo.getName(), hotInfo.getHead(),hotInfo.getGender());
    }

    @Override
    public int getItemViewType(int position) {
        // Each item reports its own type, so HomeBanner and HomeHotInfo must return the values
        // that the branches above test for.
        return getItem(position).getItemViewType();
    }

    /**
     * Its fields are package-visible so the generated NearByAdapter$NearByViewHolder_ViewBinding
     * can assign them.
     */
    public static class NearByViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_user_head)
        ImageView ivUserHead;
        @BindView(R.id.tv_username)
        TextView tvUserName;
        @BindView(R.id.gender_age_tv)
        TextView tvAge;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.iv_greet)
        ImageView ivGreet;
        @BindView(R.id.status_img)
         ImageView statusImg;

        public NearByViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scroll_image)
        ScrollImage scrollImageView;

        public BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called for a greet tap on a user whose greet flag is not 1, with the item and the position
     * it was bound at.
     */
    public interface OnGreetListener {
        void onGreet(HomeHotInfo hotInfo, int position);
    }
}
