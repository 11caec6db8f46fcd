/*
 * Finds the front camera by asking the legacy camera API for each camera id's info, in order.
 */
package com.alipay.zoloz.hardware.camera.util;

import android.hardware.Camera;

public class CameraUtil {

    /**
     * The id of the first front-facing camera, or -1 when the device has none.
     */
    @SuppressWarnings("deprecation")
    public static int findFrontCameraId() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < count; id++) {
            // One CameraInfo object is reused and refilled for each id, and the lowest matching id
            // wins; with back camera 0 and front camera 1, it returns 1.
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return -1;
    }
}
