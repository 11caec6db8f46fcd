/*
 * The path is built once, when the class loads, from the external storage root. It can be
 * reassigned because it is public and not final.
 */
package com.baidu.location.config;

import android.os.Environment;

/**
 * Folder of the SDK's data files (the trajectory ring file among them).
 */
public class StoragePaths {

    public static String dataDir = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
}
