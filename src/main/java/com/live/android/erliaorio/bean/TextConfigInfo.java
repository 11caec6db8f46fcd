package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 文案配置。
 */
public class TextConfigInfo implements Serializable {
}
