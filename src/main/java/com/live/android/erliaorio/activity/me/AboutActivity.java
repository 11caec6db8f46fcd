/*
 * Shows the about screen: the installed version name, a link to the agreement page, and the result
 * of a server version check sent on creation. requestVersionCheck posts the check, and
 * onHandleMessage receives the reply under what 1205 and stores it in versionInfo. That one field
 * sets the status text and decides what a tap on the version row does. When an update exists, the
 * tap opens VersionDialog with two listeners from createVersionClickListener: one posts an ignore
 * request, and the other calls startDownload, which runs AppUpdater behind a progress dialog the
 * user cannot cancel.
 */
package com.live.android.erliaorio.activity.me;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.king.app.dialog.AppDialog;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.http.HttpManager;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.AgreeActivity;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.HomeResponseHandler;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.VersionInfo;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.VersionDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.about_img)
    ImageView aboutImg;
    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.version_dec_tv)
    TextView versionDecTv;
    /**
     * Created on the first version-row tap and reused after that, so every listener built for
     * showVersion dismisses this same instance through the field.
     */
    private VersionDialog versionDialog;
    /**
     * Null until a check reply carries a non-null obj, and null means no update is known. Once
     * set, it is never set back to null.
     */
    private VersionInfo versionInfo;

    /**
     * Holds the updater from the latest startDownload call; each call replaces it.
     */
    private AppUpdater updater;

    /**
     * 初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        onReady();
        // Runs before requestVersionCheck, whose reply is read in onHandleMessage.
        initHandler();
        requestVersionCheck();
    }

    /**
     * 就绪的方法
     */
    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText(getResources().getString(R.string.about_app));

        // getVersionName returns "" when the package lookup fails, and TextUtils.isEmpty also
        // covers a null versionName. In either case the label is hidden rather than showing "版本"
        // with nothing after it.
        if (TextUtils.isEmpty(getVersionName())) {
            versionTv.setVisibility(View.GONE);
        } else {
            // For a versionName of "2.3.1", the label reads "版本2.3.1".
            versionTv.setText(String.format("版本%s", getVersionName()));

        }
    }

    /**
     * 获取程序版本号
     *
     * @return 返回版本名称
     */
    private String getVersionName() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到时返回空字符串
        }
        return versionName;
    }


    /**
     * 异步消息处理
     */
    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // This is the reply to the request that requestVersionCheck builds with code 1205.
            case 1205:
                // A null obj leaves any earlier versionInfo in place rather than clearing it, so
                // "已是最新版本" shows only while no update has been stored.
                if (msg.obj != null) {
                    versionInfo = (VersionInfo) msg.obj;
                }

                if (versionInfo == null) {
                    versionDecTv.setText("已是最新版本");
                    versionDecTv.setTextColor(getResources().getColor(R.color.dec_text_color));
                } else {
                    versionDecTv.setText("有新的版本");
                    versionDecTv.setTextColor(getResources().getColor(R.color.btn_red));
                }
                break;

            // The obj is cast to String and shown as a toast exactly as received.
            case 100000:
                ErliaoApplication.getInstance().showToast((String) msg.obj);
                break;
        }
    }

    @OnClick({R.id.left_img, R.id.agree_ll, R.id.version_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.agree_ll:
                AgreeActivity.start(this, 0);
                break;
            case R.id.version_ll:
                // With no update known, a tap only shows a toast.
                if (versionInfo == null) {
                    ErliaoApplication.getInstance().showToast("已经是最新版本");
                } else {
                    // An update with a blank download URL is skipped without any message, and no
                    // dialog opens.
                    if (versionInfo == null || StringUtils.isBlank(versionInfo.getDownloadUrl())) {
                        return;
                    }

                    if (versionDialog == null) {
                        versionDialog = new VersionDialog(this);
                    }

                    // The download listener (type 2) is passed before the ignore listener (type
                    // 1). getRequired is passed as well, and the download listener checks the same
                    // value to decide whether the dialog closes.
                    versionDialog.showVersion(versionInfo.getUpdateInfo(),
                            createVersionClickListener(versionInfo, 2),
                            createVersionClickListener(versionInfo, 1),
                            versionInfo.getRequired());
                }
                break;
        }
    }

    /**
     * Asks the server whether a newer build exists for this user, version code and channel.
     * onHandleMessage handles the reply as what 1205.
     */
    private void requestVersionCheck() {
        HomeResponseHandler handler = new HomeResponseHandler(this, ApiUrls.versionInfoUrl, 1205);
        HashMap<String, Object> params = new HashMap<>();
        params.put("isCheck", 1);
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        params.put("version", CommTool.getVersionCode(this));
        params.put("osType", 0);
        params.put("channel", CommTool.getChannel(this));
        handler.sendWithExtra(params, 0, null);
    }

    /**
     * 创建点击事件
     *
     * @param type        1 取消，2 下载
     */
    private View.OnClickListener createVersionClickListener(final VersionInfo versionInfo, final int type) {
        // Each listener captures its own versionInfo and type, but closes the dialog through the
        // shared versionDialog field.
        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (1 == type) {
                    // Type 1 closes the dialog and sends the current version code, channel and
                    // user id to the ignore endpoint under code 1206.
                    versionDialog.dismiss();
                    TextConfigCallback callback = new TextConfigCallback(ApiUrls.ignoreVersionUrl, 1206);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("uid", getLoginUserId());
                    map.put("version", CommTool.getVersionCode(AboutActivity.this));
                    map.put("channel", CommTool.getChannel(AboutActivity.this));
                    map.put("osType", 0);
                    callback.sendWithExtra(map, 0, null);

                } else {
                    // When getRequired is 0, the dialog closes before the download starts. Any
                    // other value keeps it on screen during the download.
                    if (versionInfo.getRequired() == 0) {
                        versionDialog.dismiss();
                    }
                    startDownload(versionInfo.getDownloadUrl());
                }
            }
        };
    }


    /**
     * Downloads the APK at apkUrl with AppUpdater and shows the inflated progress layout in
     * AppDialog. The callbacks update that layout and close the dialog on error or cancel.
     */
    private void startDownload(String apkUrl) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_app_update, null);

        final ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.pb);
        final TextView progressTv = (TextView) dialogView.findViewById(R.id.tv_cur_progress);

        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setUrl(apkUrl);
        updateConfig.setReDownload(true);
        updater = new AppUpdater(this, updateConfig).setHttpManager(HttpManager.getInstance())
                .setUpdateCallback(new com.king.app.updater.callback.UpdateCallback() {
                    @Override
                    public void onDownloading(boolean hasNewApp) {
                        // The toast tells the user a download is already running instead of
                        // starting a second one.
                        if (hasNewApp) {
                            ErliaoApplication.getInstance().showToast("已经在下载中," +
                                    "请勿重复下载。");
                        }
                    }

                    @Override
                    public void onStart(String url) {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish(File apkFile) {
                    }

                    @Override
                    public void onProgress(long current, long total, boolean isChange) {
                        if (isChange) {
                            // Float math keeps integer division from truncating the ratio. For
                            // example, current 512 of total 2048 gives 0.25 × 100 = 25, shown as
                            // "已下载25%".
                            int progress = Math.round(current * 1.0f / total * 100);
                            progressBar.setProgress(progress);
                            // The % sign is added after String.format because a bare % inside the
                            // format string would be read as a format specifier.
                            progressTv.setText(String.format(Locale.getDefault(), "已下载%d", progress) + "%");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Closes the progress dialog opened at the end of startDownload before the
                        // failure toast.
                        AppDialog.INSTANCE.dismissDialog();
                        ErliaoApplication.getInstance().showToast("下载失败，请重新尝试");
                    }

                    @Override
                    public void onCancel() {
                        AppDialog.INSTANCE.dismissDialog();
                    }

                });

        AppDialog.INSTANCE.showDialog(AboutActivity.this, dialogView);
        // Back presses cannot close the progress view. Only the onError and onCancel callbacks
        // close it.
        AppDialog.INSTANCE.getDialog().setCancelable(false);
        // Started after the dialog is shown, so onStart's progress bar is already on screen.
        updater.start();
    }
}
