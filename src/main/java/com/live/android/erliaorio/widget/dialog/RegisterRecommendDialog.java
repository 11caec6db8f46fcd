/*
 * Shows a grid of recommended users to greet and reports the outcome to the greet endpoint at most
 * once per showing. The constructor builds the view and wires its listeners. showDialogComm must
 * then be called to show the window and attach the adapter that holds the user list. The remind
 * flag and hasRendData are shared between the confirm button and the dismiss listener. Confirming
 * sends the selected uids, and any other way of closing sends an empty uid list. Both requests
 * carry the current remind value.
 */
package com.live.android.erliaorio.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.adapter.RegisterRecommendAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RegisterRecommendDialog extends Dialog {
    private Context context;

    private ViewGroup mViewGroup;

    private RecyclerView rv;
    private TextView remind_tv,recommend_title_tv;
    private Button operation_btn;

    /**
     * Toggled by tapping remind_tv and sent as the remind parameter; it starts at 1, so the
     * reminder is on by default.
     */
    private int remind=1;   //1选中 0未选中
    /**
     * Set when the confirm button handles the close, so the dismiss listener skips its own empty
     * request; each showDialogComm clears it again.
     */
    private boolean hasRendData;

    private RegisterRecommendAdapter registerRecommendAdapter;

    public RegisterRecommendDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context=context;

        LayoutInflater inflater = LayoutInflater.from(context);
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.love_include_recommend_dialog, null);

        mViewGroup.findViewById(R.id.close_img).setOnClickListener(dismissClickListener);
        remind_tv=mViewGroup.findViewById(R.id.remind_tv);
        recommend_title_tv = mViewGroup.findViewById(R.id.recommend_title_tv);
        operation_btn=mViewGroup.findViewById(R.id.operation_btn);

        remind_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value only ever flips between 1 and 0; setRemindState then mirrors it as the
                // selected state of remind_tv.
                if(remind==1){
                    remind=0;
                }else{
                    remind=1;
                }
                setRemindState();
            }
        });
        // The title depends on the stored userType: 0, which is also the default when nothing is
        // stored, picks the first text, and any other value picks the second.
        recommend_title_tv.setText(UserInfoSharedPreference.getUserInfoInt(context,"userType",0)==0?"在线女神推荐":"在线土豪推荐");

        operation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before dismiss() so the dismiss listener, which reacts to this
                // dismissal, does not also send an empty greet.
                hasRendData=true;
                dismiss();
                // With no selection nothing is sent at all, because the flag above already
                // suppresses the dismiss path. The adapter only exists after showDialogComm, so
                // that call must have run first.
                if(registerRecommendAdapter.getSelectedUids().size()>0){
                    List<Long> selUid = registerRecommendAdapter.getSelectedUids();
                    // Copies each selected uid into a JSON array in the adapter's list order, for
                    // example [101, 205].
                    JSONArray uids = new JSONArray();
                    for(int i=0;i<selUid.size();i++){
                        uids.put(selUid.get(i));
                    }
                    requestData(uids);
                    ErliaoApplication.getInstance().showToast("打招呼成功");

                }
            }
        });

        rv = mViewGroup.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(context,3));
        setCanceledOnTouchOutside(true);
        // Applies the initial remind value of 1, so the reminder starts out selected.
        setRemindState();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing by the close icon, a touch outside or cancelling reaches here with the
                // flag still false, so an empty uid list is sent that still reports the remind
                // choice.
                if(!hasRendData){
                    JSONArray uids = new JSONArray();
                    requestData(uids);
                }
            }
        });
    }



    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private void requestData(JSONArray uids){
        TextConfigCallback callback = new TextConfigCallback(ApiUrls.greetUrl, 1603);
        HashMap<String, Object>  params = new HashMap<>();
        params.put("uid", UserInfoSharedPreference.getUserInfoLong(context,"uid",0L));
        params.put("loginKey", UserInfoSharedPreference.getUserInfoString(context,"loginKey",""));
        params.put("uids",uids);
        params.put("remind",remind);
        callback.sendWithExtra(params, 0, null);
    }

    private void setRemindState(){
        remind_tv.setSelected(remind == 1);
    }

    public void showDialogComm(List<UserBaseInfo> userList) {
        // Reset so that a dialog shown again can send its own request when it is dismissed.
        hasRendData=false;
        Window window = this.getWindow();
        if (window != null) {
            window.setContentView(mViewGroup);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height.
            getWindow().setLayout(-1, -2);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.animation_fade;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(lp);
            this.show();
        }

        // A new adapter is built for each showing. Its listener enables the confirm button only
        // while at least one item is selected.
        registerRecommendAdapter=new RegisterRecommendAdapter(context, userList, new RegisterRecommendAdapter.SelectionListener() {
            /**
             * 选中监听
             * @param item 是否有选中项
             */
            @Override
            public void onSelectionChanged(boolean item) {
                operation_btn.setEnabled(item);
            }
        });
        rv.setAdapter(registerRecommendAdapter);
    }
}
