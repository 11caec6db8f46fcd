/*
 * Besides the no-problem value, a check can report an OS that is too old or a missing front
 * camera.
 */
package com.alipay.zoloz.toyger.util;

/**
 * Outcome of EnvironmentChecker.checkEnvironment; ENV_ERROR_INVALID means no problem was found.
 */
public enum EnvCheckResult {
    ENV_ERROR_INVALID,
    ENV_ERROR_LOW_OS,
    ENV_ERROR_NO_FRONT_CAMERA
}
