package com.obrera.xiaorizi.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.wman.sheep.common.application.AbstrsctApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bitmap as a JPEG into the app's cache folder and returns the file's path, or null
     * when there is no bitmap.
     */
    public static String saveFile(Bitmap bm, String fileName) throws IOException {
        if (bm == null) return null;
        Context context = AbstrsctApp.context();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
