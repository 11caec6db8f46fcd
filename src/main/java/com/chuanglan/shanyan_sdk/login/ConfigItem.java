/*
 * Holds the settings for the one-tap login screen, created only through the nested
 * CustomViewSetting builder. A caller creates a CustomViewSetting, chains its setters (each
 * returns the same builder), adds any custom views with addCustomView, and calls build(). build()
 * hands the builder to the private constructor. The constructor copies every builder field and
 * prefills an AuthThemeConfig.Builder with the number, login button, privacy and clause color
 * values. ConfigItem itself has only getters, some of them aliases that read the same field under
 * another name. Reference values such as lists, arrays, Drawables, Views and the Toast stay shared
 * between the builder and every item it builds.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.CustomViewListener;
import com.chuanglan.shanyan_sdk.view.CustomViewItem;
import com.chuanglan.shanyan_sdk.view.ViewItem;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.LoginClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 一键登录界面个性化设置
 */
public class ConfigItem
{
    /**
     * The fields from here down to isDialogShown are each written once, by the constructor, from
     * the builder field of the same name. ConfigItem declares no setters, so a primitive value is
     * fixed after build(). A reference value still points at the object the builder held.
     */
    private Drawable marginLeft;
    private String marginRight;
    private String marginTop;
    private int marginBottom;
    private int width;
    private boolean height;
    private boolean verticalRule;
    private boolean horizontalRule;
    private boolean isFinish;
    private boolean type;
    private boolean view;
    private boolean shanYanCustomInterface;
    private boolean isHidden;
    private boolean isEnabled;
    private int titleMarginTop;

    private String titleText;
    private int navTextColor;
    private int navTextSize;
    private boolean navHidden;
    private boolean isNavShow;
    private boolean isSwitchAccount;
    private int titleSize;

    private Drawable logoDrawable;
    private int logoOffsetY;
    private int logoWidth;
    private int logoHeight;
    private int logoMarginTop;
    private boolean isLogoHidden;
    private int logoSize;

    private int numberOffsetX;
    private int sloganMarginTop;
    private int sloganOffsetY;
    private int sloganTextSize;
    private boolean isSloganHidden;

    private Drawable logBtnBackground;
    private int logBtnWidth;
    private int logBtnHeight;
    private int numberColor;
    private boolean isNumberHidden;
    private int numFieldOffsetY;
    private int numFieldOffsetYB;
    private int logBtnMarginTop;
    private int numberSize;
    private boolean isSloganBold;
    private int sloganMarginLeft;
    private int logBtnMarginLeft;
    private int logBtnMarginRight;
    private int logBtnColor;
    private boolean isClauseChecked;
    private int clauseTextSize;
    private boolean isClauseBold;
    private boolean isPrivacyShown;
    private int clauseMarginTop;
    private int clauseSpacing;
    private int clauseMarginLeft;
    private int clauseTextColor;
    private boolean isClauseUnderlined;
    private int clauseMarginRight;
    private int titleMarginBottom;
    private String logBtnText;
    private boolean isCheckboxHidden;
    private int logBtnOffsetY;
    private int logBtnOffsetYB;
    private int logBtnMarginBottom;
    private int logBtnTextColor;
    private Drawable checkBoxImage;
    private int checkBoxMarginLeft;
    private int checkBoxWidth;
    private int checkBoxHeight;
    private boolean isCheckBoxChecked;
    private Drawable checkBoxCheckedImage;
    private Drawable checkBoxUncheckedImage;
    private boolean privacyState;
    private boolean isPrivacyItalic;
    private boolean isPrivacyBold;
    private boolean isPrivacyUnderlined;
    private int privacyOffsetY;
    private int privacyOffsetYB;
    private boolean isPrivacyHidden;
    private int privacyWidth;

    private boolean isBrandHidden;
    private boolean isBrandItalic;
    private String privacyStart;
    private String privacyEnd;
    private String privacyUrl;
    private String clauseUrl;
    private String clauseTitle;
    private int privacyTextSize;
    private String clauseName;
    private String clauseSuffix;
    private String clauseBeforeText;
    private String clauseAfterText;
    private String clauseMiddleText;
    private String clauseEndText;
    private int clauseColor;
    private int clauseHighlightColor;
    private float titleScale;
    private float numberScale;
    private int privacyFontSize;
    private int clauseFontSize;
    private int navPaddingLeft;
    private int navPaddingRight;
    private int navPaddingTop;
    private int navPaddingBottom;
    private int privacyMarginLeft;
    private int privacyMarginRight;
    private boolean isLoading;
    private Toast toast;
    private String protocolHint;
    private boolean isAutoFinish;
    private boolean isLoadingShown;
    private int animationInDuration;
    private int animationOutDuration;
    private int shakeOffsetX;
    private int shakeOffsetY;
    private float aspectRatio;
    private View customTitleView;
    private View customNumberView;
    private String sloganText;
    private String privacyLabel;
    private String brandLabel;
    private String brandSuffix;
    private String[] agreementTexts;
    private int navBackButtonWidth;
    private int navBackButtonColor;
    private int navBackButtonSize;
    private boolean isNavBackButtonHidden;
    private int dialogHeight;
    private Drawable dialogBackground;
    private int dialogOffsetX;
    private int dialogOffsetY;
    private int dialogWidth;
    private int dialogMarginBottom;
    private boolean isDialogShown;
    /**
     * Created once in the constructor and never replaced. getAuthThemeConfigBuilder hands out this
     * same instance on every call rather than a new builder.
     */
    private AuthThemeConfig.Builder authThemeConfigBuilder;
    /**
     * This is the builder's own list, not a copy; it is null when addCustomView never received a
     * non-null view before build().
     */
    private ArrayList<CustomViewItem> customViews;
    private ArrayList<CustomSetting> customViewSettings;
    private ViewItem viewItem = null;
    private boolean isPrivacyLeftAligned;
    private boolean isLinksFirst;
    private boolean isPlainTitle;

