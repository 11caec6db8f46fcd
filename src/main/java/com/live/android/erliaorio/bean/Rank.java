/*
 * Public fields with no accessors; income and age are ints that default to 0.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 魅力榜条目。
 */
public class Rank implements Serializable {
    public String head;
    public String name;
    public int income;
    public int age;
}
