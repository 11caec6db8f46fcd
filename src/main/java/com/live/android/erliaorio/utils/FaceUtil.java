/*
 * Turns emoticon codes in chat text into inline images and gives the emoticon panel the code for
 * each slot. sIconIds and sFaceTexts are parallel arrays, so position i in one matches position i
 * in the other. addSmileySpans scans the text with FACE_PATTERN, finds each match's position in
 * sFaceTexts through indexOfFace, and draws the icon at that same position. An instance holds the
 * Context used to load drawables and an icon size fixed when it is built.
 */
package com.live.android.erliaorio.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.live.android.erliaorio.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：文字里的表情码（如 "[微笑]"）换成表情图片。
 * sIconIds 与 sFaceTexts 一一对应，表情面板按 sIconIds 的顺序排列。
 */
public class FaceUtil {

    public static int[] sIconIds = {
            R.drawable.ic_face_01, R.drawable.ic_face_02, R.drawable.ic_face_03, R.drawable.ic_face_04,
            R.drawable.ic_face_05, R.drawable.ic_face_06, R.drawable.ic_face_07, R.drawable.ic_face_08,
            R.drawable.ic_face_09, R.drawable.ic_face_10, R.drawable.ic_face_11, R.drawable.ic_face_12,
            R.drawable.ic_face_13, R.drawable.ic_face_14, R.drawable.ic_face_15, R.drawable.ic_face_16,
            R.drawable.ic_face_17, R.drawable.ic_face_18, R.drawable.ic_face_19, R.drawable.ic_face_20,
            R.drawable.ic_face_21, R.drawable.ic_face_22, R.drawable.ic_face_23, R.drawable.ic_face_24,
            R.drawable.ic_face_25, R.drawable.ic_face_26, R.drawable.ic_face_27, R.drawable.ic_face_28,
            R.drawable.ic_face_29, R.drawable.ic_face_30};

    public static String[] sFaceTexts = {
            "[微笑]", "[大笑]", "[害羞]", "[调皮]", "[可爱]", "[得意]",
            "[惊讶]", "[流泪]", "[大哭]", "[生气]", "[委屈]", "[睡觉]",
            "[疑问]", "[偷笑]", "[亲亲]", "[喜欢]", "[难过]", "[酷酷]",
            "[发呆]", "[晕倒]", "[再见]", "[鼓掌]", "[点赞]", "[握手]",
            "[胜利]", "[抱抱]", "[玫瑰]", "[爱心]", "[礼物]", "[太阳]"};

    /**
     * Matches a '[' followed by one to four non-bracket characters and then ']', so '[微笑]' matches
     * and '[[微笑]]' yields only its inner '[微笑]'. A code longer than four characters is never
     * found.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    private Context context;
    private int faceSize;

    public FaceUtil(Context context) {
        this.context = context;
        // Every icon is drawn as a 20 dp square, converted to pixels once here.
        this.faceSize = DisplayUtils.dip2px(context, 20);
    }

    /**
     * 面板上第 index 个表情的表情码；type 是表情组（目前只有一组）
     */
    public String getFaceText(int index, int type) {
        // An out-of-range slot gives an empty string instead of throwing.
        if (index < 0 || index >= sFaceTexts.length)
            return "";
        return sFaceTexts[index];
    }

    /**
     * 把文字里认得的表情码换成图片，其余文字不变
     */
    public CharSequence addSmileySpans(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Existing image spans are dropped first, so running the method again on its own output
        // does not stack a second image over each code.
        for (ImageSpan old : builder.getSpans(0, builder.length(), ImageSpan.class))
            builder.removeSpan(old);
        Matcher matcher = FACE_PATTERN.matcher(builder);
        while (matcher.find()) {
            int index = indexOfFace(matcher.group());
            // Bracketed text that is not a known code, such as '[abc]', keeps its characters and
            // gets no image.
            if (index < 0)
                continue;
            Drawable drawable = context.getResources().getDrawable(sIconIds[index]);
            drawable.setBounds(0, 0, faceSize, faceSize);
            // The span covers exactly the code's characters: in 'hi[微笑]' it spans 2 to 6. The four
            // characters show as one icon, and the underlying string still holds the code.
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Linear search over the thirty codes; it returns -1 when no code is equal.
     */
    private static int indexOfFace(String code) {
        for (int i = 0; i < sFaceTexts.length; i++) {
            if (sFaceTexts[i].equals(code))
                return i;
        }
        return -1;
    }
}
