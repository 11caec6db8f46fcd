/*
 * Static helpers with no shared state, grouped around device identity, network checks, the soft
 * keyboard, server address switching and small view setters. Lookups that can fail return a
 * fallback such as an empty string or 0 instead of throwing, and the view setters map numeric
 * codes to drawables, text and visibility.
 */
package com.live.android.erliaorio.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.api.ApiUrls;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 常用工具：设备与版本信息、网络状态、键盘、服务器地址切换和几个通用的控件设置
 */
public class CommTool {

    /**
     * 渠道名，取自清单里的 UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        // Any failure, or a missing meta-data entry, yields an empty string; a non-string meta
        // value is returned through toString.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null)
                    return channel.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * IMEI; without the phone permission (or on Android 10+) the Android id is used instead.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                id = tm.getDeviceId();
        } catch (Exception e) {
        }
        // A blank IMEI, including null after a failed call, falls through to the Android id, which
        // this class never returns as null.
        if (StringUtils.isBlank(id))
            id = getAndroidId(context);
        return id;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes an empty string, so callers of either id method get text rather than null.
        return id == null ? "" : id;
    }

    /**
     * The app carries no OAID provider (that needs the vendors' MSA SDK), so none is reported.
     */
    public static String getOaid(Context context) {
        return "";
    }

    public static String getMobileVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only for a connected network of the Wi-Fi type; mobile and other types give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 异常堆栈文本；maxLength 小于等于 0 时不截断
     */
    public static String getErrorStack(Throwable e, int maxLength) {
        if (e == null)
            return "";
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        String stack = writer.toString();
        // E.g. a 3000-character trace with maxLength 1000 keeps its first 1000 characters, cutting
        // mid-line if needed.
        if (maxLength > 0 && stack.length() > maxLength)
            stack = stack.substring(0, maxLength);
        return stack;
    }

    /**
     * 当前前台页面的类名，取不到时为空串
     */
    public static String className(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for a single task and reads its top activity; any exception, no task or no top
            // activity gives an empty string.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                ComponentName top = tasks.get(0).topActivity;
                if (top != null)
                    return top.getClassName();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 切换服务器：ApiUrls 里每个以 oldBase 开头的地址（含 baseUrl 本身）改为以 newBase 开头。
     * The fields are built once at class load, so each one is rewritten here.
     */
    public static void parseServerUrl(String oldBase, String newBase) {
        // A blank oldBase or a null newBase leaves every address untouched.
        if (StringUtils.isBlank(oldBase) || newBase == null)
            return;
        for (Field field : ApiUrls.class.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Only public static non-final String fields are touched, since final fields cannot be
            // set this way and other types hold no address.
            if (!Modifier.isStatic(mod) || !Modifier.isPublic(mod) || Modifier.isFinal(mod)
                    || field.getType() != String.class)
                continue;
            try {
                String value = (String) field.get(null);
                // E.g. oldBase A and newBase B turn A + "/user/login" into B + "/user/login"; null
                // fields and fields with another prefix stay as they are.
                if (value != null && value.startsWith(oldBase))
                    field.set(null, newBase + value.substring(oldBase.length()));
            } catch (IllegalAccessException e) {
            }
        }
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors are swallowed, so this can sit in a finally block without replacing
                // an exception already in flight.
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static void openKeyBord(Context context, EditText editText) {
        // Focus is requested first because the input method shows only for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyBord(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 打开本应用的系统设置页（权限设置）
     */
    public static void goSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 星座 1 白羊座 … 12 双鱼座（与 TimeWheelMain.STAR_NAMES 的编号相同）
     */
    private static final String[] STAR_NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    public static String getStarString(int starSign) {
        // Numbers outside 1..12 give an empty string; 1 maps to index 0, 白羊座, and 12 to 双鱼座.
        if (starSign < 1 || starSign > STAR_NAMES.length)
            return "";
        return STAR_NAMES[starSign - 1];
    }

    /**
     * gender 1 男，2 女
     */
    public static void setGenderImg(int gender, ImageView imageView) {
        // Any code other than 1 or 2 hides the icon instead of showing a default.
        if (gender == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_gender_male);
        } else if (gender == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_gender_female);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * status 0 在线，1 忙碌，其他 离线
     */
    public static void setStatusImg(int status, ImageView imageView) {
        // setStatusImg and setStatusImgUserInfo behave the same; all three status setters share
        // statusDrawable, so its mapping decides every icon.
        imageView.setImageResource(statusDrawable(status));
    }

    public static void setStatusImgText(int status, ImageView imageView, TextView textView) {
        imageView.setImageResource(statusDrawable(status));
        // The label follows the same 0/1/other split as statusDrawable, so text and icon always
        // agree.
        textView.setText(status == 0 ? "在线" : status == 1 ? "忙碌" : "离线");
    }

    public static void setStatusImgUserInfo(int status, ImageView imageView) {
        imageView.setImageResource(statusDrawable(status));
    }

    private static int statusDrawable(int status) {
        if (status == 0)
            return R.drawable.ic_status_online;
        if (status == 1)
            return R.drawable.ic_status_busy;
        return R.drawable.ic_status_offline;
    }

    /**
     * 礼物角标：没有文字时隐藏，颜色是服务器给的 RGB/ARGB 值
     */
    public static void setGiftTag(String tag, int color, TextView textView) {
        // A null or blank tag hides the badge and leaves its old text and background in place.
        if (StringUtils.isBlank(tag)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(tag);
        GradientDrawable background = new GradientDrawable();
        // The rounded background is rebuilt on every call, with a 6 dp radius converted to pixels
        // for the view's screen.
        background.setCornerRadius(DisplayUtils.dip2px(textView.getContext(), 6));
        // The colour goes through opaque, so 0xFF0000 becomes solid red while 0x80FF0000 keeps its
        // half alpha.
        background.setColor(opaque(color));
        textView.setBackground(background);
    }

    public static void setGiftUserName(String name, TextView textView) {
        // Blank names hide the view; otherwise it is made visible again, undoing an earlier hide
        // on the same view.
        if (StringUtils.isBlank(name)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(name);
        }
    }

    public static void setTextColor(long color, TextView textView) {
        // Takes a long so server values above 0x7FFFFFFF, such as 0xFFFF0000, arrive intact before
        // opaque narrows them to an int.
        textView.setTextColor(opaque(color));
    }

    /**
     * A value without alpha bits (e.g. 0xFF0000) is taken as an opaque RGB colour.
     */
    private static int opaque(long color) {
        // Only the top byte is tested: 0x00RRGGBB gets 0xFF alpha added, any set alpha bit is
        // kept, and bits above 32 are dropped by the final cast.
        if ((color & 0xFF000000L) == 0)
            color |= 0xFF000000L;
        return (int) color;
    }
}
