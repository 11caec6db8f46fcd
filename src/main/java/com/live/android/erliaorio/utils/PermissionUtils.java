/*
 * Static helpers that query and request Android runtime permissions for an Activity or Context.
 * The query methods return booleans from ContextCompat or ActivityCompat checks, and
 * hasSelfPermissions also treats a permission as held when the MIN_SDK_PERMISSIONS table says it
 * does not exist on the device's API level. The check* methods test a group of permissions and,
 * when any is missing, call ActivityCompat.requestPermissions and return at once; the outcome
 * arrives later in the Activity's onRequestPermissionsResult, whose grantResults verifyPermissions
 * can evaluate. The only shared mutable state is the cached target SDK version.
 */
package com.live.android.erliaorio.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import com.live.android.erliaorio.widget.dialog.CommDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Final with a private constructor, so it is used only through its static members.
 */
public final class PermissionUtils {

    /**
     * -1 means the target SDK has not been looked up yet. Volatile makes a cached value written by
     * one thread visible to others, but concurrent first calls may each do the lookup.
     */
    private static volatile int targetSdkVersion = -1;

    // Minimum API level at which each listed permission exists
    private static final SimpleArrayMap<String, Integer> MIN_SDK_PERMISSIONS;

    static {
        // Initial capacity 6 fits the six entries put below. permissionExists treats any
        // permission absent from this map as present on every API level.
        MIN_SDK_PERMISSIONS = new SimpleArrayMap<String, Integer>(6);
        MIN_SDK_PERMISSIONS.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        MIN_SDK_PERMISSIONS.put("android.permission.BODY_SENSORS", 20);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_CALL_LOG", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        MIN_SDK_PERMISSIONS.put("android.permission.USE_SIP", 9);
        MIN_SDK_PERMISSIONS.put("android.permission.WRITE_CALL_LOG", 16);
    }

