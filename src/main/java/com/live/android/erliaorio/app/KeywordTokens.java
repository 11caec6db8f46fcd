package com.live.android.erliaorio.app;

/**
 * Integer ids keyed by Java keyword names. The values run from 1 to 33 with 11 unused. The fields
 * are public and not final.
 */
public class KeywordTokens {
    public static int doId = 1;
    public static int ifId = 2;
    public static int forId = 3;
    public static int intId = 4;
    public static int newId = 5;
    public static int tryId = 6;
    public static int byteId = 7;
    public static int caseId = 8;
    public static int charId = 9;
    public static int elseId = 10;
    /**
     * 11 is skipped, so no field here holds 11.
     */
    public static int gotoId = 12;
    public static int longId = 13;
    public static int thisId = 14;
    public static int voidId = 15;
    public static int breakId = 16;
    public static int catchId = 17;
    public static int classId = 18;
    public static int constId = 19;
    public static int finalId = 20;
    public static int floatId = 21;
    public static int shortId = 22;
    public static int superId = 23;
    public static int throwId = 24;
    public static int whileId = 25;
    public static int doubleId = 26;
    public static int importId = 27;
    public static int nativeId = 28;
    public static int publicId = 29;
    public static int returnId = 30;
    public static int staticId = 31;
    public static int switchId = 32;
    public static int throwsId = 33;
}
