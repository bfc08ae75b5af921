/*
 * Glide transformation that shrinks the picture to a quarter of each side and then blurs the small
 * copy with FastBlur. The id includes the radius, so Glide caches a separate result for each
 * radius.
 */
package com.obrera.xiaorizi.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obrera.xiaorizi.utils.FastBlur;

/**
 * Glide transformation that blurs the picture; the radius is in pixels of the quarter-size copy
 * that is blurred.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final int SAMPLING = 4;
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by 4, with a floor of 1 pixel: a 1080x720 picture becomes 270x180,
        // and a 3-pixel side becomes 1.
        int w = Math.max(1, toTransform.getWidth() / SAMPLING), h = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        // The blurred quarter-size copy is the result; outWidth and outHeight are not used.
        return FastBlur.doBlur(small, radius, true);
    }

    @Override
    public String getId() {
        // Glide uses this as the cache key, so different radii never share a cached result.
        return "BlurTransformation(radius=" + radius + ")";
    }
}
