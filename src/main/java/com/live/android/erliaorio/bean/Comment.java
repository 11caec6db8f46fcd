package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 圈子评论。
 */
public class Comment implements Serializable {
}
