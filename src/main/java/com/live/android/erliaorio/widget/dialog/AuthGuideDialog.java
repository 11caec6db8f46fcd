/*
 * Shows a pager of guide images with a page indicator, plus buttons that lead to an auth screen or
 * a gender-selection screen. The constructor only inflates views and wires the buttons. The pages
 * and the indicator are built in showDialogComm, which must run before any paging, because the
 * page-change callback uses the indicator it creates. Each call refills the same view list that
 * the adapter holds and then shows the dialog.
 */
package com.live.android.erliaorio.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.AuthActivity;
import com.live.android.erliaorio.activity.unlogin.SelectGenderActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.widget.PageControl;

import java.util.ArrayList;
import java.util.List;

public class AuthGuideDialog extends Dialog implements PageControl.OnPageControlListener {

    private Context context;
    private ViewGroup mViewGroup;
    private LayoutInflater layoutInflater;
    private ViewPager viewPager;
    private LinearLayout pageControlView;
    private PageControl pageControl;
    private ImageButton close_img;
    private Button operation_btn;
    private List<View> viewList = new ArrayList<View>();
    private ViewListPagerAdapter adapter;
    private TextView llChangeGender;
    /**
     * Sent with the auth intent and read at click time, so setUserBaseInfo must run before the
     * button is tapped or the extra is null.
     */
    private UserBaseInfo userBaseInfo;

    View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    public AuthGuideDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        mViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.include_auth_guide_dialog, null);
        viewPager = (ViewPager) mViewGroup.findViewById(R.id.viewPager);
        close_img = (ImageButton) mViewGroup.findViewById(R.id.close_img);
        pageControlView = (LinearLayout) mViewGroup.findViewById(R.id.myPageControlView);
        operation_btn = (Button) mViewGroup.findViewById(R.id.operation_btn);
        llChangeGender = (TextView) mViewGroup.findViewById(R.id.ll_change_gender);
        close_img.setOnClickListener(dismissClickListener);
        // Touch-outside and back cannot cancel the dialog, so the close button is the only exit
        // unless its handler is replaced.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        operation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AuthActivity.class);
                intent.putExtra("userInfo", userBaseInfo);
                context.startActivity(intent);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(
                    int position) {
                // Keeps the indicator in step with swipes. pageControl exists once showDialogComm
                // has run, which is also when pages are first added.
                pageControl.moveToPosition(position);
            }

            @Override
            public void onPageScrolled(
                    int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(
                    int arg0) {

            }

        });

        llChangeGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This extra comes from stored user details rather than from the userBaseInfo
                // field.
                Intent intent = new Intent(context, SelectGenderActivity.class);
                intent.putExtra("userInfo", UserInfoSharedPreference.getUserDetailInfo(context));
                // After the gender screen starts, the context is cast to Activity and finished, so
                // this dialog must be built with an Activity context or the tap throws
                // ClassCastException.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

    }


    public void showDialogComm(List<String> imgUrList) {
        int pageNumCnt = imgUrList.size();
        // The old indicator is removed and a new one sized to the list is added, so repeated calls
        // never stack indicators.
        pageControlView.removeAllViews();
        pageControl = new PageControl(context, imgUrList.size(), Color.WHITE, 0);
        pageControl.setOnPageControlListener(this);
        pageControlView.addView(pageControl);
        viewList.clear();
        viewList.removeAll(viewList);
        for (int i = 0; i < pageNumCnt; i++) {
            // Each URL gets its own inflated page, and its image loads through ImageUtil with no
            // placeholder.
            View view_in = View.inflate(context, R.layout.auth_guide_item, null);
            ImageView img = (ImageView) view_in.findViewById(R.id.img);
            ImageUtil.setImageNoPlaceholder(ErliaoApplication.getInstance(), imgUrList.get(i), img);
            viewList.add(view_in);
        }
        // A single image needs no indicator, so the indicator row is hidden.
        if (viewList.size() == 1) {
            pageControlView.setVisibility(View.GONE);
        }
        // The adapter is created once around viewList itself. Later calls refill that list and
        // only notify, and because getItemPosition returns POSITION_NONE the pager rebuilds every
        // page instead of keeping stale ones. For example, a call with 3 URLs followed by one with
        // 2 gives a count of 2, and both pages are instantiated again.
        if (adapter == null) {
            adapter = new ViewListPagerAdapter(viewList);
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The pager always starts at the first image, even when the dialog is reopened after
        // paging.
        viewPager.setCurrentItem(0);
        Window window = getWindow();
        if (null != window) {
            window.setContentView(mViewGroup);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.animation_fade;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
            // show() runs only when a window exists; with no window the dialog stays hidden.
            show();
        }
    }


    /**
     * Pages are the views themselves: instantiateItem adds the stored view and returns it as the
     * key, which is why isViewFromObject compares by identity.
     */
    class ViewListPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ViewListPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
        this.userBaseInfo = userBaseInfo;
    }

    /**
     * The replacement handlers stay on the buttons for later plain showDialogComm calls, because
     * that method does not restore the defaults.
     */
    public void showDialogCommFromCall(List<String> imgUrList, View.OnClickListener goActivity, View.OnClickListener dismissClickListener) {
        close_img.setOnClickListener(dismissClickListener);
        operation_btn.setOnClickListener(goActivity);
        showDialogComm(imgUrList);
    }

    @Override
    public void onPageControl(Object clickObj) {

    }
}
