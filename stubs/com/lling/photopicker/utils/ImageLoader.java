// Stand-in for the outside lling photopicker library (not served): shows a local picture decoded down to about the view's size.
package com.lling.photopicker.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * This decodes on the calling thread without a cache, unlike the library's loader, which loads
     * asynchronously.
     */
    public void display(String path, ImageView imageView, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