    // 构造方法
    private ConfigItem(CustomViewSetting builder)
    {
        // Plain field-by-field copy from the builder; this works because the outer class can read
        // the nested builder's private fields. Copies must stay above the theme builder chain,
        // because that chain reads this.clauseHighlightColor.
        this.marginLeft = builder.marginLeft;
        this.marginRight = builder.marginRight;
        this.marginTop = builder.marginTop;
        this.marginBottom = builder.marginBottom;
        this.width = builder.width;
        this.height = builder.height;
        this.verticalRule = builder.verticalRule;
        this.horizontalRule = builder.horizontalRule;
        this.isFinish = builder.isFinish;
        this.type = builder.type;
        this.view = builder.view;
        this.shanYanCustomInterface = builder.shanYanCustomInterface;
        this.isHidden = builder.isHidden;
        this.isEnabled = builder.isEnabled;
        this.titleMarginTop = builder.titleMarginTop;
        this.titleText = builder.titleText;
        this.navTextColor = builder.navTextColor;
        this.navTextSize = builder.navTextSize;
        this.navHidden = builder.navHidden;
        this.isNavShow = builder.isNavShow;
        this.isSwitchAccount = builder.isSwitchAccount;
        this.titleSize = builder.titleSize;
        this.logoDrawable = builder.logoDrawable;
        this.logoOffsetY = builder.logoOffsetY;
        this.logoWidth = builder.logoWidth;
        this.logoHeight = builder.logoHeight;
        this.logoMarginTop = builder.logoMarginTop;
        this.isLogoHidden = builder.isLogoHidden;
        this.logoSize = builder.logoSize;
        this.numberOffsetX = builder.numberOffsetX;
        this.sloganMarginTop = builder.sloganMarginTop;
        this.sloganOffsetY = builder.sloganOffsetY;
        this.sloganTextSize = builder.sloganTextSize;
        this.isSloganHidden = builder.isSloganHidden;
        this.logBtnBackground = builder.logBtnBackground;
        this.logBtnWidth = builder.logBtnWidth;
        this.logBtnHeight = builder.logBtnHeight;
        this.numberColor = builder.numberColor;
        this.isNumberHidden = builder.isNumberHidden;
        this.numFieldOffsetY = builder.numFieldOffsetY;
        this.numFieldOffsetYB = builder.numFieldOffsetYB;
        this.logBtnMarginTop = builder.logBtnMarginTop;
        this.numberSize = builder.numberSize;
        this.isSloganBold = builder.isSloganBold;
        this.sloganMarginLeft = builder.sloganMarginLeft;
        this.logBtnMarginLeft = builder.logBtnMarginLeft;
        this.logBtnMarginRight = builder.logBtnMarginRight;
        this.logBtnColor = builder.logBtnColor;
        this.isClauseChecked = builder.isClauseChecked;
        this.clauseTextSize = builder.clauseTextSize;
        this.isClauseBold = builder.isClauseBold;
        this.isPrivacyShown = builder.isPrivacyShown;
        this.clauseMarginTop = builder.clauseMarginTop;
        this.clauseSpacing = builder.clauseSpacing;
        this.clauseMarginLeft = builder.clauseMarginLeft;
        this.clauseTextColor = builder.clauseTextColor;
        this.isClauseUnderlined = builder.isClauseUnderlined;
        this.clauseMarginRight = builder.clauseMarginRight;
        this.titleMarginBottom = builder.titleMarginBottom;
        this.logBtnText = builder.logBtnText;
        this.isCheckboxHidden = builder.isCheckboxHidden;
        this.logBtnOffsetY = builder.logBtnOffsetY;
        this.logBtnOffsetYB = builder.logBtnOffsetYB;
        this.logBtnMarginBottom = builder.logBtnMarginBottom;
        this.logBtnTextColor = builder.logBtnTextColor;
        this.checkBoxImage = builder.checkBoxImage;
        this.checkBoxMarginLeft = builder.checkBoxMarginLeft;
        this.checkBoxWidth = builder.checkBoxWidth;
        this.checkBoxHeight = builder.checkBoxHeight;
        this.isCheckBoxChecked = builder.isCheckBoxChecked;
        this.checkBoxCheckedImage = builder.checkBoxCheckedImage;
        this.checkBoxUncheckedImage = builder.checkBoxUncheckedImage;
        this.privacyState = builder.privacyState;
        this.isPrivacyItalic = builder.isPrivacyItalic;
        this.isPrivacyBold = builder.isPrivacyBold;
        this.isPrivacyUnderlined = builder.isPrivacyUnderlined;
        this.privacyOffsetY = builder.privacyOffsetY;
        this.privacyOffsetYB = builder.privacyOffsetYB;
        this.isPrivacyHidden = builder.isPrivacyHidden;
        this.privacyWidth = builder.privacyWidth;
        this.isBrandHidden = builder.isBrandHidden;
        this.isBrandItalic = builder.isBrandItalic;
        this.privacyStart = builder.privacyStart;
        this.privacyEnd = builder.privacyEnd;
        this.privacyUrl = builder.privacyUrl;
        this.clauseUrl = builder.clauseUrl;
        this.clauseTitle = builder.clauseTitle;
        this.privacyTextSize = builder.privacyTextSize;
        this.clauseName = builder.clauseName;
        this.clauseSuffix = builder.clauseSuffix;
        this.clauseBeforeText = builder.clauseBeforeText;
        this.clauseAfterText = builder.clauseAfterText;
        this.clauseMiddleText = builder.clauseMiddleText;
        this.clauseEndText = builder.clauseEndText;
        this.clauseColor = builder.clauseColor;
        this.clauseHighlightColor = builder.clauseHighlightColor;
        this.titleScale = builder.titleScale;
        this.numberScale = builder.numberScale;
        this.privacyFontSize = builder.privacyFontSize;
        this.clauseFontSize = builder.clauseFontSize;
        this.navPaddingLeft = builder.navPaddingLeft;
        this.navPaddingRight = builder.navPaddingRight;
        this.navPaddingTop = builder.navPaddingTop;
        this.navPaddingBottom = builder.navPaddingBottom;
        this.privacyMarginLeft = builder.privacyMarginLeft;
        this.privacyMarginRight = builder.privacyMarginRight;
        this.isLoading = builder.isLoading;
        this.toast = builder.toast;
        this.protocolHint = builder.protocolHint;
        this.isAutoFinish = builder.isAutoFinish;
        this.isLoadingShown = builder.isLoadingShown;
        this.animationInDuration = builder.animationInDuration;
        this.animationOutDuration = builder.animationOutDuration;
        this.shakeOffsetX = builder.shakeOffsetX;
        this.shakeOffsetY = builder.shakeOffsetY;
        this.aspectRatio = builder.aspectRatio;
        this.customTitleView = builder.customTitleView;
        this.customNumberView = builder.customNumberView;
        this.sloganText = builder.sloganText;
        this.privacyLabel = builder.privacyLabel;
        this.brandLabel = builder.brandLabel;
        this.brandSuffix = builder.brandSuffix;
        this.agreementTexts = builder.agreementTexts;
        this.navBackButtonWidth = builder.navBackButtonWidth;
        this.navBackButtonColor = builder.navBackButtonColor;
        this.navBackButtonSize = builder.navBackButtonSize;
        this.isNavBackButtonHidden = builder.isNavBackButtonHidden;
        this.dialogHeight = builder.dialogHeight;
        this.dialogBackground = builder.dialogBackground;
        this.dialogOffsetX = builder.dialogOffsetX;
        this.dialogOffsetY = builder.dialogOffsetY;
        this.dialogWidth = builder.dialogWidth;
        this.dialogMarginBottom = builder.dialogMarginBottom;
        this.isDialogShown = builder.isDialogShown;

        // Feeds the theme builder from the same builder values copied above, so getNumberColor,
        // getLogBtnText, getPrivacyOffsetY and the rest match what the theme builder received.
        // setClauseColor takes this.clauseHighlightColor, already copied on the earlier line. If
        // that copy moved below this chain, it would pass the int default 0 instead of the
        // builder's 0xFF0085D0.
        this.authThemeConfigBuilder = new AuthThemeConfig.Builder().
                setNavTextColor(builder.navTextColor).
                setNumberColor(builder.numberColor).
                setNumberSize(builder.numberSize).
                setNumFieldOffsetY(builder.numFieldOffsetY).
                setNumFieldOffsetY_B(builder.numFieldOffsetYB).
                setLogBtnText(builder.logBtnText).
                setLogBtnOffsetY(builder.logBtnOffsetY).
                setLogBtnOffsetY_B(builder.logBtnOffsetYB).
                setLogBtnTextColor(builder.logBtnTextColor).
                setPrivacyOffsetY(builder.privacyOffsetY).
                setPrivacyOffsetY_B(builder.privacyOffsetYB).
                setPrivacyState(builder.privacyState).setLogBtnClickListener(new LoginClickListener() {
                    @Override
                    public void onLoginClickStart(Context context, JSONObject jsonObject) {

                    }

                    @Override
                    public void onLoginClickComplete(Context context, JSONObject jsonObject) {

                    }
                }).setClauseColor(builder.clauseColor, this.clauseHighlightColor);
        // The list is shared, not copied. After build(), more addCustomView calls on the same
        // builder also show up in this item's list. The exception is a builder whose list was
        // still null at build time: then this item keeps null, and the builder later creates a
        // fresh list that this item never sees.
        this.customViews = builder.customViews;
        this.customViewSettings = builder.customViewSettings;
        this.viewItem = builder.viewItem;

    }

