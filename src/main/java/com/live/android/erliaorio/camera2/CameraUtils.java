package com.live.android.erliaorio.camera2;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.util.List;

public class CameraUtils {
    private static final String TAG = "do";

    /**
     * Gets the orientation of the specified camera.
     * @param cameraId  Camera id
     * @return Camera orientation in degrees
     */
    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }
    /**
     * Sets the orientation of the camera preview according to the device orientation.
     * @param activity Activity whose display rotation is used
     * @param cameraId  Camera id
     * @param camera Camera whose display orientation is set
     */
    public static void setCameraDisplayOrientation(Activity activity,
                                                   int cameraId, android.hardware.Camera camera) {
        Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);

        // See android.view.Display#getRotation() for details.
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Any rotation value not listed here leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: add the rotations, then mirror. With orientation 270 and device
            // rotation 90, the sum is 0 and the result is 0.
            degrees = (info.orientation + degrees) % 360;
            degrees = (360 - degrees) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back camera: subtract the device rotation. With orientation 90 and rotation 270,
            // (90-270+360)%360 gives 180.
            degrees = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(degrees);
    }
    /**
     * Checks if continuous focus is supported by the device and sets it in the provided parameters
     * if this is the case.
     * @param params The Camera's configuration
     */
    public static void enableContinuousFocus(Camera.Parameters params) {
        List<String> focusModes = params.getSupportedFocusModes();
        // The focus mode is left unchanged when continuous video focus is not supported.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }
    /**
     * Sets the requested preview size if supported, otherwise falls back to the preferred video preview size.
     * @param cameraParams  Camera object parameters
     * @param previewWidth  The frame width
     * @param previewHeight The frame height
     * @return The preview size that was set as {width, height}, or {0, 0} if none was set
     */
    public static int[] setPreviewSize(Camera.Parameters cameraParams, int previewWidth, int previewHeight) {
        int[] previewSize = new int[]{0, 0};
        Camera.Size s = cameraParams.getPreferredPreviewSizeForVideo();
        List<Camera.Size> supportedPreviewSizes = cameraParams.getSupportedPreviewSizes();
        // Only an exact width and height match is accepted; no near sizes or swapped dimensions
        // are tried.
        for (Camera.Size size : supportedPreviewSizes) {
            if ((size.width == previewWidth) && (size.height == previewHeight)) {
                previewSize[0] = previewWidth;
                previewSize[1] = previewHeight;
                cameraParams.setPreviewSize(previewWidth, previewHeight);
                return previewSize;
            }
        }
        Log.e(TAG, "Unable to set preview size to " + previewWidth + "x" + previewHeight);
        // getPreferredPreviewSizeForVideo can return null, in which case nothing is set and {0, 0}
        // is returned.
        if (s != null) {
            cameraParams.setPreviewSize(s.width, s.height);
            previewSize[0] = s.width;
            previewSize[1] = s.height;
        }
        return previewSize;
    }
}
