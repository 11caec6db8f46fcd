/*
 * Checks that FaceTipTexts takes a tip from the workspace's TipsConfig when that tip is set and
 * non-empty, and otherwise uses the app's string resources.
 */
package com.alipay.zoloz.toyger.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.alipay.mobile.security.bio.config.bean.TipsConfig;
import com.alipay.zoloz.toyger.workspace.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceTipTextsTest {

    @Test
    public void workspaceTipsOverrideResourceTexts() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        TipsConfig tips = new TipsConfig();
        tips.noFaceText = "请露出正脸";
        // An empty topText counts as unset, so getTopText falls back to the resource text.
        tips.topText = "";
        FaceTipTexts texts = new FaceTipTexts(new Workspace(new Workspace.Config(3), tips, null), resources);

        assertEquals("请露出正脸", texts.getTopTextNoFace());
        assertEquals("请把脸放入圆框内", texts.getTopText());
        // The stack-time text is never set on the TipsConfig, so it also comes from resources.
        assertEquals("超时了，请重试", texts.getTopTextStackTime());
    }
}
