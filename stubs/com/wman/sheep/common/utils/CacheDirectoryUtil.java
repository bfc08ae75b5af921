// Stand-in for the outside com.wman.sheep library (not served): the app's cache directory, external when mounted.
package com.wman.sheep.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirectoryUtil {

    public static File getCacheDirectory(Context context, String dirName) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dirName != null) {
            dir = new File(dir, dirName);
            dir.mkdirs();
        }
        return dir;
    }
}
