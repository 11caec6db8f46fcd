/*
 * Shows the logged-in user's profile for editing, taking the data from intent extras or stored
 * preferences, or from a user info request whose reply onHandleMessage applies under code 1010.
 * Text fields are edited in other screens that post editUserInfo events back with an index, which
 * onEvent applies. Picker dialogs, the voice dialog and PhotoUtil write straight into userInfo and
 * send their own update or delete requests. A horizontal CoverAdapter shows the cover photos, with
 * an add tile while there are fewer than six. In the post-login flow the back key is held back and
 * the title button leads on to WelcomeActivity; for non-male users that button is enabled only
 * once head, name and about are filled.
 */
package com.live.android.erliaorio.activity.me;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.me.work.WorkStationBaseInfoActivity;
import com.live.android.erliaorio.activity.unlogin.WelcomeActivity;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.PhotoInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.ImageUtil;
import com.live.android.erliaorio.utils.PhotoUtil;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.CustomLinearLayoutManager;
import com.live.android.erliaorio.widget.dialog.CommListViewDialog;
import com.live.android.erliaorio.widget.dialog.CommSelectDialog;
import com.live.android.erliaorio.widget.dialog.DatePickDialog;
import com.live.android.erliaorio.widget.dialog.RecordVoiceDialog;
import com.live.android.erliaorio.widget.dialog.SelectFigureDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserInfoEditActivity extends BaseActivity implements PhotoUtil.OnPhotoResult {
  @BindView(R.id.left_img) ImageButton leftImg;
  @BindView(R.id.title_tv) TextView titleTv;
  @BindView(R.id.title_right_tv) TextView titleRightTv;
  @BindView(R.id.rv) RecyclerView rv;
  @BindView(R.id.head_img) ImageView headImg;
  @BindView(R.id.nick_tv) TextView nickTv;
  @BindView(R.id.about_tv) TextView aboutTv;
  @BindView(R.id.wechat_num_tv) TextView wechatNumTv;
  @BindView(R.id.qq_num_tv) TextView qqNumTv;
  @BindView(R.id.birthday_tv) TextView birthdayTv;
  @BindView(R.id.height_tv) TextView heightTv;
  @BindView(R.id.san_wei_tv) TextView sanWeiTv;
  @BindView(R.id.is_date_tv) TextView isDateTv;
  @BindView(R.id.income_tv) TextView incomeTv;
  @BindView(R.id.emotion_tv) TextView emotionTv;
  @BindView(R.id.click_record_tv) TextView clickRecordTv;
  @BindView(R.id.voice_time_tv) TextView voiceTimeTv;
  @BindView(R.id.star_red_tv1) TextView starRedTv1;
  @BindView(R.id.star_red_tv2) TextView starRedTv2;
  @BindView(R.id.star_red_tv3) TextView starRedTv3;
  @BindView(R.id.tip_tv) TextView tipTv;
  @BindView(R.id.job_tv) TextView jobTv;
  @BindView(R.id.type_tv) TextView typeTv;
  @BindView(R.id.ll_voice) LinearLayout llVoice;
  @BindView(R.id.income_ll) LinearLayout incomeLl;
  @BindView(R.id.date_ll) LinearLayout dateLl;
  @BindView(R.id.ll_emotion) LinearLayout llEmotion;
  @BindView(R.id.san_wei_ll) LinearLayout sanWeiLl;

  /**
   * Camera and library picker, set in onCreate to crop and upload. Its image type is set just
   * before each pick and tells onCroped whether the upload is a cover or the head.
   */
  private PhotoUtil photoUtil;
  private CoverAdapter adapter;
  /**
   * Cover photos in display order. While there are fewer than maxPhotoCount, the adapter shows
   * them after the add tile. The list is replaced wholesale by the urls extra or by the 1010
   * reply.
   */
  private List<PhotoInfo> photoList = new ArrayList<>();
  /**
   * Working copy of the profile: the views are filled from it and edits are written into it.
   */
  private UserBaseInfo userInfo;
  /**
   * Menu labels that createPhotoOptionListener compares with equals, so these strings and the ones
   * checked there must stay identical.
   */
  private String[] photoMenuItems = {"拍照", "选择照片"};
  private String[] deleteMenuItems = {"删除"};
  /**
   * The two choices offered for the date row; the chosen label is sent as canSex.
   */
  private String[] canSexOptions = {"可约", "保密"};
  /**
   * Shared by the date row and the photo menu. Each opener installs its own item listener, so the
   * last opener decides what a tap does.
   */
  private CommListViewDialog listDialog;
  /**
   * Cover cap: once photoList reaches this size, the add tile disappears.
   */
  private int maxPhotoCount = 6;
  private DatePickDialog datePickDialog;
  private SelectFigureDialog figureDialog;
  private CommSelectDialog heightDialog;
  private CommSelectDialog emotionDialog;
  private CommSelectDialog incomeDialog;
  private RecordVoiceDialog recordVoiceDialog;
  /**
   * Reused for every screen started from this activity.
   */
  Intent intent;
  /**
   * fromLogin switches on the post-login flow; fromRequest makes onCreate fetch fresh profile data
   * from the server.
   */
  private boolean fromLogin, fromRequest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_info_edit);
    ButterKnife.bind(this);
    applyStatusBarCompat(true);
    EventBus.getDefault().register(this);
    fromRequest = getIntent().getBooleanExtra("request", false);
    // The urls extra replaces the empty list as a whole; without it, the covers start out empty.
    if (getIntent().getExtras() != null && getIntent().getExtras().get("urls") != null) {
      photoList = (List<PhotoInfo>) getIntent().getExtras().get("urls");
    }
    // A profile passed in by the caller takes precedence over the copy stored in preferences.
    if (getIntent().getExtras() != null && getIntent().getExtras().get("userBaseInfo") != null) {
      userInfo = (UserBaseInfo) getIntent().getExtras().get("userBaseInfo");
    } else {
      userInfo = UserInfoSharedPreference.getUserInfo(this);
    }
    fromLogin = getIntent().getBooleanExtra("fromLogin", false);
    // In the post-login flow about is always cleared. Head and name are cleared as well when
    // number is non-blank and not "0", so a non-male user must fill them in before next is
    // enabled.
    if (fromLogin) {
      userInfo.setAbout("");
      if (!StringUtils.isBlank(userInfo.getNumber()) && !userInfo.getNumber().equals("0")) {
        userInfo.setHead("");
        userInfo.setName("");
      }
    }
    photoUtil = new PhotoUtil(this, this);
    photoUtil.setNeedCrop(true);
    photoUtil.setNeedUpload(true);
    // onReady must run before fillViews, because fillViews calls notifyDataSetChanged on the
    // adapter that onReady creates.
    onReady();
    initHandler();
    // The request is sent before fillViews, so the screen first shows the local data and is filled
    // again when the 1010 reply arrives.
    if (fromRequest) {
      requestUserInfo();
    }
    fillViews();
    if (getIntent().getBooleanExtra("showVoiceDialog", false)) {
      showVoiceDialog();
    }
    refreshSubmitButton();
    // Male users lose the emotion and voice rows; refreshSubmitButton never gates their button
    // either.
    if (isMale()) {
      llEmotion.setVisibility(View.GONE);
      llVoice.setVisibility(View.GONE);
    }
  }

  /**
   * Male users always get an enabled button. Other users get it only when head, about and name are
   * all non-blank; for example, an empty about keeps it disabled until onEvent index 1 supplies
   * text.
   */
  private void refreshSubmitButton() {
    if (isMale()) {
      titleRightTv.setEnabled(true);
    } else {
      if (StringUtils.isBlank(userInfo.getHead()) || StringUtils.isBlank(userInfo.getAbout())
          || StringUtils.isBlank(userInfo.getName())) {
        titleRightTv.setEnabled(false);
      } else {
        titleRightTv.setEnabled(true);
      }
    }
  }

  /**
   * Asks for the logged-in user's own profile by sending the own id as both uid and tid. The reply
   * is handled in onHandleMessage under the same code, 1010.
   */
  private void requestUserInfo() {
    ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.userInfoUrl, 1010);
    HashMap<String, Object> params = new HashMap<>();
    params.put("uid", getLoginUserId());
    params.put("loginKey", getLoginKey());
    params.put("tid", getLoginUserId());
    handler.sendWithExtra(params, 0, null);
  }

  /**
   * Copies userInfo and the cover list into the views, showing null text fields as empty strings.
   * It is called again after the 1010 reply.
   */
  private void fillViews() {
    adapter.notifyDataSetChanged();
    ImageUtil.setCircleImage(userInfo.getHead(), headImg, R.drawable.comm_head_round);
    nickTv.setText(userInfo.getName() == null ? "" : userInfo.getName());
    aboutTv.setText(userInfo.getAbout() == null ? "" : userInfo.getAbout());
    // The birthday gets a trailing space only when it is present, and the star sign text follows
    // it, so a null birthday leaves just the star text.
    StringBuffer birthdayStr = new StringBuffer().append(userInfo.getBirthday() == null ? "" : userInfo.getBirthday() + " ").append(CommTool.getStarString(userInfo.getStarSign()));
    birthdayTv.setText(birthdayStr.toString());
    jobTv.setText(userInfo.getJob() == null ? "" : userInfo.getJob());
    heightTv.setText(userInfo.getHeight() == null ? "" : userInfo.getHeight());

    // Measurements are joined with single spaces and null parts are skipped. For example, bust 84,
    // waist null and hip 90 gives "84 90".
    StringBuffer sanweiStr = new StringBuffer().append(userInfo.getBust() == null ? "" : userInfo.getBust() + " ").append(userInfo.getWaist() == null ? "" : userInfo.getWaist() + " ").append(userInfo.getHip() == null ? "" : userInfo.getHip());
    sanWeiTv.setText(sanweiStr.toString());
    isDateTv.setText(userInfo.getCanSex() == null ? "" : userInfo.getCanSex());
    typeTv.setText(userInfo.getKind() == null ? "" : userInfo.getKind());
    wechatNumTv.setText(userInfo.getWechat() == null ? "" : userInfo.getWechat());
    qqNumTv.setText(userInfo.getQq() == null ? "" : userInfo.getQq());
    incomeTv.setText(userInfo.getSalary() == null ? "" : userInfo.getSalary());
    emotionTv.setText(userInfo.getEmotion() == null ? "" : userInfo.getEmotion());
    refreshVoiceView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the register call in onCreate, so bus events stop reaching this activity once it is
    // destroyed.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onReady() {
    super.onReady();
    titleTv.setText("编辑资料");
    rv.setItemAnimator(new DefaultItemAnimator());
    // A zero change duration makes notifyDataSetChanged swap cover images without the animator's
    // change cross-fade.
    rv.getItemAnimator().setChangeDuration(0L);
    rv.setLayoutManager(new CustomLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    adapter = new CoverAdapter();
    rv.setAdapter(adapter);
    Typeface typeface = Typeface.createFromAsset(ErliaoApplication.getInstance().getAssets(), "fonts/D-DINCondensed.otf");//加载字体
    voiceTimeTv.setTypeface(typeface);
    // Post-login, non-male users get the tip, the red required-field stars and a red next button,
    // and lose the back image. Together with dispatchKeyEvent, this leaves next as the way
    // forward.
    if (fromLogin && !isMale()) {
      tipTv.setVisibility(View.VISIBLE);
      starRedTv1.setVisibility(View.VISIBLE);
      starRedTv2.setVisibility(View.VISIBLE);
      starRedTv3.setVisibility(View.VISIBLE);
      titleRightTv.setVisibility(View.VISIBLE);
      titleRightTv.setTextColor(getResources().getColorStateList(R.color.red_color_state));
      leftImg.setVisibility(View.GONE);
      titleRightTv.setText("下一步");
    }
    // Male users in the same flow get only the next button and keep the back image.
    if (fromLogin && isMale()) {
      titleRightTv.setVisibility(View.VISIBLE);
      titleRightTv.setText("下一步");
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // In the post-login flow a back key-down returns false without reaching super, so the
    // activity's usual back handling never sees it. All other keys, and every key outside this
    // flow, pass through unchanged.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (fromLogin) {
        return false;
      } else {
        return super.dispatchKeyEvent(event);
      }
    } else {
      return super.dispatchKeyEvent(event);
    }
  }

  @Override
  public void onEvent(MessageEvent event) {
    super.onEvent(event);
    if (event.getMessageEventCode() == KeywordTokens.editUserInfo) {
      switch (event.getIndex()) {
        case 0:
          String nickTemp = (String) event.getMessageEventObject();
          userInfo.setName(nickTemp);
          nickTv.setText(nickTemp);
          refreshSubmitButton();
          break;
        case 1:
          String aboutTemp = (String) event.getMessageEventObject();
          userInfo.setAbout(aboutTemp);
          aboutTv.setText(aboutTemp);
          refreshSubmitButton();
          break;
        case 2:
          String wechatTemp = (String) event.getMessageEventObject();
          userInfo.setWechat(wechatTemp);
          wechatNumTv.setText(wechatTemp);
          break;
        case 3:
          String qqTemp = (String) event.getMessageEventObject();
          userInfo.setQq(qqTemp);
          qqNumTv.setText(qqTemp);
          break;
        case 4:
          String jobTemp = (String) event.getMessageEventObject();
          userInfo.setJob(jobTemp);
          jobTv.setText(jobTemp);
          break;
        case 5:
          String kindTemp = (String) event.getMessageEventObject();
          userInfo.setKind(kindTemp);
          typeTv.setText(kindTemp);
          break;
      }
    }
  }

  @Override
  public void onHandleMessage(Message msg) {
    super.onHandleMessage(msg);
    // Replies can still arrive after finish. They are dropped then, so no view or toast is
    // touched.
    if (isFinishing()) {
      return;
    }
    switch (msg.what) {
      // Reply to requestUserInfo. A null reply or a missing user shows an error toast and closes
      // the screen. Otherwise the profile is saved to preferences, photoList is replaced by the
      // reply's list and every view is filled again.
      case 1010:
        if (msg.obj == null) {
          ErliaoApplication.getInstance().showToast("数据返回错误");
          finish();
        } else {
          UserDetailInfo userDetailInfo = (UserDetailInfo) msg.obj;
          if (userDetailInfo.getUser() == null) {
            ErliaoApplication.getInstance().showToast("用户基础数据返回错误");
            finish();
          } else {
            userInfo = userDetailInfo.getUser();
            UserInfoSharedPreference.saveUserInfoMe(this, userDetailInfo);
            photoList = userDetailInfo.getPhoteList();
            fillViews();
          }
        }
        break;
      // 1018 is the code updateUserInfo sends with; each such reply shows the saved toast.
      case 1018:
        ErliaoApplication.getInstance().showToast("保存成功");
        break;
      // The reply is saved as the login profile together with its show_new value, the loading
      // state is reset, and the flow moves on to the welcome screen.
      case 1601:
        UserDetailInfo userDetailInfo = (UserDetailInfo) msg.obj;
        UserInfoSharedPreference.saveUserInfoLoginRegister(this, userDetailInfo);
        UserInfoSharedPreference.saveUserInfoString(this, "show_new", userDetailInfo.getShowNew());
        resetLoading();
        gotoWelcome();
        break;
      // For 100000 replies, arg1 selects the case. For 1601 the loading state is reset and obj is
      // shown as the toast text.
      case 100000:
        switch (msg.arg1) {
          case 1601:
            resetLoading();
            ErliaoApplication.getInstance().showToast((String) msg.obj);
            break;
        }
        break;
    }
  }

  private void gotoWelcome() {
    //上传推送token
    String registerId = AppConfigSharedPreferences.getAppInfoString(ErliaoApplication.getInstance(), "device_token", "");
    // The push token is uploaded only when a non-blank device_token is stored.
    if (!StringUtils.isBlank(registerId)) {
      ErliaoApplication.getInstance().uploadPushToken(getLoginUserId(), registerId, getLoginKey());
    }
    startActivity(new Intent(this, WelcomeActivity.class));
    // The loginOut event is posted after WelcomeActivity starts and before this screen finishes,
    // while this activity is still registered on the bus.
    MessageEvent event = new MessageEvent();
    event.setMessageEventCode(KeywordTokens.loginOut);
    EventBus.getDefault().post(event);
    finish();
  }

  /**
   * Cover list. While photoList has fewer than maxPhotoCount items, position 0 is the add tile and
   * position p shows photoList[p-1]. At the cap, every position is a photo at the same index.
   */
  class CoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater = LayoutInflater.from(UserInfoEditActivity.this);

    private CoverAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.list_item_user_cover, parent, false);
      return new CoverViewHolder(view);
    }

    /**
     * Builds a listener that remembers whether the tile holds a photo and its photoList index,
     * then opens the photo menu for cover images.
     */
    private OnClickListener coverClickListener(final boolean hasPhoto, final int position) {
      return new OnClickListener() {
        @Override
        public void onClick(View v) {
          showPhotoOptions(hasPhoto, position, ImageType.userBg);
        }
      };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CoverViewHolder coverViewHolder = (CoverViewHolder) holder;
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverViewHolder.coverImg.getLayoutParams();
      // Every tile gets a 16dp left margin. The last one also gets 16dp on the right, so the row
      // ends with the same gap it starts with.
      if (position == getItemCount() - 1) {
        layoutParams.leftMargin = DisplayUtils.dip2px(UserInfoEditActivity.this, 16);
        layoutParams.rightMargin = DisplayUtils.dip2px(UserInfoEditActivity.this, 16);
        coverViewHolder.coverImg.setLayoutParams(layoutParams);
      } else {
        layoutParams.leftMargin = DisplayUtils.dip2px(UserInfoEditActivity.this, 16);
        layoutParams.rightMargin = DisplayUtils.dip2px(UserInfoEditActivity.this, 0);
        coverViewHolder.coverImg.setLayoutParams(layoutParams);
      }
      // Example with three covers: getItemCount gives 4, position 0 is the add tile, and position
      // 2 shows photoList[1] with delete index 1. With six covers, positions 0 to 5 map straight
      // to photoList.
      if (photoList.size() >= maxPhotoCount) {
        ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), photoList.get(position).getPic(), coverViewHolder.coverImg, 6);
        coverViewHolder.coverImg.setOnClickListener(coverClickListener(true, position));
      } else if (position == 0) {
        coverViewHolder.coverImg.setImageResource(R.drawable.btn_add_photo);
        coverViewHolder.coverImg.setOnClickListener(coverClickListener(false, 0));
      } else {
        ImageUtil.setImageWithWithRadius(ErliaoApplication.getInstance(), photoList.get(position - 1).getPic(), coverViewHolder.coverImg, 6);
        coverViewHolder.coverImg.setOnClickListener(coverClickListener(true, position - 1));
      }
    }

    @Override
    public int getItemCount() {
      // Below the cap, one slot is added for the add tile, so 0 covers gives 1 and 5 covers give
      // 6. At the cap or above, the count stays at maxPhotoCount.
      if (photoList.size() >= maxPhotoCount) {
        return maxPhotoCount;
      } else {
        return photoList.size() + 1;
      }
    }
  }

  /**
   * Row holder whose coverImg is filled by ButterKnife from the inflated list_item_user_cover
   * view.
   */
  static class CoverViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cover_img) ImageView coverImg;

    CoverViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * On confirm, shows the dialog's formatted result, copies birthday and star sign into userInfo,
   * and sends both in a single update.
   */
  private OnClickListener birthdayListener = new OnClickListener() {
    @Override
    public void onClick(View arg0) {
      datePickDialog.dismiss();
      birthdayTv.setText(datePickDialog.getResult());
      HashMap<String, Object> params = new HashMap<>();
      params.put("birthday", datePickDialog.getBirthday());
      params.put("starSign", datePickDialog.getStarSign());
      userInfo.setBirthday(datePickDialog.getBirthday());
      userInfo.setStarSign(datePickDialog.getStarSign());
      updateUserInfo(params);
    }
  };
  /**
   * Sends bust, hip and waist together and mirrors them in userInfo. The san wei row passes these
   * values back into the dialog on the next open.
   */
  private OnClickListener figureListener = new OnClickListener() {
    @Override
    public void onClick(View arg0) {
      figureDialog.dismiss();
      sanWeiTv.setText(figureDialog.getResult());
      HashMap<String, Object> params = new HashMap<>();
      params.put("bust", figureDialog.getBust());
      params.put("hip", figureDialog.getHip());
      params.put("waist", figureDialog.getWaist());
      userInfo.setBust(figureDialog.getBust());
      userInfo.setHip(figureDialog.getHip());
      userInfo.setWaist(figureDialog.getWaist());
      updateUserInfo(params);
    }
  };
  /**
   * The height sent is the text just put into heightTv, trimmed, so the label and the request
   * always carry the same value.
   */
  private OnClickListener heightListener = new OnClickListener() {
    @Override
    public void onClick(View arg0) {
      heightDialog.dismiss();
      heightTv.setText(heightDialog.getResult());
      userInfo.setHeight(heightDialog.getResult());
      HashMap<String, Object> params = new HashMap<>();
      params.put("height", heightTv.getText().toString().trim());
      updateUserInfo(params);
    }
  };
  /**
   * Like height, the value is read back from the label after setting it and sent under the emotion
   * key.
   */
  private OnClickListener emotionListener = new OnClickListener() {
    @Override
    public void onClick(View arg0) {
      emotionDialog.dismiss();
      emotionTv.setText(emotionDialog.getResult());
      HashMap<String, Object> params = new HashMap<>();
      params.put("emotion", emotionTv.getText().toString().trim());
      updateUserInfo(params);
    }
  };
  /**
   * Sends the chosen income, read back from incomeTv, under the salary key.
   */
  private OnClickListener incomeListener = new OnClickListener() {
    @Override
    public void onClick(View arg0) {
      incomeDialog.dismiss();
      incomeTv.setText(incomeDialog.getResult());
      HashMap<String, Object> params = new HashMap<>();
      params.put("salary", incomeTv.getText().toString().trim());
      updateUserInfo(params);
    }
  };

  /**
   * Routes each row tap. Text rows open an editor screen whose result returns through onEvent.
   * Picker rows open a dialog that is created on first use, reused after that, and saves on
   * confirm.
   */
  @OnClick({R.id.left_img, R.id.title_right_tv, R.id.nick_ll, R.id.about_ll, R.id.wechat_ll, R.id.qq_ll, R.id.birthday_ll,
      R.id.height_ll, R.id.san_wei_ll, R.id.emotion_ll, R.id.income_ll, R.id.job_ll, R.id.type_ll, R.id.date_ll, R.id.head_ll,
      R.id.voice_ll, R.id.voice_fl})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.left_img:
        finish();
        break;
      // Goes to WelcomeActivity and closes this screen without sending any request of its own.
      case R.id.title_right_tv:
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
        break;
      case R.id.head_ll:
        // Outside the post-login flow, when the stored userType and authenticate values are both
        // 1, the head, name and about rows open WorkStationBaseInfoActivity instead of editing
        // here.
        if (!fromLogin && UserInfoSharedPreference.getUserInfoInt(UserInfoEditActivity.this, "userType", 0) == 1 && UserInfoSharedPreference.getUserInfoInt(UserInfoEditActivity.this, "authenticate", 0) == 1) {
          openWorkStationInfo();
        } else {
          //选择头像
          showPhotoOptions(false, 0, ImageType.userHead);
        }
        break;
      case R.id.nick_ll:
        if (!fromLogin && UserInfoSharedPreference.getUserInfoInt(UserInfoEditActivity.this, "userType", 0) == 1 && UserInfoSharedPreference.getUserInfoInt(UserInfoEditActivity.this, "authenticate", 0) == 1) {
          openWorkStationInfo();
        } else {
          //昵称
          intent = new Intent(UserInfoEditActivity.this, EditAboutNameActivity.class);
          intent.putExtra("type", 0);
          intent.putExtra("content", nickTv.getText().toString().trim());
          startActivity(intent);
        }
        break;
      case R.id.about_ll:
        if(!fromLogin && UserInfoSharedPreference.getUserInfoInt(UserInfoEditActivity.this, "userType", 0) == 1 && UserInfoSharedPreference.getUserInfoInt(UserInfoEditActivity.this, "authenticate", 0) == 1){
          openWorkStationInfo();
        }else{
          intent = new Intent(UserInfoEditActivity.this, EditAboutNameActivity.class);
          intent.putExtra("type", 1);
          intent.putExtra("content", aboutTv.getText().toString().trim());
          startActivity(intent);
        }
        break;
      case R.id.wechat_ll:
        // WeChat and QQ use the same editor with types 2 and 3 and are never redirected.
        intent = new Intent(UserInfoEditActivity.this, EditAboutNameActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("content", wechatNumTv.getText().toString().trim());
        startActivity(intent);
        break;
      case R.id.qq_ll:
        intent = new Intent(UserInfoEditActivity.this, EditAboutNameActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("content", qqNumTv.getText().toString().trim());
        startActivity(intent);
        break;
      case R.id.birthday_ll:
        //生日
        if (datePickDialog == null) {
          datePickDialog = new DatePickDialog(this, userInfo.getBirthday());
          datePickDialog.resetSureTv("保存");
        }
        datePickDialog.showDateDialog(birthdayListener);
        break;
      case R.id.height_ll:
        // Each picker opens preselected with the row's current trimmed text.
        if (heightDialog == null) {
          heightDialog = new CommSelectDialog(this, 0);
        }
        heightDialog.showHeightDialog(heightListener, heightTv.getText().toString().trim());
        break;
      case R.id.san_wei_ll:
        if (figureDialog == null) {
          figureDialog = new SelectFigureDialog(this);
        }
        figureDialog.showDateDialog(figureListener, userInfo.getBust(), userInfo.getWaist(), userInfo.getHip());
        break;
      case R.id.emotion_ll:
        if (emotionDialog == null) {
          emotionDialog = new CommSelectDialog(this, 3);
        }
        emotionDialog.showEmotionDialog(emotionListener, emotionTv.getText().toString().trim());
        break;
      case R.id.income_ll:
        if (incomeDialog == null) {
          incomeDialog = new CommSelectDialog(this, 1);
        }
        incomeDialog.showIncomeDialog(incomeListener, incomeTv.getText().toString().trim());
        break;
      case R.id.job_ll:
        // Job and kind share SelectJobTypeActivity. The type extra, 4 or 5, matches the onEvent
        // case that applies the result.
        intent = new Intent(UserInfoEditActivity.this, SelectJobTypeActivity.class);
        intent.putExtra("job", jobTv.getText().toString().trim());
        intent.putExtra("type", 4);
        startActivity(intent);
        break;
      case R.id.type_ll:
        intent = new Intent(UserInfoEditActivity.this, SelectJobTypeActivity.class);
        intent.putExtra("job", typeTv.getText().toString().trim());
        intent.putExtra("type", 5);
        startActivity(intent);
        break;
      case R.id.date_ll:
        // This listDialog is shared with the photo menu, so the item listener is set again on
        // every open.
        if (listDialog == null) {
          listDialog = new CommListViewDialog(this);
        }
        listDialog.showDialogList(canSexOptions, isDateTv.getText().toString().trim());
        listDialog.setOnitemClick(new OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> view, View arg1, int position, long id) {
            listDialog.dismiss();
            // The option text comes from the row view's tag under R.string.app_name, the same key
            // the photo menu reads.
            final String option = (String) arg1.getTag(R.string.app_name);
            HashMap<String, Object> params = new HashMap<>();
            // The request goes out before userInfo and the label change; all three use the same
            // option string.
            params.put("canSex", option);
            updateUserInfo(params);
            userInfo.setCanSex(option);
            isDateTv.setText(option);
          }
        });
        break;
      // Both voice rows open the same dialog.
      case R.id.voice_ll:
      case R.id.voice_fl:
        showVoiceDialog();
        break;
    }
  }

  /**
   * With no voice path the record prompt is shown. Otherwise the length is shown with a ″ mark, so
   * 12 seconds reads 12″.
   */
  private void refreshVoiceView() {
    if (StringUtils.isBlank(userInfo.getVoice())) {
      clickRecordTv.setVisibility(View.VISIBLE);
      voiceTimeTv.setVisibility(View.GONE);
    } else {
      clickRecordTv.setVisibility(View.GONE);
      voiceTimeTv.setText(userInfo.getSecond() + "″");
      voiceTimeTv.setVisibility(View.VISIBLE);
    }
  }

  private void showVoiceDialog() {
    if (recordVoiceDialog == null) {
      // The dialog and its listener are created once; every open passes the current voice path and
      // length.
      recordVoiceDialog = new RecordVoiceDialog(this, ImageType.userVoice, new RecordVoiceDialog.RecordListener() {
        @Override
        public void recordSuccess(int second, String voicePath) {
          userInfo.setVoice(voicePath);
          userInfo.setSecond(second);
          refreshVoiceView();
        }

        @Override
        public void deleteSuccess() {
          // A delete first clears the voice on the server, then in userInfo, and the view falls
          // back to the record prompt.
          deleteVoice();
          userInfo.setVoice("");
          userInfo.setSecond(0);
          refreshVoiceView();
        }
      });
    }
    recordVoiceDialog.showVoiceDialog(userInfo.getVoice(), userInfo.getSecond());
  }

  private void openWorkStationInfo() {
    intent = new Intent(UserInfoEditActivity.this, WorkStationBaseInfoActivity.class);
    startActivity(intent);
  }

  /**
   * Clears the stored voice on the server by sending an empty voice and zero seconds along with
   * the login id and key.
   */
  private void deleteVoice() {
    TextConfigCallback deleteVoiceHandler = new TextConfigCallback(ApiUrls.updateUserUrl, 1018);
    HashMap<String, Object> params = new HashMap<>();
    params.put("uid", getLoginUserId());
    params.put("loginKey", getLoginKey());
    params.put("voice", "");
    params.put("second", 0);
    deleteVoiceHandler.sendWithExtra(params, 0, null);
  }

  /**
   * Adds uid and loginKey to the caller's map, so each field update carries the login values. The
   * reply comes back under code 1018.
   */
  private void updateUserInfo(HashMap<String, Object> params) {
    ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.updateUserUrl, 1018);
    params.put("uid", getLoginUserId());
    params.put("loginKey", getLoginKey());
    handler.sendWithExtra(params, 0, null);
  }

  /**
   * Offers delete for an existing cover, and camera or library otherwise. The head row always
   * passes false, so it never sees delete.
   */
  private void showPhotoOptions(boolean canDelete, int currentIndex, ImageType type) {
    if (listDialog == null) {
      listDialog = new CommListViewDialog(this);
    }
    listDialog.showDialogList(canDelete ? deleteMenuItems : photoMenuItems, null);
    listDialog.setOnitemClick(createPhotoOptionListener(currentIndex, type));
  }

  /**
   * Removes one cover on the server by its photo id, using code 1019.
   */
  private void deletePhoto(long id) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("id", id);
    params.put("uid", getLoginUserId());
    params.put("loginKey", getLoginKey());
    TextConfigCallback deletePhotoTextcallback = new TextConfigCallback(ApiUrls.deletePhotoUrl, 1019);
    deletePhotoTextcallback.sendWithExtra(params, 0, null);
  }

  /**
   * Captures the photoList index and the image type for the menu tap.
   */
  private OnItemClickListener createPhotoOptionListener(int currentIndex, final ImageType imageType) {
    final int position = currentIndex;
    OnItemClickListener listener = new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        listDialog.dismiss();
        String option = (String) view.getTag(R.string.app_name);
        // The type is set before any branch, so the later onCroped call can tell whether the
        // upload is a cover or the head.
        photoUtil.setImageType(imageType);
        if (option.equals("删除")) {
          // At least one cover must remain. With one cover, delete only shows a toast. With two or
          // more, the server delete is sent and the item is removed locally at once, without
          // waiting for a reply.
          if (photoList.size() < 2) {
            ErliaoApplication.getInstance().showToast("删除失败，封面至少保留一张");
          } else {
            //从后台删除掉
            deletePhoto(photoList.get(position).getId());
            photoList.remove(position);
            adapter.notifyDataSetChanged();
          }
          return;
        }
        if (option.equals("拍照")) {
          photoUtil.getCameraPhoto();
          return;
        }
        if (option.equals("选择照片")) {
          photoUtil.getLibraryPhoto();
          return;
        }
      }
    };
    return listener;
  }

  @Override
  public boolean onPhotoResult(Uri originalUri, String savePath) {
    return false;
  }

  @Override
  public void onCroped(String cropedPhoto) {
    // data 中 id 为图片id，url 为高清图，url1 为普通图
    try {
      // The upload reply text must be JSON with a data object; if data is absent nothing changes,
      // and parse errors fall through to the empty catch.
      JSONObject obj = new JSONObject(cropedPhoto).optJSONObject("data");
      if (obj != null) {
        // A new cover is appended to photoList. Going from 5 to 6 covers keeps getItemCount at 6,
        // but the add tile is replaced by the sixth photo.
        if (photoUtil.getImageType() == ImageType.userBg) {
          PhotoInfo photoInfo = new PhotoInfo();
          photoInfo.setId(obj.optLong("id", 0));
          photoInfo.setPic(obj.optString("url1", ""));
          photoInfo.setPicHD(obj.optString("url", ""));
          photoList.add(photoInfo);
          adapter.notifyDataSetChanged();
        } else {
          // For the head, the url value fills both head and headHD. Both are saved to preferences,
          // the round image is redrawn, and the button is re-checked because head is a required
          // field.
          userInfo.setHeadHD(obj.optString("url", ""));
          userInfo.setHead(obj.optString("url", ""));
          UserInfoSharedPreference.saveUserInfoString(this, "head", userInfo.getHead());
          UserInfoSharedPreference.saveUserInfoString(this, "head_hd", userInfo.getHeadHD());
          ImageUtil.setCircleImage(userInfo.getHead(), headImg, R.drawable.comm_head_round);
          refreshSubmitButton();
        }
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void onImageError(final String message, int what) {

  }

  /**
   * Gender is read from preferences with a default of 1, so a missing value counts as male.
   */
  private boolean isMale() {
    return UserInfoSharedPreference.getUserInfoInt(UserInfoEditActivity.this, "gender", 1) == 1;
  }
}
