/*
 * Builds the prompt texts shown to the user during face capture. The constructor first loads
 * default strings from Android resources, then replaces each one that the workspace's TipsConfig
 * supplies as a non-empty string, and the getters return the result. Every field starts as an
 * empty string, so a null Resources leaves the defaults empty unless the workspace fills them.
 * Nothing assigns the texts after construction.
 */
package com.alipay.zoloz.toyger.util;

import android.content.res.Resources;

import com.alipay.mobile.security.bio.config.bean.TipsConfig;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.zoloz.toyger.R;
import com.alipay.zoloz.toyger.workspace.Workspace;

public class FaceTipTexts
{
    /**
     * Starting each text as empty keeps the getters from returning null when no Resources is
     * given.
     */
    private String topText = "";
    private String topTextNoFace = "";
    private String topTextDistanceTooFar = "";
    private String topTextDistanceTooClose = "";
    private String topTextFaceNotInCenter = "";
    private String topTextBadPitch = "";
    private String topTextBadYaw = "";
    private String topTextIsMoving = "";
    private String topTextBadBrightness = "";
    private String topTextBadQuality = "";
    private String topTextBadEyeOpenness = "";
    private String topTextBlinkOpenness = "";
    /**
     * Stack-time text is the only one with no workspace override, so it comes from resources or
     * stays empty.
     */
    private String topTextStackTime = "";
    private String topTextIsBlur = "";

    public FaceTipTexts(Workspace workspace, Resources resources)
    {
        init(workspace, resources);
    }

    private void loadTexts(Resources resources)
    {
        // With no Resources every text keeps its empty start value, and the workspace step may
        // still fill some of them.
        if (resources == null)
        {
            return;
        }

        // Each getString throws Resources.NotFoundException if the id is missing, and nothing here
        // catches it, so construction would fail.
        topText = resources.getString(R.string.topText);
        topTextNoFace = resources.getString(R.string.topText_no_face);
        topTextDistanceTooFar = resources.getString(R.string.topText_distance_too_far);
        topTextDistanceTooClose = resources.getString(R.string.topText_distance_too_close);
        topTextFaceNotInCenter = resources.getString(R.string.topText_face_not_in_center);
        topTextBadPitch = resources.getString(R.string.topText_bad_pitch);
        topTextBadYaw = resources.getString(R.string.topText_bad_yaw);
        topTextIsMoving = resources.getString(R.string.topText_is_moving);
        topTextBadBrightness = resources.getString(R.string.topText_bad_brightness);
        topTextBadQuality = resources.getString(R.string.topText_bad_quality);
        topTextBadEyeOpenness = resources.getString(R.string.topText_bad_eye_openness);
        topTextBlinkOpenness = resources.getString(R.string.topText_blink_openness);
        topTextStackTime = resources.getString(R.string.topText_stack_time);
        topTextIsBlur = resources.getString(R.string.topText_is_blur);
    }

    // Texts configured in the workspace override the resource defaults when non-empty
    private void applyWorkspaceTexts(Workspace workspace)
    {
        if (workspace == null)
        {
            return;
        }

        // Without a workspace or a tips config, the resource texts stand unchanged.
        TipsConfig wsTexts = workspace.getTipsConfig();
        if (wsTexts == null)
        {
            return;
        }

        // StringUtil.isEmpty guards each override, so a null or empty config value keeps the
        // resource default instead of blanking the tip; for example, a noFaceText of "" leaves
        // topTextNoFace as loaded.
        if (!StringUtil.isEmpty(wsTexts.topText))
            topText = wsTexts.topText;

        if (!StringUtil.isEmpty(wsTexts.noFaceText))
            topTextNoFace = wsTexts.noFaceText;

        if (!StringUtil.isEmpty(wsTexts.brightnessText))
            topTextBadBrightness = wsTexts.brightnessText;

        if (!StringUtil.isEmpty(wsTexts.distanceTooFarText))
            topTextDistanceTooFar = wsTexts.distanceTooFarText;

        if (!StringUtil.isEmpty(wsTexts.notInCenterText))
            topTextFaceNotInCenter = wsTexts.notInCenterText;

        if (!StringUtil.isEmpty(wsTexts.badPitchText))
            topTextBadPitch = wsTexts.badPitchText;

        if (!StringUtil.isEmpty(wsTexts.badYawText))
            topTextBadYaw = wsTexts.badYawText;

        if (!StringUtil.isEmpty(wsTexts.blurText))
            topTextIsBlur = wsTexts.blurText;

        if (!StringUtil.isEmpty(wsTexts.qualityText))
            topTextBadQuality = wsTexts.qualityText;

        if (!StringUtil.isEmpty(wsTexts.blinkText))
            topTextBlinkOpenness = wsTexts.blinkText;

        if (!StringUtil.isEmpty(wsTexts.movingText))
            topTextIsMoving = wsTexts.movingText;

        if (!StringUtil.isEmpty(wsTexts.distanceTooCloseText))
            topTextDistanceTooClose = wsTexts.distanceTooCloseText; //过近

        if (!StringUtil.isEmpty(wsTexts.eyeOpennessText))
            topTextBadEyeOpenness = wsTexts.eyeOpennessText; //闭眼
    }

    private void init(Workspace workspace, Resources resources)
    {
        // Order matters: resources load first and workspace texts overwrite them, and swapping the
        // calls would let the resource strings replace the workspace overrides.
        loadTexts(resources);
        applyWorkspaceTexts(workspace);
    }

    /////Getters

    public String getTopText()
    {
        // Getters return whatever init left, which is an empty string when neither source gave a
        // value.
        return topText;
    }

    public String getTopTextNoFace()
    {
        return topTextNoFace;
    }

    public String getTopTextBadQuality()
    {
        return topTextBadQuality;
    }

    public String getTopTextBlinkOpenness()
    {
        return topTextBlinkOpenness;
    }

    public String getTopTextBadBrightness()
    {
        return topTextBadBrightness;
    }

    public String getTopTextDistanceTooFar()
    {
        return topTextDistanceTooFar;
    }

    public String getTopTextFaceNotInCenter()
    {
        return topTextFaceNotInCenter;
    }

    public String getTopTextBadPitch()
    {
        return topTextBadPitch;
    }

    public String getTopTextBadYaw()
    {
        return topTextBadYaw;
    }

    public String getTopTextIsMoving()
    {
        return topTextIsMoving;
    }

    public String getTopTextDistanceTooClose()
    {
        return topTextDistanceTooClose;
    }

    public String getTopTextBadEyeOpenness()
    {
        return topTextBadEyeOpenness;
    }

    public String getTopTextStackTime()
    {
        return topTextStackTime;
    }
}
