/*
 * Public id and name fields with no accessors; id defaults to 0.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 圈子话题标签。
 */
public class Tag implements Serializable {
    public int id;
    public String name;
}
