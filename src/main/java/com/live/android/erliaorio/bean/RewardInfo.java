package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 分享奖励。
 */
public class RewardInfo implements Serializable {
}
