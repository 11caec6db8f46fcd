/*
 * Both callbacks answer false, so an instance that overrides neither lets every result pass on to
 * the next listener.
 */
package com.live.android.erliaorio.impl;

import android.content.Intent;

/**
 * ActivityResultListener 的空实现，子类只覆盖需要的回调
 */
public abstract class PermissionResultHandler implements ActivityResultListener {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }
}