    /**
     * All four navigation paddings come from builder defaults of 10, and no builder setter changes
     * them.
     */
    public int getNavPaddingLeft()
    {
        return navPaddingLeft;
    }

    public int getNavPaddingRight()
    {
        return navPaddingRight;
    }

    public int getNavPaddingBottom()
    {
        return navPaddingBottom;
    }

    public int getNavPaddingTop()
    {
        return navPaddingTop;
    }

    /**
     * Both privacy margins default to -1 in the builder, and no setter changes them, so a built
     * item reports -1 here.
     */
    public int getPrivacyMarginLeft()
    {
        return privacyMarginLeft;
    }

    public int getPrivacyMarginRight()
    {
        return privacyMarginRight;
    }

    /**
     * Null by default and never set by the builder, so callers must handle a null name.
     */
    public String getClauseName()
    {
        return clauseName;
    }

    public String getClauseSuffix()
    {
        return clauseSuffix;
    }

    /**
     * isLoading and isLoadingShown are separate fields; both start false in the builder, and
     * neither has a setter.
     */
    public boolean isLoading()
    {
        return isLoading;
    }

    /**
     * The Toast reference comes straight from the builder, where it starts null and no setter
     * assigns it.
     */
    public Toast getToast()
    {
        return toast;
    }

    /**
     * Builder default is 300, while the out duration defaults to 500; neither has a setter.
     */
    public int getAnimationInDuration()
    {
        return animationInDuration;
    }

