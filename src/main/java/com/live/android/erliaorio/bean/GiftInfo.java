/*
 * Describes one gift: its code, name, icon, tag, two price values, a unit, animation size and
 * duration, experience value, a count and several text parts. Almost every field is a plain stored
 * value with a getter and a setter. getGiftDesc is the one derived value, built from the two
 * description parts. Some fields, including giftTagColor, giftDesc1, giftDesc2 and starUserName,
 * have getters but no setters in this class.
 */
package com.live.android.erliaorio.bean;

import com.live.android.erliaorio.utils.StringUtils;

import java.io.Serializable;

public class GiftInfo implements Serializable {
    // 礼物编码
    private int giftCode;
    // 礼物名称
    private String giftName;
    /**
     * giftTag can be changed through setGiftTag, while giftTagColor next to it has only a getter.
     */
    private String giftIcon;
    private String giftTag;
    //礼品制价
    private int moneyValue;
    //礼品钱数
    private int price;
    private String unit;
    private int giftTagColor;
    /**
     * An int flag stored as given; no boolean conversion happens here.
     */
    private int isMore;
    private int giftType;
    // gif url
    private String gifUrl;
    //gif宽
    private int gifWidth;
    //gif 高
    private int gifHeight;
    //gif 时长
    private int gifTime;


    private int exp; // 经验值
    /**
     * getGiftDesc does not return this field; its result is built only from giftDesc1 and
     * giftDesc2.
     */
    private String giftDesc;

    /**
     * These two parts are joined by getGiftDesc and have no setters in this class.
     */
    private String giftDesc1;
    private String giftDesc2;
    /**
     * num is a separate count and is not multiplied into price or moneyValue anywhere here.
     */
    private int num;

    // 价格描述
    private String priceStr;

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getGiftDesc1() {
        return giftDesc1;
    }

    public String getGiftDesc2() {
        return giftDesc2;
    }

    public String getGiftDesc() {
        // Each part that StringUtils.isBlank rejects is replaced by "" before the two are joined.
        // If giftDesc1 is "A" and giftDesc2 is blank, the result is "A". If both are blank, it is
        // "".
        StringBuffer buff = new StringBuffer();
        buff.append(StringUtils.isBlank(giftDesc1) ? "" : giftDesc1);
        buff.append(StringUtils.isBlank(giftDesc2) ? "" : giftDesc2);
        return buff.toString();
    }

    public int getGiftTagColor() {
        return giftTagColor;
    }

    /**
     * Declared among the methods, with a getter only.
     */
    private String starUserName;

    public String getStarUserName() {
        return starUserName;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getGifHeight() {
        return gifHeight;
    }

    public void setGifHeight(int gifHeight) {
        this.gifHeight = gifHeight;
    }

    public int getGifTime() {
        return gifTime;
    }

    public void setGifTime(int gifTime) {
        this.gifTime = gifTime;
    }

    public int getGifWidth() {
        return gifWidth;
    }

    public void setGifWidth(int gifWidth) {
        this.gifWidth = gifWidth;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public int getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(int giftCode) {
        this.giftCode = giftCode;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftTag() {
        return giftTag;
    }

    public void setGiftTag(String giftTag) {
        this.giftTag = giftTag;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public int getMoneyValue() {
        return moneyValue;
    }

    public void setMoneyValue(int moneyValue) {
        this.moneyValue = moneyValue;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


}
