// Stand-in for the outside com.wman.sheep library (not served): file checks.
package com.wman.sheep.common.utils;

import java.io.File;

public class FileUtil {

    public static boolean checkFileExists(String path) {
        return path != null && new File(path).exists();
    }
}