    /**
     * Both shake offsets default to 0 in the builder.
     */
    public int getShakeOffsetY()
    {
        return shakeOffsetY;
    }

    public int getShakeOffsetX()
    {
        return shakeOffsetX;

    }

    public boolean isLoadingShown()
    {
        return isLoadingShown;
    }

    public int getAnimationOutDuration()
    {
        return animationOutDuration;
    }

    /**
     * A float that defaults to -1 in the builder.
     */
    public float getAspectRatio()
    {
        return aspectRatio;
    }

    /**
     * The same value was passed as the first argument of setClauseColor on the theme builder. It
     * changes only through clauseColor(int, int), which also replaces the highlight color.
     */
    public int getClauseColor()
    {
        return clauseColor;
    }

    /**
     * titleScale and numberScale are floats defaulting to -1; no builder setter touches them.
     */
    public float getTitleScale()
    {
        return titleScale;
    }

    public float getNumberScale()
    {
        return numberScale;
    }

    /**
     * Set only together with clauseColor by the two-argument clauseColor setter; builder default
     * is 0xFF0085D0.
     */
    public int getClauseHighlightColor()
    {
        return clauseHighlightColor;
    }

    /**
     * The same field is also returned by getConnector1.
     */
    public String getClauseBeforeText()
    {
        return clauseBeforeText;
    }

    /**
     * The same field is also returned by getConnector3.
     */
    public String getClauseAfterText()
    {
        return clauseAfterText;
    }

    /**
     * The same field is also returned by getConnector2.
     */
    public String getClauseMiddleText()
    {
        return clauseMiddleText;
    }

    public String getClauseEndText()
    {
        return clauseEndText;
    }

    /**
     * Default 195, changeable through sloganMarginLeft() on the builder.
     */
    public int getSloganMarginLeft()
    {
        return sloganMarginLeft;
    }

    /**
     * Fixed at the builder default of 195, since the builder has no setter for it.
     */
    public int getClauseMarginTop()
    {
        return clauseMarginTop;
    }

    /**
     * Default 0xFFFFFFFF, set through logBtnTextColor(). The same value also went to
     * setLogBtnTextColor on the theme builder.
     */
    public int getLogBtnTextColor()
    {
        return logBtnTextColor;
    }

    /**
     * The X offset defaults to 0 and the Y offset to -1; the builder offers no setter for either.
     */
    public int getDialogOffsetX() {
        return dialogOffsetX;
    }

