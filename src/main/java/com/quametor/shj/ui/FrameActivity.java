package com.quametor.shj.ui;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obrera.xiaorizi.activity.MainActivity;

/**
 * The other version's main frame is the app's main screen; its screens reach the shared image
 * loader through it (BaseActivity.getImageLoader), and the part pages turn the frame's part line.
 */
public class FrameActivity extends MainActivity {

    /**
     * Shows the picture with the given resource while it loads; 0 shows none.
     */
    public static void imageLoader(ImageView image, String imageurl, int loadingImage) {
        getImageLoader().displayImage(imageurl, image, new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(loadingImage).build());
    }

    /**
     * Loads the picture and tells the listener how it went.
     */
    public static void imageLoader(ImageView image, String imageurl, ImageLoadingListener listener) {
        getImageLoader().displayImage(imageurl, image, listener);
    }

    /**
     * Cancels any pending load into the view, then clears its picture and tag.
     */
    public static void clearImage(ImageView view) {
        getImageLoader().cancelDisplayTask(view);
        view.setImageDrawable(null);
        view.setTag(null);
    }

    public void changeline(int index) {
        mContentUi.mViewPager.setCurrentItem(index);
    }
}
