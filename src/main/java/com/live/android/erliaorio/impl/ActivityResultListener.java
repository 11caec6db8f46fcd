/*
 * Declares two callbacks taking the same arguments as the Activity methods they receive, each
 * answering with a boolean.
 */
package com.live.android.erliaorio.impl;

import android.content.Intent;

/**
 * 注册到 BaseActivity 上，接收页面的 onActivityResult 和权限结果；返回 true 表示已处理，不再往下传
 */
public interface ActivityResultListener {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
