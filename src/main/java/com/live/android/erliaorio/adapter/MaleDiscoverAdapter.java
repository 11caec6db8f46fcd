/*
 * Shows FemaleUser entries in list_item_dis_user rows with name, about text, age, round head image
 * and a say-hi card. The list in femaleUsers changes only through addUsers, clearUsers and
 * markGreeted, and none of these notifies the RecyclerView, so the caller must send a notify
 * afterwards. A card tap reaches the DiscoverActionListener as onChat when the user is already
 * greeted (isGreet 1) and as onSayHi otherwise; a tap on the row goes to onItemClick.
 */
package com.live.android.erliaorio.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.bean.FemaleUser;
import com.live.android.erliaorio.utils.DrawableUtil;
import com.live.android.erliaorio.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class MaleDiscoverAdapter extends RecyclerView.Adapter {
    private List<FemaleUser> femaleUsers = new ArrayList<>();
    private Context context;
    private DiscoverActionListener listener;


    public MaleDiscoverAdapter(Context context) {
        this.context = context;
    }

    public FemaleDiscoverViewHolder inflateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dis_user, parent, false);
        return new FemaleDiscoverViewHolder(itemView);
    }

    /**
     * Reads the user through holder.getAdapterPosition() rather than the passed i, and every click
     * handler looks the user up again from the holder's position when tapped.
     */
    public void bindViewHolder(FemaleDiscoverViewHolder holder, int i) {
        final FemaleUser user = femaleUsers.get(holder.getAdapterPosition());
        // A user without simple info gets an empty row with no click listeners.
        if (user.getUserSimple() == null) {
            holder.tvName.setText("");
            holder.tvCountNew.setText("");
            holder.tvGenderAge.setText("");
            holder.ivHead.setImageDrawable(null);
            holder.cardSayHi.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.tvName.setText(user.getUserSimple().getName());
        holder.tvCountNew.setText(user.getUserSimple().getAbout());
        holder.tvGenderAge.setText(String.valueOf(user.getUserSimple().getAge()));
        ImageUtil.setCircleImage(user.getUserSimple().getHead(), holder.ivHead);
        // isGreet 1 labels the card 私聊 in white with the message icon and shows the sayHiView
        // overlay; any other value labels it 搭讪 in black with the hi icon and hides the overlay.
        // Both branches set every one of these properties, so recycled rows carry nothing over.
        if(user.getIsGreet() == 1){
            holder.tvSaiHiText.setText("私聊");
            holder.tvSaiHiText.setTextColor(ContextCompat.getColor(context, R.color.white));
            DrawableUtil.setTextViewDrawable(holder.tvSaiHiText, 3, R.drawable.icon_sms_normal_2);
            holder.sayHiView.setVisibility(View.VISIBLE);
        } else {
            holder.tvSaiHiText.setText("搭讪");
            holder.tvSaiHiText.setTextColor(ContextCompat.getColor(context, R.color.black));
            DrawableUtil.setTextViewDrawable(holder.tvSaiHiText, 3, R.drawable.icon_hi_normal);
            holder.sayHiView.setVisibility(View.GONE);
        }

        // The choice between chat and say-hi uses isGreet of the user captured at bind time, while
        // the user passed on is the one at the holder's current position.
        holder.cardSayHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if(user.getIsGreet() == 1){
                        listener.onChat(getUser(holder.getAdapterPosition()));
                    } else {
                        listener.onSayHi(getUser(holder.getAdapterPosition()));
                    }
                }
            }
        });
        holder.cardSayHi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if(user.getIsGreet() == 1){
                        listener.onChat(getUser(holder.getAdapterPosition()));
                    } else {
                        listener.onSayHi(getUser(holder.getAdapterPosition()));
                    }
                }
            }
        });

        // A row tap passes the user currently at the holder's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(getUser(holder.getAdapterPosition()));
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder(((FemaleDiscoverViewHolder) holder), i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return inflateViewHolder(parent, i);
    }


    /**
     * Appends without notifying the RecyclerView.
     */
    public void addUsers(List<FemaleUser> list) {
        femaleUsers.addAll(list);
    }

    /**
     * Empties the list without notifying the RecyclerView.
     */
    public void clearUsers() {
        femaleUsers.clear();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, which includes NO_POSITION
     * (-1) from a holder that has already been removed.
     */
    public FemaleUser getUser(int position) {
        return femaleUsers.get(position);
    }


    @Override
    public int getItemCount() {
        return femaleUsers.size();
    }

    /**
     * Matches users by uid and marks every match as greeted. Entries with null simple info are
     * skipped. No notify is sent.
     */
    public void markGreeted(FemaleUser user) {
        // user must have non-null simple info, since its uid is read on every iteration.
        for (FemaleUser u : femaleUsers) {
            if(u.getUserSimple() != null && u.getUserSimple().getUid() == user.getUserSimple().getUid()){
                u.setIsGreet(1);
            }
        }
    }


    /**
     * Static, so holders keep no reference to the adapter; the generated ViewBinding class fills
     * its fields when ButterKnife.bind runs.
     */
    public static class FemaleDiscoverViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        public TextView tvName;
        @BindView(R.id.count_new_tv)
        public TextView tvCountNew;
        @BindView(R.id.gender_age_tv)
        TextView tvGenderAge;
        @BindView(R.id.head_img)
        ImageView ivHead;
        @BindView(R.id.card_say_hi)
        CardView cardSayHi;
        @BindView(R.id.tv_say_hi_text)
        TextView tvSaiHiText;
        @BindView(R.id.view_say_hi)
        View sayHiView;

        public FemaleDiscoverViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setListener(DiscoverActionListener listener) {
        this.listener = listener;
    }

    /**
     * Row-tap callbacks; each receives the FemaleUser at the holder's position at the moment of
     * the tap.
     */
    public interface DiscoverActionListener {
        void onSayHi(FemaleUser user);

        void onItemClick(FemaleUser user);

        void onChat(FemaleUser user);
    }
}
