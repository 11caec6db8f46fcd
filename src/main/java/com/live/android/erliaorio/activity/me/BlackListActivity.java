/*
 * Shows the users the logged-in user has blocked and lets them unblock one. onCreate builds the
 * list and pull-to-refresh, then loadBlackList asks the server for the list; the reply comes back
 * through onHandleMessage, which swaps in the new users list and redraws through showList. Tapping
 * remove calls removeBlack, whose reply deletes the matching row locally instead of reloading. The
 * adapter reads the shared users field directly, so any change to it must be followed by showList.
 */
package com.live.android.erliaorio.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*黑名单：自己拉黑的用户，可取消拉黑*/
public class BlackListActivity extends BaseActivity {
    /**
     * Its spinner is stopped by every reply in onHandleMessage, whether the load came from a pull
     * or from onCreate.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyTv;
    /**
     * Shared by the adapter and the reply handler; replaced wholesale on each load and shortened
     * in place after an unblock.
     */
    private List<UserBaseInfo> users = new ArrayList<>();
    private BlackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        applyStatusBarCompat(true);
        // initHandler is set up before any request so replies have a handler to arrive on.
        initHandler();
        ((TextView) findViewById(R.id.title_tv)).setText("黑名单");
        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter = new BlackAdapter());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBlackList();
            }
        });
        // Initial load; the same call serves later pull-to-refresh.
        loadBlackList();
    }

    private void loadBlackList() {
        // The code 1034 comes back as msg.what and selects the branch that replaces the list.
        ApiResponseHandler request = new ApiResponseHandler(this, ApiUrls.pullBlackListUrl, 1034);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        // No extra object is attached, since the list reply needs nothing from the request.
        request.sendWithExtra(params, 0, null);
    }

    private void removeBlack(UserBaseInfo user) {
        // The dialog opened here is closed at the top of onHandleMessage for any reply.
        showLoadingDialog("正在请求网络", 0);
        ApiResponseHandler request = new ApiResponseHandler(this, ApiUrls.pullBlackUrl, 1033);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        // tid is the blocked user's uid and flag 0 is what this call sends to the block endpoint
        // to unblock.
        params.put("tid", user.getUid());
        params.put("flag", 0);
        // The user object rides along as the extra so the reply can say which row to drop without
        // a reload.
        request.sendWithExtra(params, 0, user);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Refresh and loading dialog are reset before the switch, so they stop even for reply
        // codes handled nowhere below.
        swipeRefreshLayout.setRefreshing(false);
        closeLoadingDialog();
        switch (msg.what) {
            case 1034:
                users = (List<UserBaseInfo>) msg.obj;
                showList();
                break;
            case 1033:
                // The user sent with the request comes back under callbackKey1.
                UserBaseInfo removed = (UserBaseInfo) msg.getData().getSerializable(callbackKey1);
                for (int i = 0; i < users.size(); i++) {
                    // Matches by uid rather than by object, since the returned user need not be
                    // the same instance as the row. Example: users [A uid 5, B uid 9] and removed
                    // uid 9 stops at i = 1 and leaves [A]. If removed is null nothing is deleted,
                    // but the success text still shows.
                    if (removed != null && users.get(i).getUid() == removed.getUid()) {
                        users.remove(i);
                        break;
                    }
                }
                notifyApp("取消成功");
                showList();
                break;
            // This branch shows the String in msg.obj to the user; the list is left as it was.
            case 100000:
                notifyApp((String) msg.obj);
                break;
        }
    }

    /**
     * The empty text is shown only when no users are left, e.g. after removing the last one, and
     * the adapter is redrawn from users.
     */
    private void showList() {
        emptyTv.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    class BlackAdapter extends RecyclerView.Adapter<BlackViewHolder> {
        @Override
        public BlackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlackViewHolder(LayoutInflater.from(BlackListActivity.this)
                    .inflate(R.layout.list_item_black_list, parent, false));
        }

        @Override
        public void onBindViewHolder(BlackViewHolder holder, int position) {
            // user is final so both click listeners below capture this row's user, not whatever
            // the holder shows after recycling.
            final UserBaseInfo user = users.get(position);
            holder.nameTv.setText(user.getName() == null ? "" : user.getName());
            // btn_male_sele is the placeholder when the head picture is missing or still loading.
            ImageUtil.setCircleImage(user.getHead(), holder.headImg, R.drawable.btn_male_sele);
            holder.headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BlackListActivity.this, UserInfoActivity.class);
                    // The whole user object is passed so the profile screen can open with it.
                    intent.putExtra("userBaseInfo", user);
                    startActivity(intent);
                }
            });
            holder.removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes this row's user; the list changes only when the server reply
                    // arrives.
                    removeBlack(user);
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    /**
     * Static so holders keep no reference to the activity; the views are looked up once when each
     * row is created.
     */
    static class BlackViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTv;
        TextView removeBtn;

        BlackViewHolder(View view) {
            super(view);
            headImg = (ImageView) view.findViewById(R.id.head_img);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            removeBtn = (TextView) view.findViewById(R.id.remove_btn);
        }
    }
}
