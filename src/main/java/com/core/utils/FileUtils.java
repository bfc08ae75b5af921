/*
 * Path of a "files" folder in the app's cache directory, set once when the class loads.
 */
package com.core.utils;

import com.wman.sheep.common.application.AbstrsctApp;

import java.io.File;

public class FileUtils {
    public static String sdPath = new File(AbstrsctApp.context().getCacheDir(), "files").getPath();
}
