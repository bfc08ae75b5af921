/*
 * Hosts AlbumListFragment in the content_frame of the shared MainActivityUI layout and passes it
 * the "cid" string extra as a fragment argument.
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.AlbumListFragment;
import com.obrera.xiaorizi.view.MainActivityUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

/**
 *专辑列表
 */
public class AlbumListActivity extends BaseBackActivity<MainActivityUI> {

    @Override
    protected void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            return;
        }
        // A missing "cid" extra is passed on as null, without any check.
        String cid = getIntent().getStringExtra("cid");
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        Fragment fragment = new AlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid",cid);
        fragment.setArguments(bundle);
        // Added into the content_frame of MainActivityUI, unless a restored one is already there.
        trans.add(R.id.content_frame, fragment);
        trans.commit();
    }

    @Override
    protected void bindEventListener() {

    }

    /**
     * The raw Class return type matches MainActivityUI without a generic parameter.
     */
    @Override
    protected Class getDelegateClass() {
        return MainActivityUI.class;
    }
}
