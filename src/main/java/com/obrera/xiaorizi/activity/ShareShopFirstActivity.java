/*
 * Entry point for sharing a shop. The share button checks login, then opens the photo picker for
 * up to nine photos with the camera offered. The picked paths are forwarded as the "imgs" extra to
 * RecommendShopActivity, and this screen closes so back navigation skips it.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.ShareShopFirstActivityUI;
import com.lling.photopicker.PhotoPickerActivity;

import java.util.ArrayList;

public class ShareShopFirstActivity extends BaseActivity implements ClickPresenter{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public ShareShopFirstActivityUI createUI() {
        return new ShareShopFirstActivityUI(this);
    }

    public void things(View v) {

        switch (v.getId()){
            case R.id.btn_left_back:
                finish();
                break;
            case R.id.share_go:
                // Users who are not logged in go to login instead of the picker.
                if (RuntimeContext.isLogin()) {
                    Intent intent = new Intent(ShareShopFirstActivity.this,
                            PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", true);
                    intent.putExtra("select_mode", 1);
                    // Nine is the grid limit that RecommendShopActivity keeps.
                    intent.putExtra("max_num", 9);
                    getAppNav().startActivityForResult(intent, 1);
                }else {
                    getAppNav().toLogin();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 1 is the picker opened above; its list becomes the grid list of the
            // next screen.
            if (requestCode == 1) {//相册选择图片
                ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                Intent intent = new Intent();
                intent.setClass(this, RecommendShopActivity.class);
                intent.putExtra("imgs", result);
                this.startActivity(intent);
                // Finishes so that going back from the recommendation form does not return here.
                finish();
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            things(v);
        }
    };

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

}
