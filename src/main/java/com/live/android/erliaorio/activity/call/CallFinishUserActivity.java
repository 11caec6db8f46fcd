/*
 * Shows the user a summary after a call ends and collects a one-to-five star rating with tags.
 * onCreate reads the CallFinishInfo, UserBaseInfo and callId extras and prepares the tag grid. It
 * then fills in the duration, avatar, name and recharge button, and requests tag groups, whose
 * reply arrives as message 1605 in onHandleMessage. The first star click runs a chain of
 * animations that ends by showing the score text, while later clicks update the text at once.
 * Commit sends the score, callId and selected tag ids as request 1904 and closes the screen when
 * the reply toast is shown.
 */
package com.live.android.erliaorio.activity.call;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.me.RechargeMainActivity;
import com.live.android.erliaorio.activity.recharge.RechargeLimiterActivity;
import com.live.android.erliaorio.adapter.RegisterTagAdapter;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.bean.CallFinishInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.bean.UserLabelInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.request.BaseResponseHandler;
import com.live.android.erliaorio.api.request.CallResponseHandler;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CallFinishUserActivity extends BaseActivity {
  @BindView(R.id.time_tv)
  TextView timeTv;
  @BindView(R.id.top_ll)
  LinearLayout topLl;
  @BindView(R.id.head_img)
  ImageView headImg;
  @BindView(R.id.name_tv)
  TextView nameTv;
  @BindView(R.id.comment_ll)
  LinearLayout commentLl;
  @BindView(R.id.star_img1)
  ImageView starImg1;
  @BindView(R.id.star_img2)
  ImageView starImg2;
  @BindView(R.id.star_img3)
  ImageView starImg3;
  @BindView(R.id.star_img4)
  ImageView starImg4;
  @BindView(R.id.star_img5)
  ImageView starImg5;
  @BindView(R.id.mid_ll)
  LinearLayout midLl;
  @BindView(R.id.score_tv)
  TextView scoreTv;
  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.bottom_ll)
  LinearLayout bottomLl;
  @BindView(R.id.star_comment_ll)
  LinearLayout star_comment_ll;
  @BindView(R.id.dec_tv)
  TextView decTv;
  @BindView(R.id.iv_recharge)
  ImageView ivRecharge;

  /**
   * Created in onReady; refreshLabels and submitComment both use it, so onReady must run before
   * either.
   */
  private RegisterTagAdapter labelAdapter;
  /**
   * One tag list per star level, indexed by score - 1; replaced wholesale by the 1605 reply and
   * empty until then, so refreshLabels does nothing before it arrives.
   */
  private List<List<UserLabelInfo>> labelGroups = new ArrayList<>();
  /**
   * 0 until a star is clicked, then 1 to 5; used as a star count and, minus one, as an index into
   * scoreDescs and labelGroups.
   */
  private int score;

  /**
   * Indexed by score - 1 from the lowest rating to the highest, so score 5 shows the last entry.
   */
  private String[] scoreDescs = {"非常不满意", "有点不满意", "一般满意", "比较满意", "非常满意"};
  private UserBaseInfo userBaseInfo;
  private CallFinishInfo callFinishInfo;
  /**
   * 0 when the intent carries no callId extra; it is sent unchanged in the evaluation request.
   */
  private long callId;

  private CommDialog commDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_call_finish_user);
    ButterKnife.bind(this);
    applyStatusBarCompat(false);
    callFinishInfo = (CallFinishInfo) getIntent().getExtras().get("callFinishInfo");
    userBaseInfo = (UserBaseInfo) getIntent().getExtras().get("userBaseInfo");
    callId = getIntent().getLongExtra("callId", 0);
    // onReady creates labelAdapter before the tag request goes out. initHandler runs before
    // requestLabels, whose reply comes back through onHandleMessage.
    onReady();
    initHandler();
    showCallInfo();
    requestLabels();
    // The interruption notice is shown only when the finish info exists and carries a non-blank
    // description.
    if (null != callFinishInfo && !StringUtils.isBlank(callFinishInfo.getInterruptDesc())) {
      commDialog = new CommDialog(this);
      commDialog.showOneButtonDialog(callFinishInfo.getInterruptDesc(), "我知道了", "通话结束", null);
    }
  }

  private void showCallInfo() {
    timeTv.setText("通话时长："+(callFinishInfo.getCallDurationStr() == null ? "" : callFinishInfo.getCallDurationStr()));
    ImageUtil.setCircleImage(userBaseInfo.getHead(), headImg, R.drawable.comm_head_round);
    nameTv.setText(userBaseInfo.getName() == null ? "" : userBaseInfo.getName());
    // The recharge button is offered only when the stored gender is 1. topUpType then picks its
    // image: 0 gives the immediate-recharge graphic, 1 gives the first-recharge one, and any other
    // value hides the button.
    if (isMale()) {
      ivRecharge.setVisibility(View.VISIBLE);

      if (callFinishInfo.getTopUpType() == 0) {       // 立即充值
        GlideHelper.requestManagerFor(this).load(R.drawable.btn_immediately_charge).into(ivRecharge);
      } else if ((callFinishInfo.getTopUpType() == 1)) {     // 首次充值
        GlideHelper.requestManagerFor(this).load(R.drawable.btn_first_recharge).into(ivRecharge);
      } else {
        ivRecharge.setVisibility(View.GONE);
      }
    } else {     //女生
      ivRecharge.setVisibility(View.GONE);
    }
  }

  private void requestLabels() {
    // Request code 1605 is the what value onHandleMessage matches to receive the tag groups.
    BaseResponseHandler responseHandler =
        new ApiResponseHandler(this, ApiUrls.userLabelByStarUrl, 1605);
    HashMap<String, Object> paramMap = new HashMap<>();
    paramMap.put("uid", getLoginUserId());
    paramMap.put("loginKey", getLoginKey());
    paramMap.put("star", 0);
    responseHandler.sendWithExtra(paramMap, 0, null);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // A back key-down never reaches super, so the system back action is suppressed. The screen is
    // left through btn_back, commit, recharge or a 100000 message instead.
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      return false;
    }
    return super.dispatchKeyEvent(event);
  }

  private void submitComment() {
    // The loading indicator stays up until the 1904 reply calls resetLoading.
    showLoading(R.string.operationing, null);
    CallResponseHandler callResponseHandler =
        new CallResponseHandler(this, ApiUrls.evaluateCallUrl, 1904);
    HashMap<String, Object> paramMap = new HashMap<>();
    paramMap.put("loginKey", getLoginKey());
    paramMap.put("uid", getLoginUserId());
    paramMap.put("callId", callId);
    // The score is sent as it stands; it is 0 if commit is pressed before any star.
    paramMap.put("star", score);
    List<Long> labelIds = labelAdapter.getSelectedIds();
    // The selected ids are copied into a JSONArray in order; with none selected, the request
    // carries an empty array.
    JSONArray labelArray = new JSONArray();
    for (int i = 0; i < labelIds.size(); i++) {
      labelArray.put(labelIds.get(i));
    }
    paramMap.put("labelIds", labelArray);
    callResponseHandler.sendWithExtra(paramMap, 0, null);
  }

  @Override
  public void onReady() {
    super.onReady();
    // Three columns, with vertical scrolling disabled so the grid does not scroll on its own
    // inside the screen.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    rv.setLayoutManager(layoutManager);
    rv.setNestedScrollingEnabled(false);
    rv.setHasFixedSize(true);
    rv.setFocusableInTouchMode(false);
    labelAdapter = new RegisterTagAdapter(this);
    labelAdapter.setRegistering(false);
    rv.setAdapter(labelAdapter);
  }

  private void refreshLabels() {
    // Needs at least five groups, one per star, and a chosen score. For example, score 3 shows
    // labelGroups.get(2). The method is a no-op before the first click or before the reply, and
    // whichever of the two comes later fills the grid.
    if (labelGroups.size() > 4 && score > 0) {
      labelAdapter.setTags(labelGroups.get(score - 1));
    }
  }

  @Override
  public void onHandleMessage(Message msg) {
    super.onHandleMessage(msg);
    // Each what value matches a request code: 1605 carries the tag groups and 1904 the commit
    // reply. Message 100000 also toasts msg.obj as a String and closes the screen.
    if (msg.what == 1605) {
      labelGroups = (List<List<UserLabelInfo>>) msg.obj;
      refreshLabels();
    } else if (msg.what == 1904) {
      resetLoading();
      ErliaoApplication.getInstance().showToast((String) msg.obj);
      finish();
    } else if (msg.what == 100000) {
      ErliaoApplication.getInstance().showToast((String) msg.obj);
      finish();
    }
  }

  private void showScoreText() {
    // Valid only for score 1 to 5, which holds after any star click. Score 4 or 5 picks the
    // encouraging hint, and 1 to 3 the cautionary one.
    scoreTv.setText(scoreDescs[score - 1]);
    decTv.setText(score >= 4 ? "你的评价有助遇见更好的Ta" : "你的评价将会减少遇见Ta的机会");
  }

  private void updateStars() {
    // All stars are reset first, then star k is lit when score is at least k. For example, score 3
    // lights stars 1 to 3 and leaves 4 and 5 dark; star 1 is always lit.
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
    // On the first click the score text is not set here. It appears at the end of the chain: the
    // middle slide takes 800 ms, the bottom fade 600 ms and the score fade 400 ms. Later clicks
    // set the text immediately.
    if (firstShow) {
      firstShow = false;
      hideTopLayout();
      slideMidLayout();
      slideCommentLayout();
    } else {
      showScoreText();
    }
    refreshLabels();
  }

  /**
   * Flipped once, on the first star click, so the intro animations play just once.
   */
  boolean firstShow = true;

  private void hideTopLayout() {
    // Fades the top block to transparent over 600 ms; only alpha changes, so the block keeps its
    // place in the layout.
    ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topLl, "alpha", 1.0f, 0);
    topAnimator.setDuration(600);
    topAnimator.setInterpolator(new LinearInterpolator());
    topAnimator.start();
  }

  private void showScoreFadeIn() {
    // The text is set before the fade starts, so it appears already updated.
    showScoreText();
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(scoreTv, "alpha", 0, 1);
    alphaAnimator.setDuration(400);
    alphaAnimator.setInterpolator(new LinearInterpolator());
    alphaAnimator.start();
  }

  private void showBottomLayout() {
    // Made visible before the fade so the 0-to-1 alpha is seen; when the fade ends, the score text
    // fades in.
    bottomLl.setVisibility(View.VISIBLE);
    ObjectAnimator commentAnimator = ObjectAnimator.ofFloat(bottomLl, "alpha", 0, 1);
    commentAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        showScoreFadeIn();
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
    commentAnimator.setDuration(600);
    commentAnimator.setInterpolator(new LinearInterpolator());
    commentAnimator.start();
  }

  private void slideMidLayout() {
    // Moves the middle block up 141 dp over 800 ms; its end listener starts showBottomLayout, so
    // the bottom block appears only after the slide.
    ObjectAnimator midAnimator =
        ObjectAnimator.ofFloat(midLl, "translationY", 0, -DisplayUtils.dip2px(this, 141));
    midAnimator.setDuration(800);
    midAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        showBottomLayout();
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
    midAnimator.setInterpolator(new LinearInterpolator());
    midAnimator.start();
  }

  /**
   * 上移 star_comment_ll，同时淡出 comment_ll
   */
  private void slideCommentLayout() {
    // Runs alongside the middle slide: the star row rises 74 dp over 800 ms while the fade below
    // lasts 1000 ms.
    ObjectAnimator animator =
        ObjectAnimator.ofFloat(star_comment_ll, "translationY", 0, -DisplayUtils.dip2px(this,
            74));
    animator.setDuration(800);
    animator.setInterpolator(new LinearInterpolator());
    animator.start();

    // 逐渐隐藏
    ObjectAnimator animator1 = ObjectAnimator.ofFloat(commentLl, "alpha",
        1, 0);
    animator1.setDuration(1000);
    animator1.setInterpolator(new LinearInterpolator());
    animator1.start();
  }

  @OnClick({R.id.btn_back, R.id.star_img1, R.id.commit_btn,
      R.id.star_img2, R.id.star_img3, R.id.star_img4, R.id.star_img5,
      R.id.iv_recharge})
  public void onViewClicked(View view) {
    // Each star sets score to its position before redrawing; commit submits whatever score and
    // tags are current.
    switch (view.getId()) {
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
        submitComment();
        break;
      case R.id.iv_recharge:
        openRecharge();
        break;
    }
  }

  private void openRecharge() {
    // The button is visible only for types 0 and 1, so the else branch serves type 1. The rating
    // screen closes in both cases.
    if (callFinishInfo.getTopUpType() == 0) {
      // 立即充值
      Intent intent = new Intent(this, RechargeLimiterActivity.class);
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, RechargeMainActivity.class);
      startActivity(intent);
    }
    finish();
  }

  private boolean isMale(){
    // A missing gender preference defaults to 1 and so counts as male.
    int gender = UserInfoSharedPreference.getUserInfoInt(this,
        "gender",1);
    return gender == 1;
  }
}
