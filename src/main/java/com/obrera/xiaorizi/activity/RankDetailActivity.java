/*
 * Screen without a title bar that hosts a single RankDetailFragment in content_frame, reusing the
 * MainActivityUI layout delegate.
 */
package com.obrera.xiaorizi.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.RankDetailFragment;
import com.obrera.xiaorizi.view.MainActivityUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

public class RankDetailActivity extends BaseBackActivity<MainActivityUI> {
    @Override
    protected void initData() {
        this.initFragment();
    }
    private void initFragment(){
        // When the fragment manager has already restored a fragment into the frame, for example
        // after recreation, adding another would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            return;
        }
        FragmentTransaction trans = getSupportFragmentManager()
                .beginTransaction();
        Fragment mContent = new RankDetailFragment();
        trans.add(R.id.content_frame, mContent);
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
}
