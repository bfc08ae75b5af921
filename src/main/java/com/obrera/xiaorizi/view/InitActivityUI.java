/*
 * Builds the startup screen's view from the activity_init layout, finds the splash ImageView and,
 * when a saved splash file is on disk, loads it into that view with Glide.
 */
package com.obrera.xiaorizi.view;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.wman.sheep.common.utils.FileUtil;
import com.wman.sheep.mvp.view.AppDelegate;

import java.io.File;

public class InitActivityUI extends AppDelegate {
    /**
     * Null until initWidget assigns it.
     */
    public ImageView mSlapeImg;
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mSlapeImg = get(R.id.slape);
        // Show the locally stored splash image, if one has been saved
        if (FileUtil.checkFileExists(AppConfig.DEFAULT_SLAPE_FILE_PATH)) {
            // Glide is bound to the application context, not an activity, so this load is not tied
            // to this screen's lifecycle.
            Glide.with(AppContext.context()).load(new File(AppConfig.DEFAULT_SLAPE_FILE_PATH)).into(mSlapeImg);
        }
    }
}
