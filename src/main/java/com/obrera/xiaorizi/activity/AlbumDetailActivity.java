/*
 * Hosts AlbumDetailFragment in content_frame and hands it the serializable "info" extra. The
 * static datas field is shared by all instances: finish sets RESULT_OK when it is non-null and
 * has_liked is false, and onDestroy clears it.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.RankDetail;
import com.obrera.xiaorizi.entitys.ThemeResponse;
import com.obrera.xiaorizi.fragment.AlbumDetailFragment;
import com.obrera.xiaorizi.view.MainActivityUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

/**
 * 专辑详情
 */
public class AlbumDetailActivity extends BaseBackActivity<MainActivityUI> {

    public static RankDetail datas = null;

    @Override
    protected void initData() {
        // After recreation the restored fragment is already in place, so adding another would
        // stack two copies.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            return;
        }
        // The cast requires the extra to be this type; a missing extra passes null through to the
        // fragment.
        ThemeResponse.ThemedataBean.CurrentObjectsBean data = (ThemeResponse.ThemedataBean.CurrentObjectsBean) getIntent().getSerializableExtra("info");
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        Fragment fragment = new AlbumDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info",data);
        fragment.setArguments(bundle);
        trans.add(R.id.content_frame, fragment);
        trans.commit();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEventListener() {

    }

    @Override
    protected Class<MainActivityUI> getDelegateClass() {
        return MainActivityUI.class;
    }

    @Override
    public void finish() {
        // Otherwise no result is set and the caller receives RESULT_CANCELED by default.
        if(datas != null && !datas.has_liked){
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static value stops the next launch from reading a stale album.
        datas = null;
    }
}
