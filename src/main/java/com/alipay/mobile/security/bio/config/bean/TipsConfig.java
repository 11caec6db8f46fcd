/*
 * Public fields with no defaults: each starts null and stays so unless set, one text per prompt of
 * the face check, from the top text to eye openness.
 */
package com.alipay.mobile.security.bio.config.bean;

/**
 * Tip texts a check's configuration may set to replace the built-in ones; empty ones are ignored.
 */
public class TipsConfig {
    public String topText;
    public String noFaceText;
    public String brightnessText;
    public String distanceTooFarText;
    public String distanceTooCloseText;
    public String notInCenterText;
    public String badPitchText;
    public String badYawText;
    public String blurText;
    public String qualityText;
    public String blinkText;
    public String movingText;
    public String eyeOpennessText;
}