    /**
     * Private so the class cannot be instantiated.
     */
    private PermissionUtils() {
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean verifyPermissions(int... grantResults) {
        // At least one result must be checked.
        if (grantResults.length == 0) {
            // An empty array returns false rather than a vacuous true, so a callback that
            // delivered no results is never read as success.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            // The first entry that is not granted ends the scan; for example {GRANTED, DENIED}
            // returns false at the second element.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the given permission exists on the device's API level.
     *
     * @return true if the permission has no minimum API level or the device meets it.
     */
    private static boolean permissionExists(String permission) {
        // Check if the permission could potentially be missing on this device
        Integer minVersion = MIN_SDK_PERMISSIONS.get(permission);
        // If null was returned from the above call, there is no need for a device API level check for the permission;
        // otherwise, we check if its minimum API level requirement is met
        return minVersion == null || Build.VERSION.SDK_INT >= minVersion;
    }

    /**
     * Returns true if the Activity or Support Lib Fragment has access to all given permissions.
     *
     * @return true if the Activity or Support Lib Fragment has access to all given permissions.
     */
    public static boolean hasSelfPermissions(Context context,
                                             String... permissions) {
        // An empty permissions array skips the loop and returns true.
        for (String perm : permissions) {

            // A permission whose minimum API level is above the device's counts as held without
            // asking the system. For example, READ_CALL_LOG has minimum 16, so on an API 15 device
            // permissionExists is false and hasPerm is true; on API 23 the result comes from
            // hasSelfPermission.
            boolean hasPerm = (!permissionExists(perm) || hasSelfPermission(context, perm));
            if (!hasPerm) {
                // Returns on the first missing permission; later entries are not checked.
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the context has access to the given permission.
     *
     * @return true if the context has access to the given permission.
     */
    private static boolean hasSelfPermission(Context context, String permission) {
        try {
            // Any RuntimeException thrown by the check is reported as not granted rather than
            // propagated to the caller.
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException t) {
            return false;
        }
    }

    /**
     * Returns true if a rationale should be shown for any of the given permissions.
     *
     * @see android.support.v4.app.ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // Stops at the first permission that needs a rationale; an empty array returns false.
        for (String permission :permissions){
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the app's target SDK version, cached after the first lookup.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    public static int getTargetSdkVersion(Context context) {
        // After a successful lookup the package manager is not queried again.
        if (targetSdkVersion != -1) {
            return targetSdkVersion;
        }
        try {
            // Flags 0 asks for the basic PackageInfo, which is enough to read
            // applicationInfo.targetSdkVersion.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // If NameNotFoundException is thrown, this assignment is skipped and the field stays
            // -1. That call then returns -1, and the next call tries the lookup again.
            targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException ignored) {
            // Ignore
        }
        return targetSdkVersion;

    }

    /**
     * Creates a new CommDialog on each call. The listener passed to showDialogComm dismisses the
     * dialog and then opens the app settings page through CommTool.goSettingPage. PhotoUtil calls
     * this after a permission request is refused or a SecurityException occurs.
     */
    public static void showPermissionDialog(final String content,final Context context) {
        final CommDialog dialog = new CommDialog(context);
        dialog.showDialogComm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CommTool.goSettingPage(context);
            }
        }, content, null, "取消", "去设置",
                null, false);
    }

    /**
     * Sent whole by checkStoragePermission. The grantResults in the callback follow the order of
     * this array.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 检查存储权限
     */
    public static void checkStoragePermission(Activity activity) {
        // Check if we have read or write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // The READ and WRITE checks are made separately, and a request is sent if either one is
        // missing.
        int readPermission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.READ_EXTERNAL_STORAGE");

        // If either permission is missing, both are requested, because the whole array is sent.
        // The method returns before the user answers, and the result comes back under request code
        // 1304.
        if (writePermission != PackageManager.PERMISSION_GRANTED ||
                readPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    1304
            );
        }
    }

    /**
     * Sent whole by checkStorageCameraPermission, in this order.
     */
    private static String[] PERMISSIONS_STORAGE_CAMERA = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    /**
     * 检查存储和相机权限
     */
    public static void checkStorageCameraPermission(Activity activity) {
        // Check if we have read, write and camera permission
        int writePermission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.READ_EXTERNAL_STORAGE");
        int camPermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);

        // If any of the three is missing, all three are requested. Code 1304 is shared with
        // checkStoragePermission and checkAllNeedPermission, so a handler must look at the
        // permissions array to tell these requests apart.
        if (writePermission != PackageManager.PERMISSION_GRANTED ||
                readPermission != PackageManager.PERMISSION_GRANTED ||
                camPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE_CAMERA,
                    1304
            );
        }
    }

