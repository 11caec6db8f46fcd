/*
 * Shows one user's profile. onCreate reads a UserBaseInfo or a bare uid from the Intent, draws
 * what it already has, then asks the server for full details. It also starts loading that user's
 * paged list of posts. Every server reply comes back through onHandleMessage under a request code,
 * and the code picks what gets updated: detail (1010), follow (1015/1016), blacklist (1032/1033),
 * post like, delete and page (2029/2033/2031), or the shared failure code 100000. userBaseInfo,
 * userDetailInfo, pageIndex and voicePlaying are shared by the handler, click callbacks and
 * lifecycle methods. isSelf and isMale must be set before setupCircleList and
 * setupTopContentLayout read them.
 */
package com.live.android.erliaorio.activity.me;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.lib.widget.recyclerview.LoadMoreRecyclerView;
import com.ab.lib.widget.recyclerview.layoutmanger.ALinearLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.activity.call.CallMainActivity;
import com.live.android.erliaorio.activity.circle.SendSNSActivity;
import com.live.android.erliaorio.activity.message.ChatPersonalActivity;
import com.live.android.erliaorio.activity.voice.VoiceMainActivity;
import com.live.android.erliaorio.adapter.CircleListAdapter;
import com.live.android.erliaorio.adapter.UserDetailInfoAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.api.request.ResponseDispatchCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.app.GlideHelper;
import com.live.android.erliaorio.bean.Circle;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.PhotoInfo;
import com.live.android.erliaorio.bean.UserBaseInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.voice.VoicePlayerUtils;
import com.live.android.erliaorio.widget.AutoViewPager;
import com.live.android.erliaorio.widget.ScrollViewExt;
import com.live.android.erliaorio.widget.UserInfoBottomView;
import com.live.android.erliaorio.widget.XCollapsingToolbarLayout;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.CommListViewDialog;
import com.live.android.erliaorio.widget.dialog.ReportDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {

	@BindView(R.id.scrollView)
	ScrollViewExt scrollViewExt;
	@BindView(R.id.back_img)
	ImageButton backImg;
	@BindView(R.id.more_img)
	ImageButton moreImg;

	@BindView(R.id.name_tv)
	TextView nameTv;

	@BindView(R.id.age_img)
	ImageView genderAgeImg;
	@BindView(R.id.age_tv)
	TextView genderAgeTv;
	@BindView(R.id.fl_gender_age)
	FrameLayout genderAgeFl;
	@BindView(R.id.status_img)
	ImageView statusImg;
	@BindView(R.id.location_tv)
	TextView tvLocation;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.about_tv)
	TextView aboutTv;

	@BindView(R.id.scrollImage)
	AutoViewPager scrollImage;
	@BindView(R.id.follow_img)
	ImageView followImg;
	@BindView(R.id.ll_price)
	LinearLayout priceLl;
	@BindView(R.id.price_dec_tv)
	TextView priceDecTv;
	@BindView(R.id.price_tv)
	TextView priceTv;
	@BindView(R.id.recyclerView)
	LoadMoreRecyclerView recyclerView;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.userBottomView)
	UserInfoBottomView userBottomView;
	@BindView(R.id.ll_banner_pagecontrol)
	LinearLayout pageControlView;
	@BindView(R.id.click_head_iv)
	ImageView head_img;
	@BindView(R.id.toolbar_layout)
	XCollapsingToolbarLayout xctl;

	@BindView(R.id.iv_realman)
	ImageView ivRealman;
	@BindView(R.id.iv_vip)
	ImageView ivVip;
	@BindView(R.id.civ_avatar)
	CircleImageView civAvatar;
	@BindView(R.id.detailInfoRecyclerView)
	RecyclerView detailInfoRv;
	/**
	 * 打开详细资料界面时直接传过来的用户基础信息
	 */
	private UserBaseInfo userBaseInfo;
	private UserDetailInfo userDetailInfo;
	private Typeface dinTypeface;
	/**
	 * 详细资料列表标题数据
	 */
	private List<String> infoLabels = new ArrayList<>();
	/**
	 * 详细资料列表内容数据
	 */
	private Map<String, String> infoValues = new HashMap<>();
	/**
	 * 详细资料列表数据适配器
	 */
	private UserDetailInfoAdapter detailAdapter;
	@BindView(R.id.fl_voice)
	FrameLayout flVoice;
	@BindView(R.id.tvVoiceTime)
	TextView tvVoiceLength;
	@BindView(R.id.voice_img)
	ImageView voiceImg;

	/**
	 * Makes the voice intro auto-play at most once per activity instance. The detail reply arrives
	 * again on every resume and refresh, so without this flag prepareVoice would restart playback
	 * each time.
	 */
	private boolean voiceChecked;
	private VoicePlayerUtils voicePlayer;

	/**
	 * The uid of the profile being shown, used as the post list's tid. It starts from the "uid"
	 * extra, with -1 when absent, and is overwritten by userBaseInfo's uid when a full object is
	 * passed in.
	 */
	private long targetUid;

	private ReportDialog reportDialog;

	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.topContentFl)
	FrameLayout topContentFl;
	/**
	 * These strings are also the keys that moreMenuClickListener matches on, so editing a label
	 * here means editing the matching case there. The second array replaces the block entry with
	 * an unblock entry when the user is already blocked.
	 */
	private String[] reportMenuItems = {"举报", "拉黑"};
	private String[] blacklistMenuItems = {"举报", "取消拉黑"};
	private boolean isMale;
	/**
	 * True when the shown profile belongs to the logged-in user. It chooses the self-info URL, the
	 * edit button instead of the more-menu, whether the bottom bar shows, and whether the detail
	 * reply is saved to preferences.
	 */
	private boolean isSelf;
	private CircleListAdapter circleAdapter;
	private CommDialog blacklistDialog;

	@BindView(R.id.ivFlagCallFreeTip)
	ImageView callFreeTipImg;

	/**
	 * The six tip animators form a loop and are created together in showNewComerTips; tipAnimator1
	 * being non-null marks the set as built.
	 */
	private ObjectAnimator tipAnimator1;
	private ObjectAnimator tipAnimator2;
	private ObjectAnimator tipAnimator3;
	private ObjectAnimator tipAnimator4;
	private ObjectAnimator tipAnimator5;
	private ObjectAnimator tipAnimator6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		ButterKnife.bind(this);
        ImmersionBar.with(this)
				.transparentStatusBar()
                .fitsSystemWindows(false)
                .keyboardEnable(true)
				.statusBarDarkFont(true, 0.2f)
                .init();
        ImmersionBar.setTitleBar(this, toolbar);
		//user info from up page
		if (getIntent() == null) {
			notifyApp("获取数据异常，请重新进入");
			finish();
			return;
		}
		// Either a full UserBaseInfo or only a uid may be passed; the branch below handles both
		// cases.
		userBaseInfo = (UserBaseInfo) getIntent().getExtras().get("userBaseInfo");
		targetUid = getIntent().getExtras().getLong("uid", -1);
		dinTypeface = Typeface.createFromAsset(ErliaoApplication.getInstance().getAssets(), "fonts/D-DINCondensed.otf");
		initHandler();
		onReady();
		if (userBaseInfo != null) {
			bindUserInfo();
			// A passed object wins over the "uid" extra, so targetUid always matches the object
			// whose data is on screen.
			targetUid = userBaseInfo.getUid();
			isSelf = userBaseInfo.getUid() == getLoginUserId();
			isMale = userBaseInfo.getGender() == 1;
			GlideHelper.requestManagerFor(this)
					.load(userBaseInfo.getHead())
					.placeholder(R.drawable.btn_male_sele)
					.into(civAvatar);
			GlideHelper.requestManagerFor(this).load(userBaseInfo.getHead()).placeholder(R.drawable.btn_male_sele).into(head_img);
		} else {
			// Without an object, a placeholder holding only the uid is made so requestUserDetail
			// and the other calls that read userBaseInfo.getUid() have a target before the server
			// answers.
			if (targetUid == -1) finish();
			isSelf = targetUid == getLoginUserId();
			userBaseInfo = new UserBaseInfo();
			userBaseInfo.setUid(targetUid);

		}
		voicePlayer = new VoicePlayerUtils();
		// Both the completion and error callbacks clear voicePlaying and redraw the icon, so the
		// animation never keeps running after playback stops.
		voicePlayer.setCompletionListener(new VoicePlayerUtils.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				voicePlaying = false;
				updateVoiceAnimation();
			}
		});
		voicePlayer.setErrorListener(new VoicePlayerUtils.OnErrorListener() {
			@Override
			public void onError(MediaPlayer mp, int what, int extra) {
				ErliaoApplication.getInstance().showToast("播放错误" + what);
				voicePlaying = false;
				updateVoiceAnimation();
			}
		});
		// Voice intro, real-person and VIP badges show only when isMale is false, and the 1010
		// handler applies the same rule again once the server gender is known.
		if (!isMale) {
			flVoice.setVisibility(View.VISIBLE);
			ivRealman.setVisibility(View.VISIBLE);
			ivVip.setVisibility(View.VISIBLE);
		} else {
			flVoice.setVisibility(View.GONE);
			ivRealman.setVisibility(View.GONE);
			ivVip.setVisibility(View.GONE);
		}
		setupTopContentLayout();

		//  request data
		requestUserDetail();
		setupCircleList();
		// When the collapsing toolbar shows its scrim, the info grid is hidden and the title and
		// dark back icon appear; when the scrim goes away, the light icon and grid return.
		xctl.setOnScrimsListener(new XCollapsingToolbarLayout.OnScrimsListener() {
			@Override
			public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
				if (!shown) {
					detailInfoRv.setVisibility(View.VISIBLE);
					tvTitle.setVisibility(View.GONE);
					backImg.setImageDrawable(ContextCompat.getDrawable(UserInfoActivity.this, R.drawable.ic_back_white));
				} else {
					detailInfoRv.setVisibility(View.INVISIBLE);

					tvTitle.setVisibility(View.VISIBLE);
					backImg.setImageDrawable(ContextCompat.getDrawable(UserInfoActivity.this, R.drawable.ic_back_black_normal));
				}
			}
		});
	}

	private void setupCircleList() {
		// setLoadMoreOptions(false, 2) is a call to the list library; load-more fires onLoad,
		// which fetches the next page.
		recyclerView.setLayoutManager(new ALinearLayoutManager(this));
		recyclerView.setLoadMoreEnabled(true);
		recyclerView.setLoadMoreOptions(false, 2);
		recyclerView.setAdapter(circleAdapter = new CircleListAdapter(this, isSelf));
		circleAdapter.setActionListener(new CircleListAdapter.CircleActionListener() {
			@Override
			public void onLike(int position, Circle circle) {
				showLoadingDialog("正在请求网络", 0);
				likeCircle(circle, position);
			}

			@Override
			public void onDelete(int position, Circle circle) {
				showLoadingDialog("正在请求网络", 0);
				deleteCircle(circle, position);
			}
		});
		recyclerView.setOnLoadListener(new LoadMoreRecyclerView.OnLoadListener() {
			@Override
			public void onLoad() {
				loadCircleList();
			}
		});
		// triggerLoad fires onLoad once, so loadCircleList raises pageIndex from 0 to 1 and page 1
		// is requested without a scroll.
		recyclerView.triggerLoad();
		// This replaces the listener set in onReady, since SwipeRefreshLayout keeps a single
		// listener. Setting pageIndex to 0 makes the next loadCircleList ask for page 1, and the
		// 2031 handler then clears the old items before adding the new ones.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 0;
				recyclerView.setNoMore(false);
				loadCircleList();
				requestUserDetail();
			}
		});
		// The header's send-post button is shown and wired only on the user's own profile.
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_user_info, recyclerView, false);
		if (isSelf) {
			headerView.findViewById(R.id.iv_send_sns).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.iv_send_sns).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(UserInfoActivity.this, SendSNSActivity.class));
				}
			});
		} else {
			headerView.findViewById(R.id.iv_send_sns).setVisibility(View.GONE);
		}
		recyclerView.addHeaderView(headerView);
	}

	/**
	 * The reply comes back as code 2029, with position and circle returned in the message Bundle.
	 * "type" sends the post's current isLike value, and the handler then flips the like through
	 * the adapter.
	 */
	private void likeCircle(Circle circle, int position) {
		ResponseDispatchCallback dispatchCallback = new ResponseDispatchCallback(this, ApiUrls.likeZoneUrl, 2029);
		HashMap<String, Object> params = new HashMap<>();
		params.put("zoneId", circle.id);
		params.put("uid", getLoginUserId());
		params.put("tid", circle.uid);
		params.put("type", circle.isLike);
		dispatchCallback.sendWithExtra(params, position, circle);
	}

	/**
	 * Deletion replies as code 2033, with position and circle returned the same way so the adapter
	 * can remove the exact row.
	 */
	private void deleteCircle(Circle circle, int position) {
		ResponseDispatchCallback dispatchCallback = new ResponseDispatchCallback(this, ApiUrls.delZoneUrl, 2033);
		HashMap<String, Object> params = new HashMap<>();
		params.put("zoneId", circle.id);
		dispatchCallback.sendWithExtra(params, position, circle);
	}

	/**
	 * Null text fields are shown as empty strings. Location shows only when isMale is true;
	 * otherwise the voice length shows, or the voice frame is hidden when the length is 0 or less.
	 */
	private void bindUserInfo() {
		nameTv.setText(userBaseInfo.getName() == null ? "" : userBaseInfo.getName());
		tvTitle.setText(userBaseInfo.getName() == null ? "" : userBaseInfo.getName());
		aboutTv.setText(userBaseInfo.getAbout() == null ? "" : userBaseInfo.getAbout());
		genderAgeFl.setVisibility(View.VISIBLE);
		//性别
		CommTool.setGenderImg(userBaseInfo.getGender(), genderAgeImg);
		genderAgeTv.setText(userBaseInfo.getAge() + "");
		statusImg.setVisibility(View.VISIBLE);
		if (isMale) {
			tvLocation.setVisibility(View.VISIBLE);
			tvLocation.setText(userBaseInfo.getCity() == null ? "" : userBaseInfo.getCity());
		} else {
			if (userBaseInfo.getSecond() > 0) {
				// For example, getSecond() of 12 is shown as 12″.
				tvVoiceLength.setText(userBaseInfo.getSecond() + "″");
			} else {
				flVoice.setVisibility(View.GONE);
			}
			tvLocation.setVisibility(View.GONE);
		}

		CommTool.setStatusImgUserInfo(userBaseInfo.getStatus(), statusImg);
		GlideHelper.requestManagerFor(this).load(userBaseInfo.getHead()).placeholder(R.drawable.btn_male_sele).into(civAvatar);
		GlideHelper.requestManagerFor(this).load(userBaseInfo.getHead()).placeholder(R.drawable.btn_male_sele).into(head_img);
	}

	/**
	 * Makes the top area a square as wide as the screen; screenWidth 1080 gives a 1080 by 1080
	 * frame.
	 */
	private void setupTopContentLayout() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topContentFl.getLayoutParams();
		lp.width = screenWidth;
		lp.height = screenWidth;
		topContentFl.setLayoutParams(lp);
		updateActionButtons();

	}

	/**
	 * Own profile gets an edit icon and no follow button; others get the more-menu icon and the
	 * follow button. The bottom bar is updated along with them.
	 */
	private void updateActionButtons() {
		if (isSelf) {
			moreImg.setImageResource(R.drawable.btn_edit_white_24);
			followImg.setVisibility(View.GONE);
		} else {
			moreImg.setImageResource(R.drawable.btn_more_white);
			followImg.setVisibility(View.VISIBLE);
		}
		updateBottomView();
	}

	/**
	 * A blank voice URL only marks the check as done. A non-blank one auto-plays once, and only on
	 * someone else's profile. The icon is redrawn on every call with a voice, so it reflects
	 * voicePlaying after each detail reply.
	 */
	private void prepareVoice() {
		if (StringUtils.isBlank(userBaseInfo.getVoice())) {
			if (!voiceChecked) {
				voiceChecked = true;
			}
		} else {
			if (!voiceChecked && !isSelf) {
				voiceChecked = true;
				if (!voicePlaying) {
					voicePlaying = true;
					voicePlayer.setData(userBaseInfo.getVoice());
				}
			}
			updateVoiceAnimation();
		}
	}

	@Override
	public void onReady() {
		super.onReady();
		priceTv.setTypeface(dinTypeface);
		// Two columns with scrolling turned off, so the grid lays out all its rows inside the
		// outer scroll view instead of scrolling by itself.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
			@Override
			public boolean canScrollVertically() {
				//禁止RecycleView滚动
				return false;
			}
		};
		detailInfoRv.setLayoutManager(gridLayoutManager);
		detailInfoRv.setNestedScrollingEnabled(false);
		detailInfoRv.setHasFixedSize(true);
		detailInfoRv.setFocusableInTouchMode(false);
		// The adapter starts with the empty lists; fillInfoList later hands it new lists through
		// setNames and setValues.
		detailAdapter = new UserDetailInfoAdapter(infoLabels, infoValues, this);
		detailInfoRv.setAdapter(detailAdapter);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestUserDetail();
			}
		});
		// Tapping the banner's edit jump opens the editor with the current base info and photo
		// list. It reads userDetailInfo, which is filled by the first detail reply.
		scrollImage.setJumpClickListener(new AutoViewPager.JumpClickListener() {
			@Override
			public void jumpToEdit() {
				Intent intent = new Intent(UserInfoActivity.this, UserInfoEditActivity.class);
				intent.putExtra("userBaseInfo", userBaseInfo);
				intent.putExtra("urls", (Serializable) userDetailInfo.getPhoteList());
				startActivity(intent);
			}
		});
	}

	/**
	 * Uses the self-info URL when the login uid equals the shown uid, and the general user-info
	 * URL otherwise. Either way the reply arrives as code 1010.
	 */
	private void requestUserDetail() {
		LogDataUtils.printlnData(System.currentTimeMillis() + "");
		ApiResponseHandler request = new ApiResponseHandler(this, getLoginUserId() == userBaseInfo.getUid() ? ApiUrls.selfInfoUrl : ApiUrls.userInfoUrl, 1010);
		HashMap<String, Object> params = new HashMap<>();
		params.put("uid", getLoginUserId());
		params.put("loginKey", getLoginKey());
		params.put("tid", userBaseInfo.getUid());
		request.sendWithExtra(params, 0, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestUserDetail();
	}

	@Override
	public void onEvent(MessageEvent event) {
		super.onEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Stops the banner timer and the tip animation loop so neither keeps driving views after
		// the screen is torn down.
		super.onDestroy();
		scrollImage.stopTimer();
		hideNewComerTips();
	}

	/**
	 * Page number of the most recent post-list request; 0 means no page requested yet.
	 * loadCircleList raises it before each request, and the failure branch lowers it.
	 */
	int pageIndex = 0;

	@Override
	public void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// Replies that arrive after finish() are dropped so no views are touched on a closing
		// screen.
		if (isFinishing()) {
			return;
		}
		switch (msg.what) {

			case 1010:
				swipeRefreshLayout.setRefreshing(false);
				if (msg.obj == null) {
					ErliaoApplication.getInstance().showToast("数据返回错误");
					finish();
				} else {
					userDetailInfo = (UserDetailInfo) msg.obj;
					// A null user or uid 0 is treated as unusable data and closes the screen, as a
					// null reply does.
					if (userDetailInfo.getUser() == null || userDetailInfo.getUser().getUid() == 0) {
						ErliaoApplication.getInstance().showToast("用户基础数据返回错误");
						finish();
					} else {
						// The server copy replaces the intent copy, so isMale and the female-only
						// views are recomputed here. isSelf is not recomputed; it keeps its
						// onCreate value.
						userBaseInfo = userDetailInfo.getUser();
						isMale = userBaseInfo.getGender() == 1;
						int femaleOnlyVisibility = isMale ? View.GONE : View.VISIBLE;
						flVoice.setVisibility(femaleOnlyVisibility);
						ivRealman.setVisibility(femaleOnlyVisibility);
						ivVip.setVisibility(femaleOnlyVisibility);
						// Only the logged-in user's own details are saved locally.
						if (isSelf) {
							UserInfoSharedPreference.saveUserInfoMe(this, userDetailInfo);
						}
						bindData();
						prepareVoice();
					}
				}
				LogDataUtils.printlnData(System.currentTimeMillis() + "");
				break;

			// Fan count and follow flag are updated locally after a follow succeeds; the next
			// detail reload brings the server's values back.
			case 1015:
				userBaseInfo.setFansNum(userBaseInfo.getFansNum() + 1);
				userDetailInfo.setFollowFlag(true);
				setFollowIcon(true);
				ErliaoApplication.getInstance().showToast("关注成功");
				break;
			case 1016:
				userBaseInfo.setFansNum(userBaseInfo.getFansNum() - 1);
				userDetailInfo.setFollowFlag(false);
				setFollowIcon(false);
				ErliaoApplication.getInstance().showToast("取消关注成功");
				break;
			// The blacklist flag picks which menu array the more-menu shows next time.
			case 1032:
				ErliaoApplication.getInstance().showToast("拉黑成功");
				userDetailInfo.setPullblackFlag(true);
				break;
			case 1033:
				ErliaoApplication.getInstance().showToast("取消成功");
				userDetailInfo.setPullblackFlag(false);
				break;
			// 100000 is the shared failure code: it stops the loading indicators and shows the
			// server's message text.
			case 100000:
				resetLoading();
				swipeRefreshLayout.setRefreshing(false);
				recyclerView.loadMoreComplete();
				// A failed post page is asked for again by the next load.
				if (msg.arg1 == 2031 && pageIndex > 1) {
					// For example, if page 3 fails, pageIndex drops from 3 to 2, and the next
					// loadCircleList raises it back to 3.
					pageIndex--;
				}
				ErliaoApplication.getInstance().showToast((String) msg.obj);
				break;
			case 2029:
				closeLoadingDialog();
				// callbackKey1 holds the Circle and callbackIntKey its row position; both were
				// attached by sendWithExtra in likeCircle.
				if (msg.getData().get(callbackKey1) != null) {
					int position = (Integer) msg.getData().get(callbackIntKey);
					Circle circle = (Circle) msg.getData().get(callbackKey1);
					circleAdapter.toggleLike(circle, position);
				}
				break;

			// The toast shows before the removal; the row is removed only when the Circle came
			// back in the Bundle.
			case 2033:
				closeLoadingDialog();
				notifyApp("删除成功");
				if (msg.getData().get(callbackKey1) != null) {
					int position = (Integer) msg.getData().get(callbackIntKey);
					Circle circle = (Circle) msg.getData().get(callbackKey1);
					circleAdapter.removeItem(circle, position);
				}
				break;
			// The reply is a JSON array string; an empty string only stops the refresh and
			// load-more indicators.
			case 2031:
				swipeRefreshLayout.setRefreshing(false);
				recyclerView.loadMoreComplete();
				String bean3 = (String) msg.obj;
				if (!TextUtils.isEmpty(bean3)) {
					List<Circle> list = GsonTools.toList(bean3, Circle.class);
					if (list.isEmpty()) {
						// An empty first page adds the empty-state header once, since the null
						// check stops duplicates. An empty later page means the end of the list
						// and turns load-more off.
						if (pageIndex == 1) {
							if (emptyView == null) {
								emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_user_info, recyclerView, false);
								recyclerView.addHeaderView(emptyView);
							}
						} else {
							recyclerView.setNoMore(true);
						}
						break;
					}
					// Any real data removes the empty-state header. Page 1 clears old items first
					// so a refresh replaces the list instead of appending to it.
					if (emptyView != null) {
						recyclerView.removeHeaderView(emptyView);
						emptyView = null;
					}
					if (pageIndex == 1) {
						circleAdapter.clearItems();
					}
					circleAdapter.addItems(list);
				}
				break;
		}
	}

	private View emptyView;

	/**
	 * Redraws the whole profile from userDetailInfo: header text, follow icon, banner, info grid,
	 * then the new-comer tip.
	 */
	private void bindData() {
		bindUserInfo();
		refreshFollowState();
		setupBanner(userDetailInfo.getPhoteList());
		fillInfoList();
		if (userDetailInfo.isNewComerCardFlag()) {
			showNewComerTips();
		} else {
			hideNewComerTips();
		}
	}

	/**
	 * Does nothing when the tip already shows, when the bottom bar is hidden (own profile), or
	 * when the animators were already built. This stops a second animation loop from starting on
	 * later detail reloads.
	 */
	private void showNewComerTips() {
		if (callFreeTipImg.getVisibility() == View.VISIBLE) return;
		if (userBottomView.getVisibility() != View.VISIBLE) return;
		if (tipAnimator1 != null) return;
		callFreeTipImg.setVisibility(View.VISIBLE);
		// Each step moves the tip vertically between dp offsets: 0 to 10 in 375 ms, 10 to 5 in
		// 170, 5 to 8 in 170, 8 to 5 in 125, 5 to 9 in 125, and 9 to 0 in 210. That makes one 1175
		// ms bounce.
		tipAnimator1 = createTipAnimator(1, 0, DisplayUtils.dip2px(UserInfoActivity.this, 10), 375);
		tipAnimator2 = createTipAnimator(2, DisplayUtils.dip2px(UserInfoActivity.this, 10), DisplayUtils.dip2px(UserInfoActivity.this, 5), 170);
		tipAnimator3 = createTipAnimator(3, DisplayUtils.dip2px(UserInfoActivity.this, 5), DisplayUtils.dip2px(UserInfoActivity.this, 8), 170);
		tipAnimator4 = createTipAnimator(4, DisplayUtils.dip2px(UserInfoActivity.this, 8), DisplayUtils.dip2px(UserInfoActivity.this, 5), 125);
		tipAnimator5 = createTipAnimator(5, DisplayUtils.dip2px(UserInfoActivity.this, 5), DisplayUtils.dip2px(UserInfoActivity.this, 9), 125);
		tipAnimator6 = createTipAnimator(6, DisplayUtils.dip2px(UserInfoActivity.this, 9), 0, 210);
		tipAnimator1.start();
	}

	/**
	 * The animators are cancelled only while the tip is visible. Exceptions are swallowed, so
	 * calling this from onDestroy before any tip was shown has no effect.
	 */
	private void hideNewComerTips() {
		try {
			if (callFreeTipImg.getVisibility() == View.VISIBLE) {
				callFreeTipImg.setVisibility(View.GONE);
				if (tipAnimator1 == null) {
					return;
				}
				tipAnimator1.cancel();
				tipAnimator2.cancel();
				tipAnimator3.cancel();
				tipAnimator4.cancel();
				tipAnimator5.cancel();
				tipAnimator6.cancel();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * index decides which animator starts when this one ends, which chains the six steps into a
	 * loop. A linear interpolator keeps the speed even within each step.
	 */
	private ObjectAnimator createTipAnimator(final int index, float min, float max, int time) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(callFreeTipImg, "translationY", min, max);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The loop stops once the activity is finishing; otherwise step 6 would keep
				// restarting step 1.
				if (isFinishing()) {
					return;
				}
				// each step starts the next one, the last step restarts the first
				switch (index) {
					case 1:
						tipAnimator2.start();
						break;
					case 2:
						tipAnimator3.start();
						break;
					case 3:
						tipAnimator4.start();
						break;
					case 4:
						tipAnimator5.start();
						break;
					case 5:
						tipAnimator6.start();
						break;
					case 6:
						tipAnimator1.start();
						break;
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		animator.setDuration(time);
		animator.setInterpolator(new LinearInterpolator());
		return animator;
	}

	/**
	 * The bottom action bar is hidden on the user's own profile and shown for others, with
	 * init(this) giving it this activity.
	 */
	private void updateBottomView() {
		userBottomView.init(this);
		if (isSelf) {
			userBottomView.setVisibility(View.GONE);
		} else {
			userBottomView.setVisibility(View.VISIBLE);
			userBottomView.init(this);
		}
	}

	/**
	 * banner
	 */
	private void setupBanner(List<PhotoInfo> urls) {
		// Runs on each detail reply, so the photo list and page dots always match the latest
		// server data.
		scrollImage.setImageList(urls, pageControlView,isSelf);
		scrollImage.start(6000);
	}

	/**
	 * New list and map objects are built on every call, so reloads replace old rows instead of
	 * adding to them. Labels fix the row order and the map holds each label's value.
	 */
	private void fillInfoList() {
		infoLabels = new ArrayList<>();
		infoValues = new HashMap<>();
		// isMale users get 5 rows, which fill 3 grid rows with the last half empty; other users
		// get 6 rows, which fill exactly 3.
		if (userBaseInfo.getGender() == 1) {
			ivRealman.setVisibility(View.GONE);
			infoLabels.add("ID:");
			infoValues.put("ID:", userBaseInfo.getShortId() + "");
			infoLabels.add("身高:");
			infoValues.put("身高:", userBaseInfo.getHeight() == null ? "" : userBaseInfo.getHeight());
			infoLabels.add("职业:");
			infoValues.put("职业:", userBaseInfo.getJob() == null ? "" : userBaseInfo.getJob());
			infoLabels.add("星座:");
			infoValues.put("星座:", CommTool.getStarString(userBaseInfo.getStarSign()));
			infoLabels.add("城市:");
			infoValues.put("城市:", userBaseInfo.getCity() == null ? "" : userBaseInfo.getCity());
		} else {
			infoLabels.add("ID:");
			infoValues.put("ID:", userBaseInfo.getShortId() + "");
			infoLabels.add("收入:");
			infoValues.put("收入:", userBaseInfo.getSalary() == null ? "" : userBaseInfo.getSalary());
			infoLabels.add("情感:");
			infoValues.put("情感:", userBaseInfo.getEmotion() == null ? "" : userBaseInfo.getEmotion());
			infoLabels.add("职业:");
			infoValues.put("职业:", userBaseInfo.getJob() == null ? "" : userBaseInfo.getJob());
			infoLabels.add("身高:");
			infoValues.put("身高:", userBaseInfo.getHeight() == null ? "" : userBaseInfo.getHeight());
			infoLabels.add("星座:");
			infoValues.put("星座:", CommTool.getStarString(userBaseInfo.getStarSign()));
		}

		detailAdapter.setNames(infoLabels);
		detailAdapter.setValues(infoValues);
		detailAdapter.notifyDataSetChanged();
	}

	public void setFollowIcon(boolean followed) {
		followImg.setImageResource(followed ? R.drawable.icon_gouxuan_nor : R.drawable.ic_follow);

	}

	/**
	 * ButterKnife routes these four views here.
	 */
	@OnClick({R.id.back_img, R.id.more_img, R.id.follow_img, R.id.fl_voice})
	public void onViewClicked(View view) {

		switch (view.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.more_img:
				// The more-menu and the editor both need userDetailInfo, so they are refused until
				// the first detail reply has arrived.
				if (userDetailInfo == null) {
					ErliaoApplication.getInstance().showToast("请刷新数据后再操作");
					break;
				}
				if (isSelf) {
					Intent intent = new Intent(this, UserInfoEditActivity.class);
					intent.putExtra("userBaseInfo", userBaseInfo);
					intent.putExtra("urls", (Serializable) userDetailInfo.getPhoteList());
					startActivity(intent);
				} else {
					// The dialog is made once and reused; the menu labels it shows depend on the
					// current blacklist flag.
					if (moreActionDialog == null) {
						moreActionDialog = new CommListViewDialog(this);
					}
					moreActionDialog.setOnitemClick(moreMenuClickListener);
					moreActionDialog.showDialogList(userDetailInfo.isPullblackFlag() ? blacklistMenuItems : reportMenuItems, null);
				}
				break;
			case R.id.follow_img:
				toggleFollow();
				break;
			// Toggles voice playback by hand. The code treats setData as the start of playback, as
			// prepareVoice does, and the completion and error callbacks clear the flag again.
			case R.id.fl_voice:
				if (voicePlaying) {
					voicePlaying = false;
					voicePlayer.stopPlay();
					updateVoiceAnimation();
				} else {
					voicePlaying = true;
					voicePlayer.setData(userBaseInfo.getVoice());
					updateVoiceAnimation();
				}
				break;
		}
	}

	private void refreshFollowState() {
		setFollowIcon(userDetailInfo.isFollowFlag());
	}

	/**
	 * The code depends on the current flag: if already followed, it sends flag 0 and replies as
	 * 1016; if not, it sends flag 1 and replies as 1015.
	 */
	public void toggleFollow() {
		if (userDetailInfo == null) {
			ErliaoApplication.getInstance().showToast("请刷新数据后再操作");
			return;
		}
		ApiResponseHandler request = new ApiResponseHandler(this, ApiUrls.followUrl, userDetailInfo.isFollowFlag() ? 1016 : 1015);
		HashMap<String, Object> params = new HashMap<>();
		params.put("uid", getLoginUserId());
		params.put("loginKey", getLoginKey());
		params.put("tid", userBaseInfo.getUid());
		params.put("flag", userDetailInfo.isFollowFlag() ? 0 : 1);
		request.sendWithExtra(params, 0, null);
	}



	/**
	 * Passes the shown user and fromAsk true to the voice screen.
	 */
	public void openVoiceMain() {
		Intent intent = new Intent(this, VoiceMainActivity.class);
		intent.putExtra("fromAsk", true);
		intent.putExtra("userBaseInfo", userBaseInfo);
		startActivity(intent);
	}

	/**
	 * Passes the shown user and fromAsk true to the call screen.
	 */
	public void openCallMain() {
		Intent intent = new Intent(this, CallMainActivity.class);
		intent.putExtra("fromAsk", true);
		intent.putExtra("userBaseInfo", userBaseInfo);
		startActivity(intent);
	}

	/**
	 * Sends the chat screen the target's uid, name, head and gender, with fromUser true, once
	 * details are loaded.
	 */
	public void openChat() {
		if (userDetailInfo == null) {
			ErliaoApplication.getInstance().showToast("请刷新数据后再操作");
			return;
		}
		Intent intent = new Intent(this, ChatPersonalActivity.class);
		intent.putExtra("uid", userBaseInfo.getUid());
		intent.putExtra("name", userBaseInfo.getName());
		intent.putExtra("head", userBaseInfo.getHead());
		intent.putExtra("gender", userBaseInfo.getGender());
		intent.putExtra("fromUser", true);
		startActivity(intent);
	}

	private CommListViewDialog moreActionDialog;
	/**
	 * Menu rows carry their label text as a tag under R.string.app_name, and the switch compares
	 * that tag with the same strings used in the menu arrays.
	 */
	AdapterView.OnItemClickListener moreMenuClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			moreActionDialog.dismiss();
			if (view.getTag(R.string.app_name) != null) {
				String tag = (String) view.getTag(R.string.app_name);
				switch (tag) {
					case "举报":
						if (reportDialog == null) {
							// The report dialog is built once for the shown uid and reused.
							reportDialog = new ReportDialog(UserInfoActivity.this, userBaseInfo.getUid(), 0);
						}
						reportDialog.showDialogComm(getLoginUserId(),getLoginUserId());
						break;
					case "拉黑":
						if (blacklistDialog == null) {
							blacklistDialog = new CommDialog(UserInfoActivity.this);
						}
						// Blocking asks for confirmation first, and only blacklistConfirmListener
						// sends the request. Unblocking sends at once.
						blacklistDialog.showDialogComm(blacklistConfirmListener, "拉黑后，将无法接收到该用户的信息，视频邀请，是否将其拉黑？",
													   null, "取消", "拉黑", "拉黑", true);
						break;
					case "取消拉黑":
						updateBlacklist(0);
						break;
				}
			}
		}
	};

	/**
	 * black 1 blocks and replies as 1032; black 0 unblocks and replies as 1033.
	 */
	private void updateBlacklist(int black) {
		ApiResponseHandler request = new ApiResponseHandler(this, ApiUrls.pullBlackUrl, black == 0 ? 1033 : 1032);
		HashMap<String, Object> params = new HashMap<>();
		params.put("uid", getLoginUserId());
		params.put("loginKey", getLoginKey());
		params.put("tid", userBaseInfo.getUid());
		params.put("flag", black);
		request.sendWithExtra(params, 0, null);
	}

	/**
	 * Confirming the block dialog closes it and sends flag 1.
	 */
	View.OnClickListener blacklistConfirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			blacklistDialog.dismiss();
			updateBlacklist(1);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		if (voicePlaying) {
			voicePlaying = false;
			voicePlayer.stopPlay();
			updateVoiceAnimation();
		}
	}

	/**
	 * The pre-increment in params makes the first call after a reset ask for page 1. tid is the
	 * login uid on the user's own profile and targetUid otherwise.
	 */
	private void loadCircleList() {
		ResponseDispatchCallback dispatchCallback = new ResponseDispatchCallback(this, ApiUrls.userZoneListUrl, 2031);
		HashMap<String, Object> params = new HashMap<>();
		params.put("uid", getLoginUserId());
		params.put("tid", isSelf ? getLoginUserId() : targetUid);
		params.put("page", ++pageIndex);
		dispatchCallback.sendWithExtra(params, 0, null);
	}

	/**
	 * True while the voice intro is playing; read and written by the click handler, player
	 * callbacks, prepareVoice and onPause.
	 */
	private boolean voicePlaying;

	/**
	 * Playing sets the animated drawable and starts it; any failure there is ignored. Stopped sets
	 * the static frame.
	 */
	private void updateVoiceAnimation() {
		if (voicePlaying) {
			try {
				voiceImg.setBackgroundResource(R.drawable.icon_left_voice_white_animation);
				AnimationDrawable drawable = (AnimationDrawable) voiceImg.getBackground();
				drawable.start();
			} catch (Exception ignored) {
			}
		} else {
			voiceImg.setBackgroundResource(R.drawable.icon_left_voice_white_3);
		}
	}
}
