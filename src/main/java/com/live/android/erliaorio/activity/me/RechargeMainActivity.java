/*
 * Runs the top-up screen: onCreate shows the cached balance, requests the price tiers and listens
 * for events, and the 1021 reply fills two grids, selects a default tier and stores the balance.
 * Pressing recharge checks that a tier is chosen and the matching payment app is installed, then
 * getOrder posts an order to the H5 or mini-program endpoint depending on payMode. The reply
 * either opens the H5 page in PayWebUtils or launches the WeChat mini program. The balance is
 * saved to shared preferences and redrawn through saveJewel whenever a reply carries it.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.adapter.RechargeAdapter;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.MessageEvent;
import com.live.android.erliaorio.bean.PackageInfo;
import com.live.android.erliaorio.bean.RechargeInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.GsonTools;
import com.live.android.erliaorio.utils.InstallUtil;
import com.live.android.erliaorio.utils.PayWebUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值：档位与余额（catalogListUrl），支付宝 H5 下单（preOrderH5Url）或微信小程序下单
 * （preOrderMiniAppUrl）。余额只从服务器刷新（selfInfoUrl）：回到本页时，以及小程序报告支付成功（事件 34）时。
 */
public class RechargeMainActivity extends BaseActivity implements View.OnClickListener {

    protected TextView titleTv;
    protected TextView jewelTv;
    protected View specialLl;
    private ImageView wechatPayImg;
    private ImageView aliPayImg;
    /**
     * Two adapters of one type share a single selection held in currentRecharge.
     */
    protected RechargeAdapter specialAdapter;
    protected RechargeAdapter catalogAdapter;
    protected List<? extends RechargeInfo> specialList = new ArrayList<>();
    protected List<? extends RechargeInfo> catalogList = new ArrayList<>();
    /**
     * Stays null until the tier list arrives or if both lists are empty, and the recharge button
     * does nothing while it is null.
     */
    protected RechargeInfo currentRecharge;
    private int payMode = 0;// 0:支付宝  1:微信支付
    /**
     * Created lazily on the first H5 order reply and released in onDestroy.
     */
    private PayWebUtils payWebUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_main);
        applyStatusBarCompat(true);
        initHandler();

        titleTv = (TextView) findViewById(R.id.title_tv);
        jewelTv = (TextView) findViewById(R.id.jewel_tv);
        specialLl = findViewById(R.id.special_ll);
        wechatPayImg = (ImageView) findViewById(R.id.wechat_pay_img);
        aliPayImg = (ImageView) findViewById(R.id.ali_pay_img);
        titleTv.setText("充值");
        findViewById(R.id.left_img).setOnClickListener(this);
        findViewById(R.id.recharge_btn).setOnClickListener(this);
        wechatPayImg.setOnClickListener(this);
        aliPayImg.setOnClickListener(this);

        specialAdapter = new RechargeAdapter(this);
        catalogAdapter = new RechargeAdapter(this);
        GridView specialGrid = (GridView) findViewById(R.id.special_grid);
        GridView catalogGrid = (GridView) findViewById(R.id.grid_view);
        specialGrid.setAdapter(specialAdapter);
        catalogGrid.setAdapter(catalogAdapter);
        // One listener serves both grids; it reads the adapter from the clicked grid, so an item
        // is taken from whichever grid was tapped.
        AdapterView.OnItemClickListener pick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(((RechargeAdapter) parent.getAdapter()).getItem(position));
            }
        };
        specialGrid.setOnItemClickListener(pick);
        catalogGrid.setOnItemClickListener(pick);

        setPayMode();
        // Shows the cached balance at once; the server value replaces it when the 1021 or 1010
        // reply arrives.
        setJewel();
        // Registered before any request goes out; onDestroy is where it is unregistered.
        EventBus.getDefault().register(this);
        requestCatalog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从支付页返回时余额以服务器为准
        refreshJewel();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Null when no H5 order was ever started.
        if (payWebUtils != null) {
            payWebUtils.destroy();
        }
        super.onDestroy();
    }

    protected void requestCatalog() {
        // The reply arrives as 1021 with special tiers, regular tiers and the balance.
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.catalogListUrl, 1021);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        handler.sendWithExtra(params, 0, null);
    }

    public void refreshJewel() {
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.selfInfoUrl, 1010);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        // tid is the user's own id, so the server returns the logged-in user's details, whose
        // jewel value is saved on reply 1010.
        params.put("tid", getLoginUserId());
        handler.sendWithExtra(params, 0, null);
    }

    protected void setJewel() {
        // Reads the stored value with 0 as the default when nothing has been saved yet.
        jewelTv.setText(String.valueOf(UserInfoSharedPreference.getUserInfoInt(this, "jewel", 0)));
    }

    protected void saveJewel(int jewel) {
        // The stored value is written first so setJewel redraws from it.
        UserInfoSharedPreference.saveUserInfoInt(this, "jewel", jewel);
        setJewel();
    }

    /** 档位加载后默认选中第一个（先特惠后普通）。 */
    protected void showCatalogs(List<? extends RechargeInfo> specials, List<? extends RechargeInfo> catalogs) {
        // A null list is replaced with an empty one, so the isEmpty checks and adapters never see
        // null.
        specialList = specials == null ? new ArrayList<RechargeInfo>() : specials;
        catalogList = catalogs == null ? new ArrayList<RechargeInfo>() : catalogs;
        // The special section is hidden when there are no special tiers.
        specialLl.setVisibility(specialList.isEmpty() ? View.GONE : View.VISIBLE);
        specialAdapter.setItems(specialList);
        catalogAdapter.setItems(catalogList);
        // Example: no specials and catalogs [x, y] selects x; both lists empty selects null, which
        // leaves recharge disabled in onClick.
        select(!specialList.isEmpty() ? specialList.get(0) : (!catalogList.isEmpty() ? catalogList.get(0) : null));
    }

    private void select(RechargeInfo info) {
        // Both adapters are given the same item, so a pick in one grid replaces the choice made in
        // the other.
        currentRecharge = info;
        specialAdapter.setSelected(info);
        catalogAdapter.setSelected(info);
    }

    private void setPayMode() {
        // Exactly one of the two icons is shown as on, since payMode is either 0 or 1.
        wechatPayImg.setImageResource(payMode == 1 ? R.drawable.tab_wechat_pay_on : R.drawable.tab_wechat_pay_off);
        aliPayImg.setImageResource(payMode == 0 ? R.drawable.tab_ali_pay_on : R.drawable.tab_ali_pay_off);
    }

    private void getOrder() {
        // Stops a second order while one is already loading; the order reply cases below call
        // resetLoading to allow the next one.
        if (loadingShown) {
            return;
        }
        showLoading(R.string.loading_data, null);
        HashMap<String, Object> map = new HashMap<>();
        // currentRecharge is non-null here because onClick returns early when nothing is selected.
        map.put("code", currentRecharge.getCode());
        map.put("uid", getLoginUserId());
        map.put("loginKey", getLoginKey());
        map.put("osType", 0);
        map.put("channel", CommTool.getChannel(this));
        ApiResponseHandler handler;
        // payMode 1 sends chargeType 4 to the mini-program endpoint with reply code 10223;
        // otherwise chargeType 2 goes to the H5 endpoint with reply code 1023.
        if (payMode == 1) {
            map.put("chargeType", 4);
            handler = new ApiResponseHandler(this, ApiUrls.preOrderMiniAppUrl, 10223);
        } else {
            map.put("chargeType", 2);
            handler = new ApiResponseHandler(this, ApiUrls.preOrderH5Url, 1023);
        }
        handler.sendWithExtra(map, 0, null);
    }

    private void startWxMiniAppPay(PackageInfo packageInfo) {
        try {
            String appId = "YOUR_WECHAT_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);
            api.registerApp(appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = packageInfo.getOriginal_id(); // 小程序原始id
            // The whole order is serialized as JSON into the rc_result query of the mini-program
            // page path.
            req.path = "pages/payIndex/payIndex?rc_result=" + GsonTools.toJson(packageInfo);
            req.miniprogramType = 0;
            api.sendReq(req);
        } catch (Exception e) {
            Toast.makeText(this, "支付异常，请联系管理员", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 1010:
                // The balance is saved only when the reply carries a user; otherwise the shown
                // value stays.
                if (msg.obj != null && ((UserDetailInfo) msg.obj).getUser() != null) {
                    saveJewel(((UserDetailInfo) msg.obj).getUser().getJewel());
                }
                break;
            case 1021:
                // Special tiers come in msg.obj and regular tiers in the bundle under
                // callbackKey1.
                showCatalogs((List<RechargeInfo>) msg.obj,
                        (List<RechargeInfo>) msg.getData().getSerializable(callbackKey1));
                // 余额在 arg1
                saveJewel(msg.arg1);
                break;
            case 1023:
                // Clears the loading state set in getOrder so the next order can be placed.
                resetLoading();
                if (payWebUtils == null) {
                    payWebUtils = new PayWebUtils(this);
                }
                // msg.obj is the text of the H5 payment page shown in the web view.
                payWebUtils.showHtmlPayView((String) msg.obj);
                break;
            case 10223:
                resetLoading();
                // msg.obj is the order package passed into the mini-program request.
                startWxMiniAppPay((PackageInfo) msg.obj);
                break;
            case 100000:
                // Loading is reset here too, so an order that fails does not block the next
                // attempt.
                resetLoading();
                ErliaoApplication.getInstance().showToast((String) msg.obj);
                break;
        }
    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        // 小程序支付成功（WXEntryActivity 发出 34）：余额从服务器取
        if (event.getCode() == 34) {
            refreshJewel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.wechat_pay_img:
                payMode = 1;
                setPayMode();
                break;
            case R.id.ali_pay_img:
                payMode = 0;
                setPayMode();
                break;
            case R.id.recharge_btn:
                if (currentRecharge == null) {
                    return;
                }
                // The install check follows the selected payment mode: Alipay for 0, WeChat for 1.
                if (payMode == 0 && !InstallUtil.checkIsInstallAliPay(this)) {
                    ErliaoApplication.getInstance().showToast("请先安装支付宝");
                    return;
                }
                if (payMode == 1 && !InstallUtil.isWeixinAvilible(this)) {
                    ErliaoApplication.getInstance().showToast("请先安装微信");
                    return;
                }
                getOrder();
                break;
        }
    }
}
