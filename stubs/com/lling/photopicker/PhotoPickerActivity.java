// Stand-in for the outside lling photopicker library (not served): the lzy picker stand-in's album grid, a camera cell first when "is_show_camera"; one pick ("select_mode" 0) or up to "max_num", answered RESULT_OK with the paths in "picker_result".
package com.lling.photopicker;

import android.content.Intent;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

public class PhotoPickerActivity extends ImageGridActivity {
    public static final String KEY_RESULT = "picker_result";

    @Override
    protected void setUp() {
        multi = getIntent().getIntExtra("select_mode", 0) == 1;
        limit = getIntent().getIntExtra("max_num", 9);
        if (getIntent().getBooleanExtra("is_show_camera", false)) {
            cells.add(0, null);
        }
    }

    @Override
    protected void finishWith() {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : selected) {
            paths.add(item.path);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_RESULT, paths));
        finish();
    }
}
