/*
 * Shows a bottom-sheet dialog where the user picks a diamond recharge package and pays with Alipay
 * or through a WeChat mini program. showRechargeDialogList shows the cached jewel balance,
 * requests the package list and opens the window. Grid taps set currentRecharge, the pay tabs set
 * pageMode, and the recharge button starts an order request. Each server reply comes back through
 * handleResult or handleErrorInfo, is wrapped in a Message and posted to MyHandler, which passes
 * it to handleMessageInfo keyed by the request's cmd value. The loading flag stays set from an
 * order request until its reply or an error arrives, which blocks duplicate orders.
 */
package com.live.android.erliaorio.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.PackageInfo;
import com.live.android.erliaorio.bean.RechargeInfo;
import com.live.android.erliaorio.bean.UserDetailInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.InstallUtil;
import com.live.android.erliaorio.utils.PayWebUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class CallRechargeDialog extends Dialog implements View.OnClickListener, ResultCallback {


    private ImageView wechat_pay_img;

    private ImageView ali_pay_img;

    private GridView grid_view;

    private TextView diamond_tv;

    private Button recharge_btn;
    /**
     * Root of the dialog layout, inflated once in the constructor and set as the window content
     * each time the dialog is shown.
     */
    private ViewGroup mViewGroup = null;

    private BaseActivity context;
    private RechargeAdapter rechargeAdapter;
    /**
     * Set by the two pay tabs in onClick; getOrder and the install checks branch on it.
     */
    private int pageMode = 0;// 0:支付宝  1:微信支付

    /**
     * Backing list of packages. Each 1021 reply replaces this reference and passes the new list to
     * the adapter, so the grid click listener indexes the same list the adapter is showing.
     */
    private List<RechargeInfo> rechargeInfoList_normal = new ArrayList<>();
    /**
     * The selected package. Its code goes into every order request, and the adapter highlights the
     * cell whose code matches it. It stays null until a non-empty list arrives.
     */
    private RechargeInfo currentRecharge;

    /**
     * True while an order request is pending. getOrder sets it, and it is cleared by each order
     * reply (1022, 1023, 10223) or by any error (100000).
     */
    private boolean loading;

    /**
     * Taken from the 1022 reply's extra data and handed to PayWebUtils before the WeChat HTML page
     * is shown.
     */
    private String payReferer;

    /**
     * Created on the first HTML payment and reused after that; destroy releases it.
     */
    private PayWebUtils payWebUtils;

    private IWXAPI api;

    /**
     * Receives posted results so that UI updates run on the looper of the thread that built the
     * dialog.
     */
    private CallRechargeDialog.MyHandler handler;

    /**
     * Inflates the layout without a parent and wires up the views and listeners; the window
     * content is attached later, in showRechargeDialogList. The adapter starts on the same empty
     * list object as rechargeInfoList_normal, and the adapter ignores its second argument.
     */
    public CallRechargeDialog(BaseActivity context) {
        super(context, R.style.TranDialogStyle);
        this.context = context;
        handler = new CallRechargeDialog.MyHandler(this);
        mViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.include_call_recharge_dialog, null);
        wechat_pay_img = (ImageView) mViewGroup.findViewById(R.id.wechat_pay_img);
        ali_pay_img = (ImageView) mViewGroup.findViewById(R.id.ali_pay_img);
        grid_view = (GridView) mViewGroup.findViewById(R.id.grid_view);
        diamond_tv = (TextView) mViewGroup.findViewById(R.id.diamond_tv);
        recharge_btn = (Button) mViewGroup.findViewById(R.id.recharge_btn);

        setCanceledOnTouchOutside(true);

        wechat_pay_img.setOnClickListener(this);
        ali_pay_img.setOnClickListener(this);
        recharge_btn.setOnClickListener(this);

        rechargeAdapter = new RechargeAdapter(rechargeInfoList_normal, 1);
        grid_view.setAdapter(rechargeAdapter);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItemId returns the position, so id indexes the list directly;
                // for example, tapping the third cell gives id 2. Notifying the adapter redraws
                // the grid so the new selection gets the pressed background.
                currentRecharge = rechargeInfoList_normal.get((int) id);
                rechargeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests the quick-pay package list; the reply comes back with cmd 1021.
     */
    private void getRechargeList() {
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.catalogListUrl, 1021);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", context.getLoginUserId());
        params.put("loginKey", context.getLoginKey());
        params.put("isQuickPay", 1);
        handler.sendWithExtra(params, 0, null);
    }

    /**
     * Shows the cached balance at once, then sends the list request so the grid fills after the
     * dialog is up. The window is stretched to full width, sized to its content and pinned to the
     * bottom with a slide animation. Setting the decor padding to zero removes the default inset
     * so the sheet reaches the screen edges.
     */
    public void showRechargeDialogList() {
        setDiamond();
        getRechargeList();
        Window window = getWindow();
        window.setContentView(mViewGroup);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.AnimationBottom;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        show();
    }


    /**
     * Fetches the logged-in user's own profile, with tid equal to uid. The 1010 reply stores the
     * jewel count and refreshes the label.
     */
    public void refreshJewel() {
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.selfInfoUrl, 1010);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", context.getLoginUserId());
        params.put("loginKey", context.getLoginKey());
        params.put("tid", context.getLoginUserId());
        handler.sendWithExtra(params, 0, null);
    }


    /**
     * Swaps the tab images so that only the selected payment method shows its on state.
     */
    private void setPayMode() {
        if (this.pageMode == 0) {
            wechat_pay_img.setImageResource(R.drawable.tab_wechat_pay_off);
            ali_pay_img.setImageResource(R.drawable.tab_ali_pay_on);
        } else {
            wechat_pay_img.setImageResource(R.drawable.tab_wechat_pay_on);
            ali_pay_img.setImageResource(R.drawable.tab_ali_pay_off);
        }
    }


    private void setDiamond() {
        // Reads the jewel count cached under "jewel", using 0 when nothing is saved, and shows it
        // as text.
        diamond_tv.setText("" + UserInfoSharedPreference.getUserInfoInt(context, "jewel", 0));
    }



    /**
     * Runs on the handler's looper and dispatches on msg.what, which carries the cmd code of the
     * request that produced the result.
     */
    public void handleMessageInfo(Message msg) {
        // 页面已关闭时不再处理
        if (context == null || context.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 1010:

                //save user info
                if (msg.obj != null) {
                    // If the reply has no user object, the cached jewel count stays unchanged, but
                    // the label is still redrawn.
                    UserDetailInfo userDetailInfo = (UserDetailInfo) msg.obj;
                    if (userDetailInfo.getUser() != null) {
                        UserInfoSharedPreference.saveUserInfoInt(context, "jewel", userDetailInfo.getUser().getJewel());
                    }
                    setDiamond();
                }

                break;

            case 1021:
                // The list arrives as serialized extra data under data1. A missing list becomes an
                // empty one, so the size() call below does not fail.
                if (msg.getData().get("data1") != null) {
                    rechargeInfoList_normal = (List<RechargeInfo>) msg.getData().get("data1");
                } else {
                    rechargeInfoList_normal = new ArrayList<>();
                }

                rechargeAdapter.setItems(rechargeInfoList_normal);
                rechargeAdapter.notifyDataSetChanged();


                // Preselects the first package so the recharge button works without a tap. An
                // empty list clears the selection, and then the button does nothing.
                if (rechargeInfoList_normal.size() > 0) {
                    currentRecharge = rechargeInfoList_normal.get(0);
                } else {
                    currentRecharge = null;
                }
                rechargeAdapter.notifyDataSetChanged();

                UserInfoSharedPreference.saveUserInfoInt(context, "jewel", msg.arg1);
                setDiamond();

                break;

            // Alipay order reply: ends the busy state and hands the returned HTML to PayWebUtils.
            case 1023:
                loading = false;
                context.closeLoadingDialog();
                showHtmlPayView((String) msg.obj);

                break;
            // WeChat HTML order reply. payReferer must be set before showHtmlPayViewWX reads it.
            case 1022:
                loading = false;
                context.closeLoadingDialog();
                payReferer = (String) msg.getData().get("data1");
                showHtmlPayViewWX((String) msg.obj);

                break;

            // Mini-program order reply, carrying the package details to forward to WeChat.
            case 10223:
                PackageInfo packageInfo = (PackageInfo) msg.obj;
                loading = false;
                context.closeLoadingDialog();
                startWxMiniAppPay(packageInfo);
                break;

            // Error path for any request. It also clears loading, so a failed order does not block
            // later taps, and then shows the message as a toast.
            case 100000:
                loading = false;
                context.closeLoadingDialog();
                ErliaoApplication.getInstance().showToast((String) msg.obj);

                break;
        }
    }

    private void startWxMiniAppPay(PackageInfo packageInfo) {
        // The package object is serialized to JSON and appended, unescaped, as the rc_result query
        // value of the mini-program page path.
        String path = "pages/payIndex/payIndex?rc_result=" + JSON.toJSON(packageInfo).toString();
        gotoMiniProgram(path, packageInfo.getOriginal_id(), packageInfo);
    }


    /**
     * Registers with the WeChat SDK and asks the WeChat app to open the mini program identified by
     * username at path. Any exception is shown as a toast instead of crashing the app.
     */
    private void gotoMiniProgram(String path, String username, PackageInfo payMiniAppVO) {
        try {
            String APP_ID = "YOUR_WECHAT_APP_ID";

            api = WXAPIFactory.createWXAPI(context, APP_ID, false);
            api.registerApp(APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = username; // 填小程序原始id
            req.path = path;  // 拉起小程序页面的可带参路径
            req.miniprogramType = 0; // 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } catch (Exception e) {
            Toast.makeText(context, "支付异常，请联系管理员", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both HTML views share one PayWebUtils, created on first use.
     */
    public void showHtmlPayView(String html) {
        if (this.payWebUtils == null) {
            this.payWebUtils = new PayWebUtils(context);
        }
        this.payWebUtils.showHtmlPayView(html);
    }

    public void showHtmlPayViewWX(String html) {
        if (this.payWebUtils == null) {
            this.payWebUtils = new PayWebUtils(context);
        }
        this.payWebUtils.setPayReferer(this.payReferer);
        this.payWebUtils.showHtmlPayViewWX(html);
    }

    /**
     * Both branches check and set loading before showing the spinner, so repeated taps are ignored
     * while a request is pending. pageMode 1 requests a mini-program order (reply 10223), and
     * pageMode 0 posts an H5 order with chargeType 2 (reply 1023). Callers must make sure
     * currentRecharge is non-null, as onClick does.
     */
    private void getOrder() {
        if (this.pageMode == 1) {
            if (this.loading) {
                return;
            }
            this.loading = true;
            this.context.showLoadingDialog(null, R.string.loading_data);
            StartWxMiniAppPay();
        } else {
            if (this.loading) {
                return;
            }
            this.loading = true;
            this.context.showLoadingDialog(null, R.string.loading_data);
            ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.preOrderH5Url, 1023);
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", this.currentRecharge.getCode());
            map.put("uid", context.getLoginUserId());
            map.put("loginKey", context.getLoginKey());
            map.put("osType", 0);
            map.put("chargeType", 2);
            map.put("channel", CommTool.getChannel(context));
            handler.sendWithExtra(map, 0, null);
        }
    }

    /**
     * Requests a mini-program order for the selected package with chargeType 4; the reply is
     * handled under cmd 10223.
     */
    private void StartWxMiniAppPay() {
        ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.preOrderMiniAppUrl, 10223);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", this.currentRecharge.getCode());
        map.put("uid", context.getLoginUserId());
        map.put("loginKey", context.getLoginKey());
        map.put("osType", 0);
        map.put("chargeType", 4);
        map.put("channel", CommTool.getChannel(context));
        handler.sendWithExtra(map, 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_pay_img:
                this.pageMode = 1;
                this.setPayMode();
                break;
            case R.id.ali_pay_img:
                this.pageMode = 0;
                this.setPayMode();
                break;
            case R.id.recharge_btn:
                if (this.currentRecharge == null) {
                    return;
                }

                if (this.pageMode == 0 && !InstallUtil.checkIsInstallAliPay(context)) {
                    ErliaoApplication.getInstance().showToast("请先安装支付宝");
                    return;
                }
                if (this.pageMode == 1 && !InstallUtil.isWeixinAvilible(context)) {
                    ErliaoApplication.getInstance().showToast("请先安装微信");
                    return;
                }

                this.getOrder();
                break;
        }
    }

    /**
     * Releases the PayWebUtils if one was created; any exception thrown during release is ignored.
     */
    public void destroy() {
        try {
            if (this.payWebUtils != null) {
                this.payWebUtils.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called with each successful result. The cmd given when the request was built becomes
     * msg.what, so 1010, 1021, 1022, 1023 and 10223 reach their own cases. When data is present it
     * must be Serializable, and it is stored under data1.
     */
    @Override
    public void handleResult(Object obj, Object data, Object extra1, Object extra2, int cmd, int requestCode, int what, int pos) {

        Message msg = new Message();
        msg.what = cmd;
        msg.obj = obj;
        msg.arg1 = requestCode;
        msg.arg2 = what;
        if (data != null)
            msg.getData().putSerializable("data1", ((Serializable) data));
        this.handler.sendMessage(msg);
    }

    /**
     * Each failure is posted as what 100000, whichever request failed; the original cmd travels in
     * arg2.
     */
    @Override
    public void handleErrorInfo(String err, Object extra, int cmd, int requestCode, int error, int pos) {

        Message msg = new Message();
        msg.what = 100000;
        msg.obj = err;
        msg.arg1 = requestCode;
        msg.arg2 = cmd;
        this.handler.sendMessage(msg);
    }

    /**
     * Part of the callback contract; it does nothing here.
     */
    public void logOutError(Object extra, Object e, Object url) {

    }


    /**
     * The handler is static and holds the dialog through a weak reference, so pending messages do
     * not keep the dialog alive. Messages that arrive after the dialog has been collected are
     * dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<CallRechargeDialog> callRechargeDialogWeakReference;

        private MyHandler(CallRechargeDialog activity) {
            callRechargeDialogWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CallRechargeDialog callRechargeDialog = callRechargeDialogWeakReference.get();
            if (callRechargeDialog != null) callRechargeDialog.handleMessageInfo(msg);
        }

    }


    /**
     * An inner class, so it can read the dialog's context and currentRecharge when binding cells.
     */
    class RechargeAdapter extends BaseAdapter {

        private List<RechargeInfo> items = new ArrayList<>();
        private LayoutInflater inflater;
        private int itemWidth;

        public RechargeAdapter(List<RechargeInfo> items, int pageMode) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            // Three cells per row share the screen width minus 40dp. For example, on a 1080px
            // screen where 40dp converts to 120px, each cell is (1080 - 120) / 3 = 320px wide.
            this.itemWidth = (CallRechargeDialog.this.context.screenWidth - DisplayUtils.dip2px(CallRechargeDialog.this.context, 40.0F)) / 3;
        }

        /**
         * Only swaps the reference; callers must call notifyDataSetChanged afterwards.
         */
        public void setItems(List<RechargeInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the position lets the grid click listener use id as a list index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new cell gets a ViewHolder stored as its tag and has its width set once. A
            // recycled cell reuses both, so the width is not applied again. The cast requires
            // contentFm's parent to be a LinearLayout.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.list_item_recharge, parent, false);
                holder = new ViewHolder(convertView);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentFm.getLayoutParams();
                layoutParams.width = itemWidth;
                holder.contentFm.setLayoutParams(layoutParams);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            RechargeInfo info = items.get(position);

            // Every field is set on each bind, because recycled cells still hold old values; a
            // null name shows as blank.
            holder.diamondTv.setText(info.getName() == null ? "" : info.getName());
            holder.priceTv.setText("￥" + info.getPrice());
            // The bonus text appears only when awardExtra is positive; addTv is hidden in both
            // branches.
            if (info.getAwardExtra() > 0) {
                holder.giveTv.setVisibility(View.VISIBLE);
                holder.addTv.setVisibility(View.GONE);
                holder.giveTv.setText("赠送" + info.getAwardExtra());
            } else {
                holder.giveTv.setVisibility(View.GONE);
                holder.addTv.setVisibility(View.GONE);
            }

            // highlight the selected item
            if (currentRecharge != null && currentRecharge.getCode() == info.getCode()) {
                // Matching by code keeps the highlight correct even after the list object is
                // replaced.
                holder.contentFm.setBackgroundResource(R.drawable.bg_recharge_item_press);

            } else {
                holder.contentFm.setBackgroundResource(R.drawable.bg_recharge_item_normal);
            }
            return convertView;
        }

    }

    /**
     * Holds one cell's views; ButterKnife fills these fields through the binding class.
     */
    public static class ViewHolder {
        @BindView(R.id.diamond_tv)
        TextView diamondTv;
        @BindView(R.id.price_tv)
        TextView priceTv;
        @BindView(R.id.give_tv)
        TextView giveTv;
        @BindView(R.id.add_tv)
        TextView addTv;
        @BindView(R.id.content_fm)
        FrameLayout contentFm;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
