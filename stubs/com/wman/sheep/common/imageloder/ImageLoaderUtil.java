// Stand-in for the outside com.wman.sheep library (not served): runs ImageLoader requests through Glide 3.
package com.wman.sheep.common.imageloder;

import android.content.Context;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class ImageLoaderUtil {
    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();

    public static ImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageLoader loader) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(loader.url).crossFade();
        if (loader.placeHolder != 0) {
            request = request.placeholder(loader.placeHolder).error(loader.placeHolder);
        }
        request.into(loader.imgView);
    }
}
