/*
 * Checks EnvironmentChecker.checkEnvironment against Robolectric's camera shadow. The
 * no-front-camera result appears only when the argument is false and no front camera is
 * registered.
 */
package com.alipay.zoloz.toyger.util;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EnvironmentCheckerTest {

    @Test
    public void missingFrontCameraIsReportedOnlyWithoutPermission() {
        EnvironmentChecker checker = new EnvironmentChecker();
        assertEquals(EnvCheckResult.ENV_ERROR_NO_FRONT_CAMERA, checker.checkEnvironment(false));
        assertEquals(EnvCheckResult.ENV_ERROR_INVALID, checker.checkEnvironment(true));

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera id 0 as front-facing, so the same call with false no longer reports a
        // missing camera.
        ShadowCamera.addCameraInfo(0, front);
        assertEquals(EnvCheckResult.ENV_ERROR_INVALID, checker.checkEnvironment(false));
    }
}
