/*
 * Holds one user label as a numeric id and a display name, exposed through getters only.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 用户标签。
 */
public class UserLabelInfo implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
