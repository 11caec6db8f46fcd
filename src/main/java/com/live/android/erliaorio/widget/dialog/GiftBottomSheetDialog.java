/*
 * Bottom sheet with three swipeable tabs: two gift-sending panels and a treasure box panel.
 * convertView builds the three page views, hands them to a pager adapter that serves them from the
 * shared mViews list, links the tab bar to the pager and recolours the tabs on page changes. The
 * builder setters must run before the dialog builds its view, because createItemView copies the
 * activity, target uid, call id and two listeners into each panel at that moment. The treasure box
 * panel reports rule and key requests back; rule requests are handled with a local overlay and key
 * requests are passed to DialogListener.
 */
package com.live.android.erliaorio.widget.dialog;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.impl.OnPageChangeListenerAdapter;
import com.live.android.erliaorio.widget.ScrollSendGiftView;
import com.live.android.erliaorio.widget.TreasureBoxView;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GiftBottomSheetDialog extends BaseNiceDialog {
    private List<View> mViews = new ArrayList<>();
    private XTabLayout tabLayout;
    private String[] titles = {"礼物", "背包", "宝箱"};
    private ViewPager pager;
    private BaseActivity activity;
    private long toUid;
    /**
     * Index of the selected page. The page listener writes it, and the tab listener reads it to
     * pick the treasure box colour.
     */
    private int currentIndex = 0;
    private ImageView ivBg;
    private SendGiftDialog.SendGiftListener sendGiftListener;
    private LinearLayout llRule;
    private DialogListener mDialogListener;
    /**
     * Stays -1 unless setCallId is called, and is passed unchanged to both gift panels.
     */
    private long callId = -1;
    private ScrollSendGiftView.CallRechargeListener callRechargeListener;

    private TreasureBoxView mTreasureBoxView;
    /**
     * Returns a fresh dialog on each call; configure it through the chained setters below.
     */
    public static GiftBottomSheetDialog get() {
        return new GiftBottomSheetDialog();
    }

    public GiftBottomSheetDialog setToUid(long mToUid) {
        this.toUid = mToUid;
        return this;
    }

    public GiftBottomSheetDialog setCallId(long callId) {
        this.callId = callId;
        return this;
    }

    public GiftBottomSheetDialog setActivity(BaseActivity activity) {
        this.activity = activity;
        return this;
    }

    public GiftBottomSheetDialog setSendGiftListener(SendGiftDialog.SendGiftListener mSendGiftListener) {
        this.sendGiftListener = mSendGiftListener;
        return this;
    }

    public GiftBottomSheetDialog setDialogListener(DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
        return this;
    }

    public GiftBottomSheetDialog setCallRechargeListener(ScrollSendGiftView.CallRechargeListener callRechargeListener) {
        this.callRechargeListener = callRechargeListener;
        return this;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_gift_bottom_sheet;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        setGravity(Gravity.BOTTOM);
        tabLayout = (XTabLayout) holder.getView(R.id.tablayout);
        pager = (ViewPager) holder.getView(R.id.pager);
        ivBg = (ImageView) holder.getView(R.id.iv_bg);
        llRule = (LinearLayout) holder.getView(R.id.ll_rule);
        // Page order in mViews must match titles: indexes 0 and 1 are gift panels and index 2 is
        // the treasure box, the value the colour logic checks for.
        mViews.add(createItemView());
        mViews.add(createItemView());
        mViews.add(mTreasureBoxView = new TreasureBoxView(getContext()));
        // Rule requests open the local rule overlay, while key purchases go to mDialogListener and
        // are dropped when it is null.
        mTreasureBoxView.setOnRuleListener(new TreasureBoxView.onRuleListener() {
            @Override
            public void onShowRuleBox() {
                showBoxRuleView();
            }

            @Override
            public void onShowBuyKeyDialog() {
                if(mDialogListener != null) {
                    mDialogListener.onShowBuyKeyDialog();
                }
            }

            @Override
            public void onShowBuySecretKeyDialog() {
                if(mDialogListener != null) {
                    mDialogListener.onShowBuySecretKeyDialog();
                }
            }
        });

        pager.setAdapter(new GiftPagerAdapter());
        // Adds one empty tab per title before the pager is linked.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        pager.setAdapter(new GiftPagerAdapter());

        pager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                try {
                    // The treasure box tab (index 2) uses its own colours and background
                    if (currentIndex == 2) {
                        // Tab text colours are reached through the tab's view fields. Any
                        // exception here, such as a missing tab, is caught and the recolouring is
                        // skipped.
                        tabLayout.getTabAt(0).mView.mTextView.setTextColor(Color.parseColor("#ffffff"));
                        tabLayout.getTabAt(1).mView.mTextView.setTextColor(Color.parseColor("#ffffff"));
                        tabLayout.getTabAt(2).mView.mTextView.setTextColor(Color.parseColor("#FFD300"));
                        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFD300"));
                        ivBg.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.getTabAt(0).mView.mTextView.setTextColor(Color.parseColor("#999999"));
                        tabLayout.getTabAt(1).mView.mTextView.setTextColor(Color.parseColor("#999999"));
                        tabLayout.getTabAt(2).mView.mTextView.setTextColor(Color.parseColor("#999999"));
                        // For pages 0 and 1, all tabs are reset to grey first and then the
                        // selected one is highlighted, so the previous highlight does not linger.
                        tabLayout.getTabAt(position).mView.mTextView.setTextColor(Color.parseColor("#FF4956"));
                        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF4956"));
                        ivBg.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }
        });
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                try {
                    // Relies on currentIndex from the page listener. While the box page is
                    // current, the selected tab turns yellow; otherwise only the box tab is reset
                    // to grey.
                    if (currentIndex == 2) {
                        tab.mView.mTextView.setTextColor(Color.parseColor("#FFD300"));
                    } else {
                        tabLayout.getTabAt(2).mView.mTextView.setTextColor(Color.parseColor("#999999"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Opens at the last selected page, which is 0 for a new dialog.
        pager.setCurrentItem(currentIndex);
        tabLayout.setupWithViewPager(pager);
        // Titles are set after setupWithViewPager so they land on the tabs the bar holds once it
        // is linked to the pager.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }

        holder.getView(R.id.iv_hide_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the rule overlay also asks the listener to show the key purchase dialog.
                hideBoxRuleView();
                if (mDialogListener != null) {
                    mDialogListener.onShowBuyKeyDialog();
                }
            }
        });
    }

    /**
     * Makes the overlay visible before the slide-up starts so the animation is drawn.
     */
    private void showBoxRuleView() {
        llRule.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
        llRule.startAnimation(animation);
    }

    /**
     * The overlay stays visible during the slide-down and is set GONE only when the animation
     * ends; setting it GONE first would hide the animation.
     */
    private void hideBoxRuleView() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_down);
        llRule.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llRule.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Each panel gets the current activity, toUid, callId and listeners, so these must be set
     * before convertView runs. A click on the panel view itself closes the sheet.
     */
    private ScrollSendGiftView createItemView() {
        ScrollSendGiftView mGiftView = new ScrollSendGiftView(activity, toUid, callId);
        mGiftView.setSendGiftListener(sendGiftListener);
        mGiftView.setCallRechargeListener(callRechargeListener);
        mGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return mGiftView;
    }


    /**
     * Serves the prebuilt views from mViews by position instead of creating new ones. The same
     * view object is both added to the container and returned as the page key, and
     * isViewFromObject compares the two by identity.
     */
    class GiftPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in mViews, so instantiateItem can
            // add the same instance back later.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by position, so mViews and titles must have the same length,
            // which is three.
            return titles[position];
        }

    }

    /**
     * Callbacks for key purchases requested from the treasure box panel or the rule overlay.
     */
    public interface DialogListener {
        void onShowBuyKeyDialog();
        void onShowBuySecretKeyDialog();
    }

    public interface SendGiftListener {
        void sendSuccess(GiftInfo giftInfo, int giftNum, int sendType);
    }
}
