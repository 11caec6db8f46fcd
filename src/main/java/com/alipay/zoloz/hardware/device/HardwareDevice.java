package com.alipay.zoloz.hardware.device;

import com.alipay.mobile.security.bio.component.BioComponent;

/**
 * Camera hardware controls that concrete devices must implement.
 */
public abstract class HardwareDevice extends BioComponent {

    /**
     * Units and ranges are up to each implementation.
     */
    public abstract int getBrightness();

    public abstract void setBrightness(int brightness);

    public abstract void setExposureTime(long exposureTime);

    /**
     * Gets the camera FPS (the current number of frames per second)
     */
    public abstract int getFrameRate();

    public abstract long getExposureTime();

    public abstract void setFrameRate(int fps);

}
