// Stand-in for the outside lzy imagepicker library (not served): picker settings and the extras/result codes its screens answer with.
package com.lzy.imagepicker;

import android.os.Environment;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_TAKE = "TAKE";
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    private static ImagePicker instance;
    public boolean multiMode = true;
    public int selectLimit = 9;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** The album: pictures in the device's DCIM folder and its subfolders, newest first. */
    public static ArrayList<ImageItem> album() {
        // The album is a walk of the DCIM folder tree on disk, so pictures stored elsewhere never
        // appear; the library instead queries MediaStore for all images.
        ArrayList<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File f : sorted) {
            items.add(new ImageItem(f.getAbsolutePath()));
        }
        return items;
    }

    private static void collect(File dir, ArrayList<File> out) {
        File[] list = dir.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i].isDirectory()) {
                collect(list[i], out);
            } else if (list[i].getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                out.add(list[i]);
            }
        }
    }
}
