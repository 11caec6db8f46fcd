/*
 * Lets the user pick one entry from a list fetched from the server and sends the choice in an
 * update request as soon as it is tapped. onCreate reads the current value and the list type from
 * the intent, builds the list in onReady, then requests the entries; onHandleMessage routes each
 * response by its what code. The adapter is an inner class that reads the activity's jobs and
 * selectedValue fields directly, so replacing jobs and calling notifyDataSetChanged redraws it.
 * When the update succeeds, an EventBus event carries type and value to subscribers and the screen
 * closes.
 */
package com.live.android.erliaorio.activity.me;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectJobTypeActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts empty so getItemCount returns 0 until the first 1604 response replaces this
     * reference.
     */
    private List<String> jobs = new ArrayList<>();
    private JobAdapter adapter;
    /**
     * The value shown as selected, and the value sent and posted after a save; onCreate overwrites
     * it with the "job" extra, which is null when the extra is absent.
     */
    private String selectedValue = "";
    // 4 = job list, otherwise kind list
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_list);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        selectedValue = getIntent().getStringExtra("job");
        // With no "type" extra, the screen behaves as the job list.
        type = getIntent().getIntExtra("type", 4);
        // onReady must run before loadJobList, because a 1604 response calls
        // adapter.notifyDataSetChanged and the adapter is created there.
        onReady();
        initHandler();
        loadJobList();
    }

    private void loadJobList() {
        // 1604 is the what code that onHandleMessage matches to treat the response as the list.
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.keyListUrl, 1604);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        // The list type is passed with the request, while saveSelection sends the type as a "job"
        // or "kind" key instead.
        handler.sendWithExtra(params, type, null);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (isFinishing()) return;
        // Runs for every message, so the pull-to-refresh spinner stops after a load, an error
        // toast or a save alike.
        swipeRefreshLayout.setRefreshing(false);
        if (msg.what == 1604){
            // Only the field is swapped; the adapter reads jobs through the outer instance, so it
            // sees the new list on the next notify.
            jobs = (List<String>) msg.obj;
            adapter.notifyDataSetChanged();
        } else if (msg.what == 100000){
            ErliaoApplication.getInstance().showToast((String) msg.obj);
        } else if (msg.what == 1018){
            ErliaoApplication.getInstance().showToast("保存成功");
            MessageEvent event = new MessageEvent();
            event.setMessageEventCode(KeywordTokens.shortId);
            // Subscribers get the list type as the index and the chosen text as the object, e.g.
            // type 4 with "teacher".
            event.setIndex(type);
            event.setMessageEventObject(selectedValue);
            EventBus.getDefault().post(event);
            // The screen closes only after a successful save; an error response leaves it open
            // with a toast.
            finish();
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        // For example, type 4 shows R.string.job as the title and saves under "job"; type 3 shows
        // R.string.type and saves under "kind".
        if (type == 4){
            titleTv.setText(getResources().getText(R.string.job));
        } else {
            titleTv.setText(getResources().getText(R.string.type));
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        adapter = new JobAdapter();
        rv.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadJobList();
            }
        });
    }


    @OnClick({R.id.left_img})
    public void onViewClicked() {
        finish();
    }

    static class JobViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.job_tv)
        TextView jobTv;
        @BindView(R.id.selected_img)
        ImageView selectedImg;
        @BindView(R.id.content_ll)
        LinearLayout contentLl;
        JobViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sends the chosen value under the key the type selects; the 1018 response triggers the toast,
     * the event and finish.
     */
    private void saveSelection(){
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.updateUserUrl, 1018);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        if (type == 4){
            params.put("job", selectedValue);
        } else {
            params.put("kind", selectedValue);
        }
        handler.sendWithExtra(params, 0, null);
    }

    private void submitSelection(){
        saveSelection();
    }

    /**
     * Non-static so it can read jobs and selectedValue and call submitSelection on the enclosing
     * activity.
     */
    class JobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        LayoutInflater inflater = LayoutInflater.from(SelectJobTypeActivity.this);
        private int selectedColor;
        private int normalColor;

        /**
         * Both colours are read once here rather than on every bind.
         */
        private JobAdapter(){
            Resources res = getResources();
            selectedColor = res.getColor(R.color.btn_red);
            normalColor= res.getColor(R.color.text_color_33);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = inflater.inflate(R.layout.list_item_job, parent, false);
            return new JobViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final JobViewHolder jobViewHolder = (JobViewHolder) holder;
            final String job = jobs.get(position);
            // The blank check comes first, so equals is reached only when isBlank returns false; a
            // row is highlighted only when its text exactly equals selectedValue.
            if (StringUtils.isBlank(selectedValue) || !selectedValue.equals(job)){
                jobViewHolder.selectedImg.setImageResource(R.drawable.bg_select_20_normal);
                jobViewHolder.jobTv.setTextColor(normalColor);
            } else {
                jobViewHolder.selectedImg.setImageResource(R.drawable.bg_select_red_20);
                jobViewHolder.jobTv.setTextColor(selectedColor);
            }
            jobViewHolder.jobTv.setText(job);
            jobViewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any row, including the one already highlighted, sets it as selected
                    // and sends a new save request.
                    selectedValue = job;
                    // Redraws all rows so the old highlight clears and the new one appears before
                    // the request returns.
                    notifyDataSetChanged();
                    submitSelection();
                }
            });
        }



        @Override
        public int getItemCount() {
            return jobs.size();
        }
    }
}
