/*
 * Builds the tappable privacy-agreement sentence shown on the login screen and positions the view
 * that holds it. setPrivacyText joins a prefix, the base agreement title, up to three extra link
 * titles with their connectors, and a suffix into one string, in one of four layouts (titles in 《》
 * brackets or plain, base title before or after the links). It then finds each title inside that
 * string and attaches a ClickableSpan. Each span reports the tap to the listeners in
 * ListenerRegistry and opens CTCCPrivacyProtocolActivity with that entry's URL. applyLayout then
 * sets the margins and RelativeLayout rules of the container from top, bottom and left offsets,
 * where -1 means unset.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.ListenerRegistry;
import com.chuanglan.shanyan_sdk.utils.AppUtils;
import com.chuanglan.shanyan_sdk.utils.DensityUtils;
import com.chuanglan.shanyan_sdk.utils.LogHelper;
import com.chuanglan.shanyan_sdk.utils.StringChecker;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

/**
 * Has only static members, and its text fields are shared by every call, so each call to
 * setPrivacyText overwrites what the previous call stored.
 */
public class PrivacyTextSpanner {
    /**
     * Shared builder for the styled sentence; it is created fresh on each call and emptied in the
     * finally block when setPrivacyText ends.
     */
    private static SpannableStringBuilder spannableText;
    /**
     * The full sentence as plain text; every span position is found by searching this string.
     */
    private static String plainText;
    /**
     * Each of the three holds its link title with its connector (and brackets in bracket mode), or
     * "" when that title is unset; the span code later tests these for emptiness to decide which
     * links get a span.
     */
    private static String linkText1;// 链接文本1
    private static String linkText2;
    private static String linkText3;

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncating; e.g. 10dp
     * at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * f is the top offset, f2 the bottom offset and f3 the left offset, all in dp, with -1 meaning
     * unset. The top offset wins over the bottom one: f2 is used only when f is -1.
     */
    private static void applyLayout(Context context, View layoutMain, float f,
                                    float f2, float f3, ConfigItem configItem) {
        ViewGroup.LayoutParams layoutParams = layoutMain.getLayoutParams();

        // -2 is WRAP_CONTENT, so the container sizes to its text unless a fixed width is applied
        // at the end.
        layoutParams.width = -2;
        layoutParams.height = -2;

        // The copy keeps the old params' size; the margin chosen below is then carried into the
        // RelativeLayout params built from it.
        ViewGroup.MarginLayoutParams margintLayoutParams = new ViewGroup.MarginLayoutParams(
                layoutParams);
        int top = dp2px(context, f);
        int bottom = dp2px(context, f2);
        int left = dp2px(context, f3);

        // Four cases by which of left (f3) and top (f) are set; a bottom margin is applied only
        // when top is unset, and the right margin is always 0 at this stage.
        if (f3 == -1 && f == -1) {
            margintLayoutParams.setMargins(0, 0, 0, bottom);
        } else if (f3 != -1 && f == -1) {
            margintLayoutParams.setMargins(left, 0, 0, bottom);
        } else if (f3 == -1 && f != -1) {
            margintLayoutParams.setMargins(0, top, 0, 0);
        } else if (f3 != -1 && f != -1) {
            margintLayoutParams.setMargins(left, top, 0, 0);
        }

        // The RelativeLayout rules added below only take effect when layoutMain's parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                margintLayoutParams);
        // Neither offset set: the text is pinned to the bottom and centered, with fixed 40dp left
        // and 60dp right margins. E.g. f=-1, f2=30, f3=-1 gives bottomMargin = 30dp in px.
        if (f3 == -1 && f == -1) {
            params.leftMargin = DensityUtils.dp2px(context, 40);
            params.rightMargin = DensityUtils.dp2px(context, 60);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (f3 != -1) {
            if (f == -1) {
                params.leftMargin = DensityUtils.dp2px(context, f3);
                params.rightMargin = DensityUtils.dp2px(context, f3);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (configItem != null && configItem.isCentered()) {
                    // 底部居中
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    // 底部居左
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
            } else if (f != -1) {
                params.leftMargin = DensityUtils.dp2px(context, f3);
                params.rightMargin = DensityUtils.dp2px(context, f3);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (configItem != null && configItem.isCentered()) {
                    // 顶部居中
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    // 顶部居左
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
            }
        } else if (f3 == -1) {
            // Only a top offset: pinned to the top and centered, with the same fixed 40dp/60dp
            // side margins as the default case.
            if (f != -1) {
                params.leftMargin = DensityUtils.dp2px(context, 40);
                params.rightMargin = DensityUtils.dp2px(context, 60);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }
        // A configured width other than -1 replaces WRAP_CONTENT with a fixed width in dp.
        if (configItem != null && configItem.getWidth() != -1) {
            params.width = DensityUtils.dp2px(context, configItem.getWidth());
        }
        layoutMain.setLayoutParams(params);

    }

    /**
     * f, f2 and f3 are passed on to applyLayout as top, bottom and left. The text is built from
     * configItem's link titles, but spans are placed by searching for the linkTitle parameters, so
     * each set title must appear in the built text. A failed search gives an index below zero;
     * setSpan then throws, the catch below swallows it, and the view is left without the new text.
     */
    public static void setPrivacyText(final ConfigItem configItem, final Context context, TextView tvTextView,
                                      final String baseTitle, final String linkTitle1, final String linkTitle2, final String linkTitle3,
                                      final String clauseName,
                                      final String appPrivacyOne, final String appPrivacyTwo,
                                      final String appPrivacyThree, final int protocolColor, int privacyColor, View layoutMain, int f, int f2, int f3, final String extra) {
        try {
            String connector1;
            String connector2;
            String connector3;
            String prefix;
            String suffix;
            // Built-in wording is used only when all five parts are empty; if any one is set, all
            // five come from configItem.
            if (StringChecker.isEmpty(configItem.getPrefix()) && StringChecker.isEmpty(configItem.getConnector1()) &&
                    StringChecker.isEmpty(configItem.getConnector2()) && StringChecker.isEmpty(configItem.getConnector3()) &&
                    StringChecker.isEmpty(configItem.getSuffix())) {
                connector1 = "和";
                connector2 = "、";
                connector3 = "、";
                prefix = "同意";
                // The default suffix names the host app, taken from AppUtils.getAppName.
                suffix = "并授权" + AppUtils.getAppName(context) + "获取本机号码";
            } else {
                connector1 = configItem.getConnector1();
                connector2 = configItem.getConnector2();
                connector3 = configItem.getConnector3();
                prefix = configItem.getPrefix();
                suffix = configItem.getSuffix();
            }
            // Bracket mode wraps every title in 《》; the span code later widens each match by one
            // char on each side to include the brackets.
            if (!configItem.isPlainTitle()) {
                if (!configItem.isLinksFirst()) {
                    // Title-first order puts each connector before its link, e.g. prefix "同意",
                    // base "A", link1 "B", connector1 "和" gives "同意《A》和《B》" followed by the
                    // suffix.
                    linkText1 = StringChecker.isNotEmpty(configItem.getLinkTitle1()) ? connector1 + "《" + configItem.getLinkTitle1() + "》" : "";
                    linkText2 = StringChecker.isNotEmpty(configItem.getLinkTitle2()) ? connector2 + "《" + configItem.getLinkTitle2() + "》" : "";
                    linkText3 = StringChecker.isNotEmpty(configItem.getLinkTitle3()) ? connector3 + "《" + configItem.getLinkTitle3() + "》" : "";
                    plainText = prefix + "《" + baseTitle + "》" + linkText1 + linkText2 + linkText3 + suffix;
                } else {
                    // Links-first order puts the connector after each link and the base title
                    // last, e.g. "同意《B》和《A》" plus the suffix.
                    linkText1 = StringChecker.isNotEmpty(configItem.getLinkTitle1()) ? "《" + configItem.getLinkTitle1() + "》" + connector1 : "";
                    linkText2 = StringChecker.isNotEmpty(configItem.getLinkTitle2()) ? "《" + configItem.getLinkTitle2() + "》" + connector2 : "";
                    linkText3 = StringChecker.isNotEmpty(configItem.getLinkTitle3()) ? "《" + configItem.getLinkTitle3() + "》" + connector3 : "";
                    plainText = prefix + linkText1 + linkText2 + linkText3 + "《" + baseTitle + "》" + suffix;
                }
            } else {
                // Plain mode uses the same two orders without brackets, so spans cover only the
                // title text itself.
                if (!configItem.isLinksFirst()) {
                    linkText1 = StringChecker.isNotEmpty(configItem.getLinkTitle1()) ? connector1 + configItem.getLinkTitle1() : "";
                    linkText2 = StringChecker.isNotEmpty(configItem.getLinkTitle2()) ? connector2 + configItem.getLinkTitle2() : "";
                    linkText3 = StringChecker.isNotEmpty(configItem.getLinkTitle3()) ? connector3 + configItem.getLinkTitle3() : "";
                    plainText = prefix + baseTitle + linkText1 + linkText2 + linkText3 + suffix;
                } else {
                    linkText1 = StringChecker.isNotEmpty(configItem.getLinkTitle1()) ? configItem.getLinkTitle1() + connector1 : "";
                    linkText2 = StringChecker.isNotEmpty(configItem.getLinkTitle2()) ? configItem.getLinkTitle2() + connector2 : "";
                    linkText3 = StringChecker.isNotEmpty(configItem.getLinkTitle3()) ? configItem.getLinkTitle3() + connector3 : "";
                    plainText = prefix + linkText1 + linkText2 + linkText3 + baseTitle + suffix;
                }
            }
            // A new builder is made for each call; its text is plainText, and the spans are
            // attached below.
            spannableText = new SpannableStringBuilder();
            spannableText.append(plainText);

            // 隐私条款名称部分
            ClickableSpan clickableSpan = new ClickableSpan() {
                // Tapping the base title reports index 0 and then opens the base agreement page at
                // clauseName.
                @Override
                public void onClick(View widget) {
                    try {
                        // The privacy listener gets the index, the title and the extra value; "" +
                        // baseTitle makes a null title arrive as "null".
                        if (ListenerRegistry.privacyClickListener != null) {
                            ListenerRegistry.privacyClickListener.onPrivacyClick(0, "" + baseTitle, extra);
                        }
                        if (ListenerRegistry.actionListener != null) {
                            // The action listener gets type 1, the same index, and the title and
                            // extra joined by "|".
                            ListenerRegistry.actionListener.onAction(1, 0, baseTitle + "|" + extra);
                        }
                        // The page activity reads the "url" and "title" extras.
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", clauseName);
                        intent.putExtra("title", baseTitle);
                        // NEW_TASK lets the activity start when context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.log("ExceptionShanYanTask", "clickableSpan1--Exception_e=" + e.toString());
                    }
                }

                // Link colour and underline come from protocolColor and configItem for all four
                // spans; the rest of the text uses privacyColor, set on the TextView.
                @Override
                public void updateDrawState(TextPaint ds) {
                    try {
                        if (configItem != null && configItem.isUnderline()) {
                            ds.setUnderlineText(true);
                        } else {
                            ds.setUnderlineText(false);    // 去掉下划线
                        }
                        ds.setColor(protocolColor); // 文本颜色
                        // Removes any shadow the TextView's paint would otherwise draw under the
                        // link text.
                        ds.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            // 隐私条款部分
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                // First extra link, index 1, opening appPrivacyOne.
                @Override
                public void onClick(View widget) {
                    try {
                        if (ListenerRegistry.privacyClickListener != null) {
                            ListenerRegistry.privacyClickListener.onPrivacyClick(1, "" + linkTitle1, extra);
                        }
                        if (ListenerRegistry.actionListener != null) {
                            ListenerRegistry.actionListener.onAction(1, 1, linkTitle1 + "|" + extra);
                        }
                        String title;
                        // The page title prefers the first entry of configItem's getLinkTitles
                        // array when present, falling back to linkTitle1; spans 2 and 3 use
                        // entries 1 and 2 the same way.
                        if (configItem.getLinkTitles() != null && configItem.getLinkTitles().length > 0){
                            title = configItem.getLinkTitles()[0];
                        } else {
                            title = linkTitle1;
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", appPrivacyOne);
                        intent.putExtra("title", title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.log("ExceptionShanYanTask", "clickableSpan2--Exception_e=" + e.toString());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    try {
                        if (configItem != null && configItem.isUnderline()) {
                            ds.setUnderlineText(true);
                        } else {
                            ds.setUnderlineText(false);    // 去掉下划线
                        }
                        ds.setColor(protocolColor); // 文本颜色
                        ds.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Second extra link, index 2, opening appPrivacyTwo; the title falls back to
            // linkTitle2 when the title array has fewer than two entries.
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        if (ListenerRegistry.privacyClickListener != null) {
                            ListenerRegistry.privacyClickListener.onPrivacyClick(2, "" + linkTitle2, extra);
                        }
                        if (ListenerRegistry.actionListener != null) {
                            ListenerRegistry.actionListener.onAction(1, 2, linkTitle2 + "|" + extra);
                        }
                        String title;
                        // Needs length above 1 for entry 1 to exist.
                        if (configItem.getLinkTitles() != null && configItem.getLinkTitles().length > 1){
                            title = configItem.getLinkTitles()[1];
                        } else {
                            title = linkTitle2;
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", appPrivacyTwo);
                        intent.putExtra("title", title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.log("ExceptionShanYanTask", "clickableSpan3--Exception_e=" + e.toString());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    try {
                        if (configItem != null && configItem.isUnderline()) {
                            ds.setUnderlineText(true);
                        } else {
                            ds.setUnderlineText(false);    // 去掉下划线
                        }
                        ds.setColor(protocolColor); // 文本颜色
                        ds.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            // Third extra link, index 3, opening appPrivacyThree; its catch logs the same tag text
            // as the second span.
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        if (ListenerRegistry.privacyClickListener != null) {
                            ListenerRegistry.privacyClickListener.onPrivacyClick(3, "" + linkTitle3, extra);
                        }
                        if (ListenerRegistry.actionListener != null) {
                            ListenerRegistry.actionListener.onAction(1, 3, linkTitle3 + "|" + extra);
                        }
                        String title;
                        // Needs length above 2 for entry 2 to exist.
                        if (configItem.getLinkTitles() != null && configItem.getLinkTitles().length > 2){
                            title = configItem.getLinkTitles()[2];
                        } else {
                            title = linkTitle3;
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", appPrivacyThree);
                        intent.putExtra("title", title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHelper.log("ExceptionShanYanTask", "clickableSpan3--Exception_e=" + e.toString());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    try {
                        if (configItem != null && configItem.isUnderline()) {
                            ds.setUnderlineText(true);
                        } else {
                            ds.setUnderlineText(false);    // 去掉下划线
                        }
                        ds.setColor(protocolColor); // 文本颜色
                        ds.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Spans are placed in text order: each search starts after the previous match, so a
            // title that also occurs earlier (for example inside the prefix) is not matched at the
            // earlier spot.
            if (!configItem.isPlainTitle()) {
                // The links-first search below is used only when links come first and the first
                // link is present; otherwise the base title is taken as the first title in the
                // text.
                if (!configItem.isLinksFirst() || linkText1 == null || linkText1.length() == 0) {
                    // 为文本设置样式，对于title标记startIndex和endIndex
                    int titleStartIndex = plainText.indexOf(baseTitle) - 1;
                    // Start is one before the match (the 《) and the end adds two for the brackets;
                    // e.g. "同意《ABC》": indexOf gives 3, start 2, end 2 + 3 + 2 = 7, covering 《ABC》.
                    int titleEndIndex = titleStartIndex + baseTitle.length() + 2;
                    spannableText.setSpan(clickableSpan, titleStartIndex, titleEndIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int linkStartIndex;
                    if (linkText1 != null && linkText1.length() > 0) {
                        // 从基础协议名称之后开始查找第一个链接协议名称
                        linkStartIndex = plainText.indexOf(linkTitle1, titleStartIndex + baseTitle.length()) - 1;
                        // The first link is searched for from just past the base title, so a link
                        // title that is also a substring of the base title is not matched inside
                        // it.
                        int linkEndIndex = linkStartIndex + linkTitle1.length() + 2;
                        spannableText.setSpan(clickableSpan1, linkStartIndex, linkEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // With no first link, searching for the next link starts near the
                        // beginning of the text.
                        linkStartIndex = 0;
                    }
                    int h5Index2StartIndex;
                    if (linkText2 != null && linkText2.length() > 0) {
                        // 为第二个协议名称设置样式，对于linkTitle2标记startIndex和endIndex
                        int h5Index2 = plainText.indexOf(linkTitle2, linkStartIndex + linkTitle1.length());
                        // The search starts after the first link's match, and the same -1/+2
                        // widening brings the brackets into the span.
                        h5Index2StartIndex = h5Index2 - 1;
                        int h5Index2EndIndex = h5Index2StartIndex + linkTitle2.length() + 2;
                        spannableText.setSpan(clickableSpan2, h5Index2StartIndex, h5Index2EndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        h5Index2StartIndex = 0;
                    }

                    if (linkText3 != null && linkText3.length() > 0) {
                        // 为第三个协议名称设置样式，对于linkTitle3标记startIndex和endIndex
                        int h5Index3 = plainText.indexOf(linkTitle3, h5Index2StartIndex + linkTitle2.length());
                        // The start offset reuses h5Index2StartIndex, which is 0 when the second
                        // link is absent.
                        int h5Index3StartIndex = h5Index3 - 1;
                        int h5Index3EndIndex = h5Index3StartIndex + linkTitle3.length() + 2;
                        spannableText.setSpan(clickableSpan3, h5Index3StartIndex, h5Index3EndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                } else {
                    // 为文本设置样式，对于linkTitle标记startIndex和endIndex
                    int linkTitle1Index = plainText.indexOf(linkTitle1);
                    // In links-first order the first link is the earliest title, so it is searched
                    // for from the start of the text.
                    int linkTitle1StartIndex = linkTitle1Index - 1;
                    int linkTitle1EndIndex = linkTitle1StartIndex + linkTitle1.length() + 2;
                    spannableText.setSpan(clickableSpan1, linkTitle1StartIndex, linkTitle1EndIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int baseTitleStartIndex, baseTitleEndIndex;
                    if (linkText2 != null && linkText2.length() > 0) {
                        // Each later title is searched for from past the previous match, ending
                        // with the base title, which comes last in this order.
                        int h5Index2 = plainText.indexOf(linkTitle2, linkTitle1StartIndex + linkTitle1.length());
                        int h5Index2StartIndex = h5Index2 - 1;
                        int h5Index2EndIndex = h5Index2StartIndex + linkTitle2.length() + 2;
                        spannableText.setSpan(clickableSpan2, h5Index2StartIndex, h5Index2EndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (linkText3 != null && linkText3.length() > 0) {
                            // 为第三个协议名称设置样式，对于linkTitle3标记startIndex和endIndex
                            int h5Index3 = plainText.indexOf(linkTitle3, h5Index2StartIndex + linkTitle2.length());
                            int h5Index3StartIndex = h5Index3 - 1;
                            int h5Index3EndIndex = h5Index3StartIndex + linkTitle3.length() + 2;
                            spannableText.setSpan(clickableSpan3, h5Index3StartIndex, h5Index3EndIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // With all three links present, the base title is searched for after
                            // the third one.
                            int titleStartIndex = plainText.indexOf(baseTitle, h5Index3StartIndex + linkTitle3.length());
                            baseTitleStartIndex = titleStartIndex - 1;
                            baseTitleEndIndex = baseTitleStartIndex + baseTitle.length() + 2;
                            spannableText.setSpan(clickableSpan, baseTitleStartIndex, baseTitleEndIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // baseTitle在前两个链接协议之后
                            int titleStartIndex = plainText.indexOf(baseTitle, h5Index2StartIndex + linkTitle2.length());
                            baseTitleStartIndex = titleStartIndex - 1;
                            baseTitleEndIndex = baseTitleStartIndex + baseTitle.length() + 2;
                            spannableText.setSpan(clickableSpan, baseTitleStartIndex, baseTitleEndIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // baseTitle在第一个链接协议之后
                        int titleStartIndex = plainText.indexOf(baseTitle, linkTitle1StartIndex + linkTitle1.length());
                        baseTitleStartIndex = titleStartIndex - 1;
                        baseTitleEndIndex = baseTitleStartIndex + baseTitle.length() + 2;
                        spannableText.setSpan(clickableSpan, baseTitleStartIndex, baseTitleEndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                if (!configItem.isLinksFirst() || linkText1 == null || linkText1.length() == 0) {
                    // 为文本设置样式，对于title标记startIndex和endIndex
                    int titleStartIndex = plainText.indexOf(baseTitle);
                    // Plain mode has no brackets, so the span is exactly the match: start at
                    // indexOf and end after the title's length.
                    int titleEndIndex = titleStartIndex + baseTitle.length();
                    spannableText.setSpan(clickableSpan, titleStartIndex, titleEndIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int linkStartIndex;
                    if (linkText1 != null && linkText1.length() > 0) {
                        // 从基础协议名称之后开始查找第一个链接协议名称
                        linkStartIndex = plainText.indexOf(linkTitle1, titleEndIndex);
                        // Searching from the end of the base title keeps the first link from
                        // matching inside it.
                        int linkEndIndex = linkStartIndex + linkTitle1.length();
                        spannableText.setSpan(clickableSpan1, linkStartIndex, linkEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        linkStartIndex = 0;
                    }
                    int h5Index2;
                    if (linkText2 != null && linkText2.length() > 0) {
                        // 为第二个协议名称设置样式，对于linkTitle2标记startIndex和endIndex
                        h5Index2 = plainText.indexOf(linkTitle2, linkStartIndex + linkTitle1.length());
                        // With no first link, linkStartIndex is 0, so the search starts at
                        // linkTitle1's length.
                        int h5Index2EndIndex = h5Index2 + linkTitle2.length();
                        spannableText.setSpan(clickableSpan2, h5Index2, h5Index2EndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        h5Index2 = 0;
                    }

                    if (linkText3 != null && linkText3.length() > 0) {
                        // 为第三个协议名称设置样式，对于linkTitle3标记startIndex和endIndex
                        int h5Index3 = plainText.indexOf(linkTitle3, h5Index2 + linkTitle2.length());
                        int h5Index3EndIndex = h5Index3 + linkTitle3.length();
                        spannableText.setSpan(clickableSpan3, h5Index3, h5Index3EndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                } else {
                    // 为文本设置样式，对于linkTitle标记startIndex和endIndex
                    int linkTitle1StartIndex = plainText.indexOf(linkTitle1);
                    // Same links-first order as the bracket branch, but each span is the bare
                    // title.
                    int linkTitle1EndIndex = linkTitle1StartIndex + linkTitle1.length();
                    spannableText.setSpan(clickableSpan1, linkTitle1StartIndex, linkTitle1EndIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int baseTitleEndIndex;
                    if (linkText2 != null && linkText2.length() > 0) {
                        // Each later search starts at the previous span's end, so the spans cannot
                        // overlap.
                        int h5Index2 = plainText.indexOf(linkTitle2, linkTitle1EndIndex);
                        int h5Index2EndIndex = h5Index2 + linkTitle2.length();
                        spannableText.setSpan(clickableSpan2, h5Index2, h5Index2EndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (linkText3 != null && linkText3.length() > 0) {
                            // 为第三个协议名称设置样式，对于linkTitle3标记startIndex和endIndex
                            int h5Index3 = plainText.indexOf(linkTitle3, h5Index2EndIndex);
                            int h5Index3EndIndex = h5Index3 + linkTitle3.length();
                            spannableText.setSpan(clickableSpan3, h5Index3, h5Index3EndIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The base title, last in this order, is searched for after the third
                            // link.
                            int titleStartIndex = plainText.indexOf(baseTitle, h5Index3EndIndex);
                            baseTitleEndIndex = titleStartIndex + baseTitle.length();
                            spannableText.setSpan(clickableSpan, titleStartIndex, baseTitleEndIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // baseTitle在前两个链接协议之后
                            int titleStartIndex = plainText.indexOf(baseTitle, h5Index2EndIndex);
                            baseTitleEndIndex = titleStartIndex + baseTitle.length();
                            spannableText.setSpan(clickableSpan, titleStartIndex, baseTitleEndIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // baseTitle在第一个链接协议之后
                        int titleStartIndex = plainText.indexOf(baseTitle, linkTitle1EndIndex);
                        baseTitleEndIndex = titleStartIndex + baseTitle.length();
                        spannableText.setSpan(clickableSpan, titleStartIndex, baseTitleEndIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Layout runs only after every span is attached; a failure earlier in the method skips
            // it, along with all the TextView setup below.
            applyLayout(context, layoutMain, f, f2, f3, configItem);
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links
            // show but do nothing.
            tvTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // Sets the colour of the non-link text; the spans override it with protocolColor.
            tvTextView.setTextColor(privacyColor);
            // A transparent highlight hides the selection tint that LinkMovementMethod shows on a
            // tapped link.
            tvTextView.setHighlightColor(Color.TRANSPARENT);


            // Only the left-aligned flag is checked; otherwise the lines are centered inside the
            // view.
            if (configItem.isLeftAligned()) {
                tvTextView.setGravity(Gravity.LEFT);
            } else {
                tvTextView.setGravity(Gravity.CENTER);
            }

            // Sets the styled sentence on the view; this comes last, after the spans, layout and
            // view styling are in place.
            tvTextView.setText(spannableText);
        } catch (Exception e) {
            // Any failure while building or placing spans ends here, and the method returns
            // without rethrowing.
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, emptying the shared builder's text and spans before
            // the method returns.
            spannableText.clear();
            spannableText.clearSpans();
        }
    }
}
