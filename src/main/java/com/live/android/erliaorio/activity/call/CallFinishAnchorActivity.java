/*
 * Shows a post-call summary and a star rating. It reads the finish info, the other user and the
 * call id from the intent extras, then shows duration, income, avatar and name. Star taps set
 * score and redraw the stars and labels, and the first tap also reveals the bottom bar. Submitting
 * posts the rating to ApiUrls.evaluateCallUrl with message code 1904; onHandleMessage toasts the
 * reply text and closes the screen. If the finish info has an interrupt description, a one-button
 * dialog shows it on open.
 */
package com.live.android.erliaorio.activity.call;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.CallResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.CallFinishInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommDialog;

import java.util.HashMap;

import org.json.JSONArray;

public class CallFinishAnchorActivity extends BaseActivity {

    @BindView(R.id.time_tv) TextView timeTv;
    @BindView(R.id.income_tv) TextView incomeTv;
    @BindView(R.id.head_img) ImageView headImg;
    @BindView(R.id.name_tv) TextView nameTv;
    @BindView(R.id.star_img1) ImageView starImg1;
    @BindView(R.id.star_img2) ImageView starImg2;
    @BindView(R.id.star_img3) ImageView starImg3;
    @BindView(R.id.star_img4) ImageView starImg4;
    @BindView(R.id.star_img5) ImageView starImg5;
    @BindView(R.id.score_tv) TextView scoreTv;
    @BindView(R.id.dec_tv) TextView decTv;
    @BindView(R.id.bottom_ll) LinearLayout bottomLl;

    private int score;
    private long callId;
    private CallFinishInfo finishInfo;
    private UserBaseInfo userInfo;
    private CommDialog commDialog;

    /**
     * Indexed by score - 1, so score 3 shows the third label.
     */
    private String[] scoreLabels = new String[]{"非常不满意", "有点不满意", "一般满意", "比较满意", "非常满意",};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_finish_anchor);
        ButterKnife.bind(this);
        applyStatusBarCompat(false);
        // Both extras are cast without checks and read in showCallInfo, so both must be present.
        // callId falls back to 0 when it is absent.
        finishInfo = (CallFinishInfo)getIntent().getExtras().get("callFinishInfo");
        userInfo = (UserBaseInfo)getIntent().getExtras().get("userBaseInfo");
        callId = getIntent().getLongExtra("callId", 0);


        onReady();
        initHandler();
        showCallInfo();

        if(finishInfo != null&&!StringUtils.isBlank(finishInfo.getInterruptDesc())) {
            commDialog = new CommDialog(this);
            commDialog.showOneButtonDialog(finishInfo.getInterruptDesc(), "我知道了", "通话结束", null);

        }

    }

    private void showCallInfo(){
        timeTv.setText("通话时长：" +(finishInfo.getCallDurationStr()==null?"":finishInfo.getCallDurationStr()));
        incomeTv.setText("收益：" + finishInfo.getScore() + "魅力");

        ImageUtil.setCircleImage(userInfo.getHead(), headImg, R.drawable.comm_head_round);
        nameTv.setText(userInfo.getName()==null?"":userInfo.getName() );

    }

    @Override
    public void onReady() {
        super.onReady();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Loading is reset for every message. 1904 is the code given to the CallResponseHandler in
        // submitScore, so a finished submission toasts msg.obj and closes; 100000 is handled the
        // same way.
        if (isFinishing()) return;
        resetLoading();
        if(msg.what == 1904) {
            ErliaoApplication.getInstance().showToast((String)msg.obj);
            finish();
        }else if(msg.what == 100000) {

            ErliaoApplication.getInstance().showToast((String)msg.obj);
            finish();
        }
    }

    /**
     * Resets all five stars to dark, then lights stars 2 to 5 while score exceeds 1 to 4. For
     * example, score 3 lights stars 1 to 3, and star 1 is always lit.
     */
    private void updateStars() {
        starImg1.setImageResource(R.drawable.icon_star_32);
        starImg2.setImageResource(R.drawable.icon_star_dark_32);
        starImg3.setImageResource(R.drawable.icon_star_dark_32);
        starImg4.setImageResource(R.drawable.icon_star_dark_32);
        starImg5.setImageResource(R.drawable.icon_star_dark_32);
        if (score > 1) {
            starImg2.setImageResource(R.drawable.icon_star_32);
            if (score > 2) {
                starImg3.setImageResource(R.drawable.icon_star_32);
                if (score > 3) {
                    starImg4.setImageResource(R.drawable.icon_star_32);
                    if (score > 4) {

                        starImg5.setImageResource(R.drawable.icon_star_32);
                    }
                }
            }
        }

        updateScoreText();
        // bottomShown starts true, so only the first star tap shows the bottom bar.
        if(bottomShown) {
            bottomShown = false;
            bottomLl.setVisibility(View.VISIBLE);
        }
    }

    boolean bottomShown =true;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key press returns false before super is reached, so it is swallowed; the user
        // leaves by btn_back or after submitting.
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                return false;
        }

        return super.dispatchKeyEvent(event);
    }

    private void updateScoreText() {
        scoreTv.setText(scoreLabels[score - 1]);
        // Scores 4 and 5 get the first line, and scores 1 to 3 get the second.
        decTv.setText(score >= 4 ? "你的评价有助遇见更好的Ta" : "你的评价将会减少遇见Ta的机会");
    }

    @OnClick({R.id.btn_back, R.id.star_img1, R.id.star_img2, R.id.star_img3, R.id.star_img4, R.id.star_img5, R.id.commit_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id){
            case R.id.btn_back:
                finish();
                break;
            case R.id.star_img1:
                score = 1;
                updateStars();
                break;
            case R.id.star_img2:
                score = 2;
                updateStars();
                break;
            case R.id.star_img3:
                score = 3;
                updateStars();
                break;
            case R.id.star_img4:
                score = 4;
                updateStars();
                break;
            case R.id.star_img5:
                score = 5;
                updateStars();
                break;
            case R.id.commit_btn:
                submitScore();
                break;

        }
    }

    /**
     * Shows a loading indicator, which onHandleMessage clears. It sends the login key, uid,
     * callId, the star count and an empty labelIds array.
     */
    private void submitScore() {
        showLoading(R.string.operationing, null);
        CallResponseHandler responseHandler = new CallResponseHandler(this,ApiUrls.evaluateCallUrl, 1904);
        HashMap<String, Object> map = new HashMap<>();
        map.put("loginKey", getLoginKey());
        map.put("uid", getLoginUserId());
        map.put("callId", callId);
        map.put("star", score);
        map.put("labelIds", new JSONArray());

        responseHandler.sendWithExtra(map, 0, null);
    }


}