    public int getDialogOffsetY() {
        return dialogOffsetY;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public int getDialogMarginBottom() {
        return dialogMarginBottom;
    }

    public boolean isDialogShown() {
        return isDialogShown;
    }

    /**
     * Returns the instance prepared in the constructor. Settings that callers add to it stay on
     * that one instance for all later callers of this getter.
     */
    public AuthThemeConfig.Builder getAuthThemeConfigBuilder() {
        return authThemeConfigBuilder;
    }

    /**
     * Null if no non-null view was added; otherwise the items appear in the order addCustomView
     * was called, including repeats of the same view.
     */
    public ArrayList<CustomViewItem> getCustomViews() {
        return customViews;
    }

    /**
     * The builder starts this list at null and no builder method fills it, so a built item returns
     * null here.
     */
    public ArrayList<CustomSetting> getCustomViewSettings() {
        return customViewSettings;
    }

    /**
     * Null here as well, because the builder's viewItem starts null and none of its methods
     * assigns it.
     */
    public ViewItem getViewItem() {
        return viewItem;
    }

    /**
     * Both custom title and number views start null in the builder and have no setter.
     */
    public View getCustomTitleView() {
        return customTitleView;
    }

    public View getCustomNumberView() {
        return customNumberView;
    }

    /**
     * Separate from isClauseChecked below; both default to false.
     */
    public boolean isCheckBoxChecked() {
        return this.isCheckBoxChecked;
    }

    public int getLogBtnMarginLeft()
    {
        return this.logBtnMarginLeft;
    }

    public int getClauseSpacing()
    {
        return this.clauseSpacing;
    }

    public int getLogBtnMarginTop()
    {
        return this.logBtnMarginTop;
    }

    public int getLogBtnMarginRight()
    {
        return this.logBtnMarginRight;
    }

    public int getClauseMarginLeft()
    {
        return this.clauseMarginLeft;
    }

    public int getClauseTextSize()
    {
        return this.clauseTextSize;
    }

    public int getClauseMarginRight()
    {
        return this.clauseMarginRight;
    }

    public int getLogBtnColor()
    {
        return this.logBtnColor;
    }

    public int getClauseTextColor()
    {
        return this.clauseTextColor;
    }

    public boolean isClauseChecked()
    {
        return this.isClauseChecked;
    }

    public boolean isClauseUnderlined()
    {
        return this.isClauseUnderlined;
    }

    public boolean isClauseBold()
    {
        return this.isClauseBold;
    }

    public boolean isPrivacyShown()
    {
        return this.isPrivacyShown;
    }

    /**
     * Default false; the builder's shanYanCustomInterface() changes it.
     */
    public boolean isShanYanCustomInterface()
    {
        return this.shanYanCustomInterface;
    }

    /**
     * isHidden defaults to false and isEnabled to true in the builder.
     */
    public boolean isHidden()
    {
        return this.isHidden;
    }

    public boolean isEnabled()
    {
        return this.isEnabled;
    }

    public String getBrandLabel() {
        return this.brandLabel;
    }

    public String getSloganText() {
        return this.sloganText;
    }

    public String getPrivacyLabel() {
        return this.privacyLabel;
    }

    public String getBrandSuffix() {
        return this.brandSuffix;
    }

    /**
     * Returns the same array as getLinkTitles, so writing into it changes what getLinkTitle1 to
     * getLinkTitle3 return.
     */
    public String[] getAgreementTexts() {
        return this.agreementTexts;
    }

    public int getNavBackButtonWidth() {
        return this.navBackButtonWidth;
    }

    public int getNavBackButtonColor() {
        return this.navBackButtonColor;
    }

    public int getNavBackButtonSize() {
        return this.navBackButtonSize;
    }

    public boolean isNavBackButtonHidden() {
        return this.isNavBackButtonHidden;
    }

    public Drawable getDialogBackground() {
        return this.dialogBackground;
    }

    /**
     * Defaults to 25, as does dialogMarginBottom; neither has a builder setter.
     */
    public int getDialogHeight()
    {
        return this.dialogHeight;
    }

    /**
     * Settable through checkBoxImage(). The checked and unchecked images are separate fields that
     * stay null.
     */
    public Drawable getCheckBoxImage()
    {
        return this.checkBoxImage;
    }

    public boolean isLogoHidden()
    {
        return this.isLogoHidden;
    }

    /**
     * isNavShow (default true) and isNavHidden (default false) are independent fields and are not
     * derived from each other.
     */
    public boolean isNavShow()
    {
        return this.isNavShow;
    }

    public boolean isType() {
        return this.type;
    }

    public int getCheckBoxMarginLeft()
    {
        return this.checkBoxMarginLeft;
    }

    public boolean isView() {
        return this.view;
    }

    /**
     * Default false; the builder's isSwitchAccount() changes it.
     */
    public boolean isSwitchAccount()
    {
        return this.isSwitchAccount;
    }

    public int getTitleMarginTop()
    {
        return this.titleMarginTop;
    }

    public Drawable getMarginLeft()
    {
        return this.marginLeft;
    }

    /**
     * Returned as a String exactly as stored; the builder leaves it null.
     */
    public String getMarginRight()
    {
        return this.marginRight;
    }

    public int getNumberSize()
    {
        return this.numberSize;
    }

    public int getCheckBoxHeight()
    {
        return this.checkBoxHeight;
    }

    public boolean isAutoFinish()
    {
        return this.isAutoFinish;
    }

    /**
     * Default -1, changeable through marginBottom().
     */
    public int getMarginBottom()
    {
        return this.marginBottom;
    }

    public int getLogoMarginTop()
    {
        return this.logoMarginTop;
    }

    public int getCheckBoxWidth()
    {
        return this.checkBoxWidth;
    }

    public String getTitleText()
    {
        return this.titleText;
    }

    public int getNumberColor()
    {
        return this.numberColor;
    }

    public Drawable getCheckBoxCheckedImage()
    {
        return this.checkBoxCheckedImage;
    }

    /**
     * A String set through marginTop(); null unless that setter was called.
     */
    public String getMarginTop()
    {
        return this.marginTop;
    }

    public boolean isNumberHidden()
    {
        return this.isNumberHidden;
    }

    /**
     * Default 75, changeable through sloganOffsetY(). sloganTextSize also defaults to 75 but is a
     * separate field.
     */
    public int getSloganOffsetY()
    {
        return this.sloganOffsetY;
    }

    public boolean isHeight()
    {
        return this.height;
    }

    public Drawable getCheckBoxUncheckedImage()
    {
        return this.checkBoxUncheckedImage;
    }

    public int getNavTextColor()
    {
        return this.navTextColor;
    }

    /**
     * Default true; it was also passed to setPrivacyState on the theme builder.
     */
    public boolean isPrivacyState()
    {
        return this.privacyState;
    }

    public boolean isPrivacyItalic()
    {
        return this.isPrivacyItalic;
    }

    public int getWidth()
    {
        return this.width;
    }

    /**
     * Default 220, changeable through logBtnOffsetY(), and also passed to setLogBtnOffsetY. The
     * bottom-based logBtnOffsetYB defaults to -1 and has no setter.
     */
    public int getLogBtnOffsetY()
    {
        return this.logBtnOffsetY;
    }

    public int getSloganTextSize()
    {
        return this.sloganTextSize;
    }

    public int getLogBtnOffsetYB()
    {
        return this.logBtnOffsetYB;
    }

    public boolean isVerticalRule()
    {
        return this.verticalRule;
    }

    /**
     * logBtnText() can replace the builder default, including with null. Whatever is stored here
     * was also passed to setLogBtnText.
     */
    public String getLogBtnText()
    {
        return this.logBtnText;
    }

    public boolean isPrivacyBold()
    {
        return this.isPrivacyBold;
    }

    public boolean isPrivacyUnderlined()
    {
        return this.isPrivacyUnderlined;
    }

    /**
     * Null unless logBtnBackground() was called; the Drawable object is shared, not copied.
     */
    public Drawable getLogBtnBackground()
    {
        return this.logBtnBackground;
    }

    public int getNavTextSize()
    {
        return this.navTextSize;
    }

    public boolean isBrandHidden()
    {
        return this.isBrandHidden;
    }

    public boolean isBrandItalic()
    {
        return this.isBrandItalic;
    }

    public int getLogBtnWidth()
    {
        return this.logBtnWidth;
    }

    /**
     * The same field backs isCentered, and the builder's horizontalRule() sets it.
     */
    public boolean isHorizontalRule()
    {
        return this.horizontalRule;
    }

    /**
     * The same field is also returned by getPrefix.
     */
    public String getPrivacyStart()
    {
        return this.privacyStart;
    }

    /**
     * The same field is also returned by getSuffix.
     */
    public String getPrivacyEnd()
    {
        return this.privacyEnd;
    }

    /**
     * Default 140, changeable through numFieldOffsetY(), and also passed to setNumFieldOffsetY on
     * the theme builder.
     */
    public int getNumFieldOffsetY()
    {
        return this.numFieldOffsetY;
    }

    public int getNumFieldOffsetYB()
    {
        return this.numFieldOffsetYB;
    }

    /**
     * Fixed at the builder default text, since no setter exists for it.
     */
    public String getProtocolHint() {
        return protocolHint;
    }

    public int getLogBtnHeight()
    {
        return this.logBtnHeight;
    }

    public String getPrivacyUrl()
    {
        return this.privacyUrl;
    }

    public String getClauseUrl()
    {
        return this.clauseUrl;
    }

    /**
     * Default 50 via logoSize(). logoWidth and logoHeight default to -1 independently.
     */
    public int getLogoSize()
    {
        return this.logoSize;
    }

    public String getClauseTitle()
    {
        return this.clauseTitle;
    }

    public int getTitleSize()
    {
        return this.titleSize;
    }

    public int getNumberOffsetX()
    {
        return this.numberOffsetX;
    }

    public boolean isSloganBold()
    {
        return this.isSloganBold;
    }

    public int getLogoOffsetY()
    {
        return this.logoOffsetY;
    }

    public int getSloganMarginTop()
    {
        return this.sloganMarginTop;
    }

    public int getLogBtnMarginBottom()
    {
        return this.logBtnMarginBottom;
    }

    /**
     * privacyTextSize defaults to 10 while privacyFontSize defaults to 13; they are distinct
     * fields.
     */
    public int getPrivacyTextSize()
    {
        return this.privacyTextSize;
    }

    public boolean isNavHidden()
    {
        return this.navHidden;
    }

    public int getLogoWidth()
    {
        return this.logoWidth;
    }

    public boolean isSloganHidden()
    {
        return this.isSloganHidden;
    }

    public boolean isCheckboxHidden()
    {
        return this.isCheckboxHidden;
    }

    public boolean isFinish()
    {
        return this.isFinish;
    }

    /**
     * The bottom-based privacy offset defaults to 30 and the top-based one to -1; both were passed
     * to the theme builder.
     */
    public int getPrivacyOffsetYB()
    {
        return this.privacyOffsetYB;
    }

    public boolean isPrivacyHidden()
    {
        return this.isPrivacyHidden;
    }

    public Drawable getLogoDrawable()
    {
        return this.logoDrawable;
    }

    public int getTitleMarginBottom()
    {
        return this.titleMarginBottom;
    }

    public int getPrivacyOffsetY()
    {
        return this.privacyOffsetY;
    }

    public int getLogoHeight()
    {
        return this.logoHeight;
    }

    public int getPrivacyWidth()
    {
        return this.privacyWidth;
    }

    /**
     * Both font sizes default to 13 and have no builder setter.
     */
    public int getPrivacyFontSize()
    {
        return this.privacyFontSize;
    }

    public int getClauseFontSize()
    {
        return this.clauseFontSize;
    }

    /** 协议文案前缀（默认“同意”，为空时使用默认文案） */
    public String getPrefix() {
        // Reads privacyStart, the same field as getPrivacyStart. The builder leaves it null, so
        // callers see null rather than any text.
        return this.privacyStart;
    }

    /** 协议文案后缀 */
    public String getSuffix() {
        // Reads privacyEnd, the same field as getPrivacyEnd, which the builder leaves null.
        return this.privacyEnd;
    }

    /** 三个连接词：基础协议与第一、二、三个协议之间 */
    public String getConnector1() {
        // The mapping is not in field order: connector 1 reads clauseBeforeText, connector 2
        // clauseMiddleText, and connector 3 clauseAfterText. clauseEndText is not exposed through
        // any connector.
        return this.clauseBeforeText;
    }

    public String getConnector2() {
        return this.clauseMiddleText;
    }

    public String getConnector3() {
        return this.clauseAfterText;
    }

    /** 三个自定义协议的名称（clauseName 之外） */
    public String getLinkTitle1() {
        // Delegates to linkTitle with index 0; getLinkTitle2 and getLinkTitle3 use 1 and 2.
        return linkTitle(0);
    }

    public String getLinkTitle2() {
        return linkTitle(1);
    }

    public String getLinkTitle3() {
        return linkTitle(2);
    }

    private String linkTitle(int i) {
        // Returns null instead of throwing when the array is null or too short. For example, with
        // agreementTexts {"A", "B"}, index 1 gives "B", while index 2 gives null because a length
        // of 2 is not greater than 2.
        return agreementTexts != null && agreementTexts.length > i ? agreementTexts[i] : null;
    }

    /** 协议页标题，依次对应三个自定义协议 */
    public String[] getLinkTitles() {
        // Returns the stored array itself, which is null unless agreementTexts was filled.
        return this.agreementTexts;
    }

    public boolean isUnderline() {
        // An alias of isPrivacyUnderlined, which defaults to false.
        return this.isPrivacyUnderlined;
    }

    /** 协议区域水平居中 */
    public boolean isCentered() {
        // Reads horizontalRule, so calling horizontalRule(true) on the builder makes this return
        // true.
        return this.horizontalRule;
    }

    /** 协议文字左对齐（构建器不设置，恒为 false：居中） */
    public boolean isLeftAligned() {
        return this.isPrivacyLeftAligned;
    }

    /** 自定义协议排在基础协议之前（构建器不设置，恒为 false） */
    public boolean isLinksFirst() {
        return this.isLinksFirst;
    }

    /** 协议名称不加书名号（构建器不设置，恒为 false） */
    public boolean isPlainTitle() {
        return this.isPlainTitle;
    }

    /**
     * Builder that holds a default for every ConfigItem setting and offers chained setters for a
     * subset of them. Each setter stores its argument without checking it and returns this. A
     * field without a setter reaches the built item with its declared default.
     */
    public static class CustomViewSetting
    {
        /**
         * Declared defaults are the values a built item reports unless a setter below overrides
         * them; -1 values are copied through unchanged.
         */
        private Drawable marginLeft = null;
        private String marginRight = null;
        private String marginTop = null;
        private int marginBottom = -1;
        private int width = -1;
        private boolean height = false;
        private boolean verticalRule = false;
        private boolean horizontalRule = false;
        private boolean isFinish = false;
        private boolean type = false;
        private boolean view = false;
        private boolean shanYanCustomInterface = false;
        private boolean isHidden = false;
        private boolean isEnabled = true;
        private int titleMarginTop = -1;

        private String titleText = "免密登录";
        private int navTextColor = 0xFF080808;
        private int navTextSize = 16;
        private boolean navHidden = false;
        private boolean isNavShow = true;
        private boolean isSwitchAccount = false;
        private int titleSize = 25;

        private Drawable logoDrawable = null;
        private int logoOffsetY = 0;
        private int logoWidth = -1;
        private int logoHeight = -1;
        private int logoMarginTop = 25;
        private boolean isLogoHidden = false;
        private int logoSize = 50;

        private int numberOffsetX = -1;
        private int sloganMarginTop = -1;
        private int sloganOffsetY = 75;
        private int sloganTextSize = 75;
        private boolean isSloganHidden = false;

        private Drawable logBtnBackground = null;
        private int logBtnWidth = -1;
        private int logBtnHeight = -1;
        private int numberColor = 0xFF333333;
        private boolean isNumberHidden = false;
        private int numFieldOffsetY = 140;
        private int numFieldOffsetYB = -1;
        private int logBtnMarginTop = -1;
        private int numberSize = 18;
        private boolean isSloganBold = false;
        private int sloganMarginLeft = 195;
        private int logBtnMarginLeft = -1;
        private int logBtnMarginRight = -1;
        private int logBtnColor = 0xFF999999;
        private boolean isClauseChecked = false;
        private int clauseTextSize = 10;
        private boolean isClauseBold = false;
        private boolean isPrivacyShown = true;
        private int clauseMarginTop = 195;
        private int clauseSpacing = 2;
        private int clauseMarginLeft = -1;
        private int clauseTextColor = 0xFF999999;
        private boolean isClauseUnderlined = false;
        private int clauseMarginRight = 10;
        private int titleMarginBottom = 15;
        private String logBtnText = "本机号码一键登录";
        private boolean isCheckboxHidden = false;
        private int logBtnOffsetY = 220;
        private int logBtnOffsetYB = -1;
        private int logBtnMarginBottom = -1;
        private int logBtnTextColor = 0xFFFFFFFF;
        private Drawable checkBoxImage = null;
        private int checkBoxMarginLeft = -1;
        private int checkBoxWidth = 46;
        private int checkBoxHeight = -1;
        private boolean isCheckBoxChecked = false;
        private Drawable checkBoxCheckedImage = null;
        private Drawable checkBoxUncheckedImage = null;
        private boolean privacyState = true;
        private boolean isPrivacyItalic = false;
        private boolean isPrivacyBold = false;
        private boolean isPrivacyUnderlined = false;
        private int privacyOffsetY = -1;
        private int privacyOffsetYB = 30;
        private boolean isPrivacyHidden = false;
        private int privacyWidth = -1;

        private boolean isBrandHidden = false;
        private boolean isBrandItalic = false;
        private String privacyStart = null;
        private String privacyEnd = null;
        private String privacyUrl = null;
        private String clauseUrl = null;
        private String clauseTitle = null;
        private int privacyTextSize = 10;
        private String clauseName = null;
        private String clauseSuffix = null;
        private String clauseBeforeText = null;
        private String clauseAfterText = null;
        private String clauseMiddleText = null;
        private String clauseEndText = null;
        private int clauseColor = 0xFF666666;
        private int clauseHighlightColor = 0xFF0085D0;
        private float titleScale = -1;
        private float numberScale = -1;
        private int privacyFontSize = 13;
        private int clauseFontSize = 13;
        private int navPaddingLeft = 10;
        private int navPaddingRight = 10;
        private int navPaddingTop = 10;
        private int navPaddingBottom = 10;
        private int privacyMarginLeft = -1;
        private int privacyMarginRight = -1;
        private boolean isLoading = false;
        private Toast toast = null;
        private String protocolHint = "请勾选协议";
        private boolean isAutoFinish = false;
        private boolean isLoadingShown = false;
        private int animationInDuration = 300;
        private int animationOutDuration = 500;
        private int shakeOffsetX = 0;
        private int shakeOffsetY = 0;
        private float aspectRatio = -1;
        private View customTitleView = null;
        private View customNumberView = null;
        private String sloganText = null;
        private String privacyLabel = null;
        private String brandLabel = null;
        private String brandSuffix = null;
        /**
         * With this array left null, linkTitle returns null for every index.
         */
        private String[] agreementTexts = null;
        private int navBackButtonWidth = -1;
        private int navBackButtonColor = 0xFF080808;
        private int navBackButtonSize = 16;
        private boolean isNavBackButtonHidden = false;
        private int dialogHeight = 25;
        private Drawable dialogBackground = null;
        private int dialogOffsetX = 0;
        private int dialogOffsetY = -1;
        private int dialogWidth = -1;
        private int dialogMarginBottom = 25;
        private boolean isDialogShown = false;
        private ArrayList<CustomViewItem> customViews = null;
        private ArrayList<CustomSetting> customViewSettings = null;
        private ViewItem viewItem = null;

        /**
         * Stores the value unchecked; it also reaches setNumberSize on the theme builder at build
         * time.
         */
        public CustomViewSetting numberSize(int numberSize) {
            this.numberSize = numberSize;
            return this;
        }

        public CustomViewSetting logBtnOffsetY(int logBtnOffsetY) {
            this.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public CustomViewSetting logBtnTextColor(int logBtnTextColor) {
            this.logBtnTextColor = logBtnTextColor;
            return this;
        }

        public CustomViewSetting marginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        /**
         * Both colors are set in one call, so the highlight color cannot be changed without
         * restating the base color.
         */
        public CustomViewSetting clauseColor(int clauseColor, int clauseHighlightColor) {
            this.clauseColor = clauseColor;
            this.clauseHighlightColor = clauseHighlightColor;
            return this;
        }

        public CustomViewSetting logBtnBackground(Drawable logBtnBackground) {
            this.logBtnBackground = logBtnBackground;
            return this;
        }

        /**
         * Appends one CustomViewItem for each call that has a non-null view. The flags and
         * listener are stored as given, with no check for duplicates.
         */
        public CustomViewSetting addCustomView(View view, boolean isFinish, boolean isLastElement, CustomViewListener onTapClick) {
            // view为空时不添加
            if (view == null) {
                return this;
            }
            // The list is created on the first accepted view, so it stays null if no view was ever
            // added.
            if (customViews == null) {
                customViews = new ArrayList<>();
            }
            CustomViewItem addUserView = new CustomViewItem();
            addUserView.isFinish = isFinish;
            addUserView.isLastElement = isLastElement;
            addUserView.view = view;
            addUserView.onTapClick = onTapClick;
            customViews.add(addUserView);
            return this;
        }

        public CustomViewSetting marginTop(String marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public CustomViewSetting horizontalRule(boolean horizontalRule) {
            this.horizontalRule = horizontalRule;
            return this;
        }

        /**
         * Each call makes a new ConfigItem from the builder's current values. Two items built from
         * one builder share its list, arrays and Drawables, and each gets its own theme builder.
         */
        public ConfigItem build()
        {
            return new ConfigItem(this);
        }

        public CustomViewSetting sloganMarginLeft(int sloganMarginLeft) {
            this.sloganMarginLeft = sloganMarginLeft;
            return this;
        }

        public CustomViewSetting sloganTextSize(int sloganTextSize) {
            this.sloganTextSize = sloganTextSize;
            return this;
        }

        public CustomViewSetting shanYanCustomInterface(boolean shanYanCustomInterface) {
            this.shanYanCustomInterface = shanYanCustomInterface;
            return this;
        }

        public CustomViewSetting logBtnColor(int logBtnColor) {
            this.logBtnColor = logBtnColor;
            return this;
        }

        public CustomViewSetting sloganOffsetY(int sloganOffsetY) {
            this.sloganOffsetY = sloganOffsetY;
            return this;
        }

        public CustomViewSetting checkBoxImage(Drawable checkBoxImage) {
            this.checkBoxImage = checkBoxImage;
            return this;
        }

        public CustomViewSetting logBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        public CustomViewSetting isSwitchAccount(boolean isSwitchAccount) {
            this.isSwitchAccount = isSwitchAccount;
            return this;
        }

        public CustomViewSetting logoSize(int logoSize)
        {
            this.logoSize = logoSize;
            return this;
        }

        public CustomViewSetting numberColor(int numberColor)
        {
            this.numberColor = numberColor;
            return this;
        }

        /**
         * Default 140; at build time the value also goes to setNumFieldOffsetY on the theme
         * builder.
         */
        public CustomViewSetting numFieldOffsetY(int numFieldOffsetY)
        {
            this.numFieldOffsetY = numFieldOffsetY;
            return this;
        }
    }
}