    /**
     * Requests READ_PHONE_STATE under code 1313 without first checking whether it is already
     * granted.
     */
    public static void requestReadPhoneStatePermission(Activity activity) {
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                1313
        );
    }

    /**
     * Sent whole by checkMediaPermission.
     */
    private static String[] PERMISSIONS_MEDIA = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};

    /**
     * 检查音频视频权限
     */
    public static void checkMediaPermission(Activity activity) {
        // Here writePermission holds the RECORD_AUDIO result and readPermission holds the CAMERA
        // result.
        int writePermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        int readPermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);

        // If either permission is missing, both are requested under 1305, the same code used by
        // the location, audio and camera checks below.
        if (writePermission != PackageManager.PERMISSION_GRANTED ||
                readPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_MEDIA,
                    1305
            );
        }
    }

    /**
     * Sent whole by checkLocationPermission.
     */
    private static String[] PERMISSIONS_LOCATION = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * 检查定位权限
     */
    public static void checkLocationPermission(Activity activity) {
        // writePermission holds the fine-location result and readPermission the coarse one.
        int writePermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int readPermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // If either permission is missing, both location permissions are requested under 1305.
        if (writePermission != PackageManager.PERMISSION_GRANTED ||
                readPermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_LOCATION,
                    1305
            );
        }
    }

    /**
     * Sent by checkAudioPermission.
     */
    private static String[] PERMISSIONS_AUDION = {"android.permission.RECORD_AUDIO"};

    /**
     * 检查音频权限
     */
    public static void checkAudioPermission(Activity activity) {
        int readPermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);

        // A single-element request is sent only when RECORD_AUDIO is not granted.
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_AUDION,
                    1305
            );
        }
    }

    /**
     * Sent by checkCameraPermission.
     */
    private static String[] PERMISSIONS_CAMERA = {"android.permission.CAMERA"};

    /**
     * 检查录视权限
     */
    public static void checkCameraPermission(Activity activity) {
        int readPermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);

        // A single-element request is sent only when CAMERA is not granted.
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_CAMERA,
                    1305
            );
        }
    }

    /**
     * 检查音频视频权限
     */
    public static boolean hasMediaPermission(Context context) {
        // This is the query counterpart of checkMediaPermission and never prompts the user.
        int writePermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);
        int readPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);

        // True only when both RECORD_AUDIO and CAMERA are granted.
        return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadPhoneStatePermission(Context context) {
        int readPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        // Returns the granted state of READ_PHONE_STATE without prompting the user.
        return readPermission == PackageManager.PERMISSION_GRANTED;

    }


    /**
     * 检查音频权限
     */
    public static boolean hasVoicePermission(Context context) {
        int readPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO);
        // Returns the granted state of RECORD_AUDIO without prompting the user.
        return readPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Like checkLocationPermission, this checks the fine and coarse permissions one by one.
        int writePermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int readPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both must be granted; holding only coarse location gives false.
        return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        int writePermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // Returns true only when both WRITE and READ external storage are granted; this method
        // never prompts.
        return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }

    private static String[] PERMISSIONS_FORGROUND_SERGICES = {
            "android.permission.FOREGROUND_SERVICE"};

    /**
     * Requests only the permissions that are not yet granted, all together in one call under 1304.
     * If every listed permission is already granted, nothing is requested.
     */
    public static void checkAllNeedPermission(Activity activity){

        // Any exception raised while checking or requesting is caught and ignored, and the method
        // returns normally.
        try{
            List<String> needPermission = new ArrayList<>();
            int writeStorage= ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readStorage=ActivityCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE);
            int audioPermission=ActivityCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO);
            int camPermission=ActivityCompat.checkSelfPermission(activity,Manifest.permission.CAMERA);
            int locPermission=ActivityCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION);
            int coarsePermission=ActivityCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION);
            int stateCode=ActivityCompat.checkSelfPermission(activity,Manifest.permission.READ_PHONE_STATE);
            int writeSettingsCode=ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_SETTINGS);
            int forgroundCode=ActivityCompat.checkSelfPermission(activity,Manifest.permission.FOREGROUND_SERVICE);
            // The list is built in this order: FOREGROUND_SERVICE, WRITE_SETTINGS,
            // READ_PHONE_STATE, the two storage permissions, RECORD_AUDIO, CAMERA, then fine and
            // coarse location. The callback's grantResults follow the same order.
            if (forgroundCode!= PackageManager.PERMISSION_GRANTED){
                needPermission.add(Manifest.permission.FOREGROUND_SERVICE);
            }
            if (writeSettingsCode!=PackageManager.PERMISSION_GRANTED){
                needPermission.add(Manifest.permission.WRITE_SETTINGS);

            }
            if (stateCode!=PackageManager.PERMISSION_GRANTED){
                needPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (writeStorage!= PackageManager.PERMISSION_GRANTED){
                needPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
            if (readStorage!= PackageManager.PERMISSION_GRANTED){
                needPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (audioPermission!=PackageManager.PERMISSION_GRANTED){
                needPermission.add(Manifest.permission.RECORD_AUDIO);

            }
            if (camPermission!=PackageManager.PERMISSION_GRANTED){
                needPermission.add(Manifest.permission.CAMERA);
            }
            if (locPermission!=PackageManager.PERMISSION_GRANTED){
                needPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (coarsePermission!=PackageManager.PERMISSION_GRANTED){
                needPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // Example: if only RECORD_AUDIO and CAMERA are missing, perArray is {RECORD_AUDIO,
            // CAMERA} and requestPermissions is called once with it.
            if (needPermission.size()>0){
                String[] perArray = new String[needPermission.size()];
                // toArray with an array of exactly the right size fills that array in place.
                needPermission.toArray(perArray);
                ActivityCompat.requestPermissions(activity,perArray,1304);
            }

        }catch (Exception e){
            }
    }


}
