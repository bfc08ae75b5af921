/*
 * Crop view for a head photo. The picture fills the view centre-cropped, and onDraw paints a
 * translucent mask over everything outside a centred circle. CreatNewPhoto renders the current
 * image into a bitmap the size of the view and cuts out the square that bounds the circle. Both
 * use the radius method, so the mask and the saved crop match. mBitmap keeps the last bitmap that
 * was set, which rotation builds on and which the crop checks for.
 */
package com.obrera.xiaorizi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrera.xiaorizi.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Head photo cropper: shows the picture under a dark mask with a round window of diameter
 * widthScreen - 2 * mMaskPadding in the middle; CreatNewPhoto saves the part inside the window.
 */
public class OldCircleImageView extends ImageView {
    public int widthScreen;
    public int mMaskPadding;
    private Bitmap mBitmap;
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMask = new Path();

    public OldCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        widthScreen = context.getResources().getDisplayMetrics().widthPixels;
        mMaskPadding = DensityUtil.dp2px(context, 20);
        mMaskPaint.setColor(Color.argb(150, 0, 0, 0));
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Storing the bitmap before passing it on makes rotations add up: two calls of 90 give
        // 180.
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    /** Turns the picture by degrees (90 is clockwise). */
    public void setRotate(float degrees) {
        if (mBitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true));
    }

    private float radius() {
        // The radius is the smaller of the screen-based window and the view itself. A 1080 px
        // screen with 60 px padding gives 480, but a 600 px high view caps it at 300.
        return Math.min((widthScreen - 2 * mMaskPadding) / 2f, Math.min(getWidth(), getHeight()) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mMask.reset();
        // Inverse fill paints everything outside the circle and leaves the window clear.
        mMask.setFillType(Path.FillType.INVERSE_WINDING);
        mMask.addCircle(getWidth() / 2f, getHeight() / 2f, radius(), Path.Direction.CW);
        canvas.drawPath(mMask, mMaskPaint);
    }

    /** Saves the square around the round window as a JPEG in the cache folder; null on failure. */
    public String CreatNewPhoto() {
        int r = (int) radius();
        if (mBitmap == null || r <= 0) return null;
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shown);
        // Applying padding and the image matrix redraws the picture as it appears on screen, so
        // the crop matches what the user framed.
        c.translate(getPaddingLeft(), getPaddingTop());
        c.concat(getImageMatrix());
        getDrawable().draw(c);
        // r is at most half the view's smaller side, so this square stays inside the bitmap.
        Bitmap out = Bitmap.createBitmap(shown, getWidth() / 2 - r, getHeight() / 2 - r, 2 * r, 2 * r);
        // A timestamped name gives each save its own file in the app cache.
        File file = new File(getContext().getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
