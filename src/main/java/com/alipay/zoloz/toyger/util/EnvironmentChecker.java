/*
 * Checks whether the device can run face capture and reports the first problem as an
 * EnvCheckResult. It checks for an OS below API level 18 first, and only then for a missing front
 * camera on the Android platform without camera permission.
 */
package com.alipay.zoloz.toyger.util;

import android.os.Build;

import com.alipay.android.phone.zoloz.camera.PlatformInfo;
import com.alipay.mobile.security.bio.log.BioLog;
import com.alipay.zoloz.hardware.camera.util.CameraUtil;

import java.lang.reflect.Field;

public class EnvironmentChecker {

    private boolean isLowOsVersion() {
        // Build.VERSION.SDK is a string; for example "17" parses to 17 and counts as low.
        return Build.VERSION.SDK != null && Integer.parseInt(Build.VERSION.SDK) < 18;
    }

    public EnvCheckResult checkEnvironment(boolean hasCameraPermission) {
        // Stays ENV_ERROR_INVALID when neither check below matches.
        EnvCheckResult errInfo = EnvCheckResult.ENV_ERROR_INVALID;
        if (isLowOsVersion()) {
            errInfo = EnvCheckResult.ENV_ERROR_LOW_OS;
        } else if ("Android".equals(getPlatformName()) && !hasCameraPermission
                && CameraUtil.findFrontCameraId() == -1) {
            errInfo = EnvCheckResult.ENV_ERROR_NO_FRONT_CAMERA;
        }
        return errInfo;
    }

    // The platform name is read reflectively from a static field; defaults to "Android"
    public static String getPlatformName() {
        String mPlatformName = "Android";
        try {
            // getField finds only a public field; since the field is static, the class passed to
            // get is an unused instance argument.
            Field field = PlatformInfo.class.getField("do");
            field.setAccessible(true);
            mPlatformName = (String) field.get(PlatformInfo.class);
        } catch (NoSuchFieldException e) {
            BioLog.logException(e);
        } catch (IllegalAccessException e) {
            BioLog.logException(e);
        }
        return mPlatformName;
    }
}
