/*
 * Builds chat text from FaceUtil.getFaceText codes, passes it through addSmileySpans and checks
 * the resulting ImageSpans by position. The characters must come back unchanged; only spans are
 * added.
 */
package com.live.android.erliaorio.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Face codes picked on the chat face panel become image spans in the text; other text stays as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceUtilTest {

    @Test
    public void faceCodesBecomeImageSpans() {
        FaceUtil faceUtil = new FaceUtil(RuntimeEnvironment.getApplication());
        String first = faceUtil.getFaceText(0, 1);
        String last = faceUtil.getFaceText(FaceUtil.sIconIds.length - 1, 1);
        // Two plain characters come first, so the first code starts at index 2. An unknown
        // bracketed code sits between the two real codes.
        String text = "你好" + first + "[不存在]" + last;

        Spanned spanned = (Spanned) faceUtil.addSmileySpans(text);

        assertEquals(text, spanned.toString());
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        // [不存在] is not a known code, so only the two real codes get spans.
        assertEquals(2, spans.length);
        assertEquals(2, spanned.getSpanStart(spans[0]));
        assertEquals(2 + first.length(), spanned.getSpanEnd(spans[0]));
        assertEquals(text.length() - last.length(), spanned.getSpanStart(spans[1]));
    }

    @Test
    public void spansAreNotDoubledWhenTextIsSpannedAgain() {
        FaceUtil faceUtil = new FaceUtil(RuntimeEnvironment.getApplication());
        CharSequence once = faceUtil.addSmileySpans(faceUtil.getFaceText(3, 1));
        // Feeding an already spanned result back in must not put a second span over the same code.
        Spanned twice = (Spanned) faceUtil.addSmileySpans(once);
        assertEquals(1, twice.getSpans(0, twice.length(), ImageSpan.class).length);
        // An index one past the last icon gives an empty string.
        assertEquals("", faceUtil.getFaceText(FaceUtil.sIconIds.length, 1));
    }
}
