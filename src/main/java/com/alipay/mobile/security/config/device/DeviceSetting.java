/*
 * Holds display, camera and algorithm settings along with an API-level range, and exposes them
 * through getters and toString. There are no setters and the fields are package-private, so only
 * code in this package can change them from their defaults.
 */
package com.alipay.mobile.security.config.device;

public class DeviceSetting {
  boolean displayAuto = true;
  int displayAngle = 90;

  boolean cameraAuto = true;
  int cameraID = 1;

  boolean algorithmAuto = true;
  int algorithmAngle = 270;

  /**
   * Nothing here checks that minApiLevel is at most maxApiLevel; the defaults give the range 0 to
   * 100.
   */
  int maxApiLevel = 100;
  int minApiLevel = 0;

  public boolean getDisplayAuto() {
    return displayAuto;
  }

  public int getDisplayAngle() {
    return displayAngle;
  }

  public boolean getCameraAuto() {
    return cameraAuto;
  }

  public int getCameraID() {
    return cameraID;
  }

  public int getAlgorithmAngle() {
    return algorithmAngle;
  }

  public boolean getAlgorithmAuto() {
    return algorithmAuto;
  }

  public int getMaxApiLevel() {
    return maxApiLevel;
  }

  public int getMinApiLevel() {
    return minApiLevel;
  }

  @Override
  public String toString() {
    // Lists all eight fields by name, in the order they are declared.
    return "DeviceSetting{"
        + "displayAuto="
        + displayAuto
        + ", displayAngle="
        + displayAngle
        + ", cameraAuto="
        + cameraAuto
        + ", cameraID="
        + cameraID
        + ", algorithmAuto="
        + algorithmAuto
        + ", algorithmAngle="
        + algorithmAngle
        + ", maxApiLevel="
        + maxApiLevel
        + ", minApiLevel="
        + minApiLevel
        + '}';
  }
}
