/*
 * Holds a group of public, mutable fields named after Java keywords and has no methods, so callers
 * read and assign the fields directly.
 */
package com.alipay.mobile.security.config;

public class ReservedWords {

    /**
     * Each String field starts as the empty string, so a field nobody has assigned reads as empty
     * rather than null.
     */
    public String keywordDo = "";
    public String keywordIf = "";
    public String keywordFor = "";
    public String keywordInt = "";
    public String keywordNew = "";

    public String keywordTry = "";
    public String keywordByte = "";
    public String keywordCase = "";
    public String keywordChar = "";
    public String keywordElse = "";
    public String keywordGoto = "";
    public String keywordLong = "";
    public String keywordThis = "";
    public String keywordVoid = "";

    public String keywordBreak = "";
    public String keywordCatch = "";
    public String keywordClass = "";
    public String keywordConst = "";
    public String keywordFinal = "";
    public String keywordFloat = "";
    /**
     * Unlike the fields around it, this one is an int that starts at 0.
     */
    public int keywordShort = 0;
    public String keywordSuper = "";
    public String keywordThrow = "";
    public String keywordWhile = "";

    public String keywordDouble = "";
    public String keywordImport = "";
    public String keywordNative = "";

    public boolean keywordPublic = false;

}
