/*
 * Hosts a single WannaGoFragment inside content_frame, below a title bar with a back button.
 * initData puts the fragment in place and sends a list request for page "1", whose result it
 * ignores. Activity results are passed on to the fragment once it has been created through
 * getFragment.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.WannaGoFragment;
import com.obrera.xiaorizi.view.WannagoUI;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class WannagoActivity extends BaseBackActivity<WannagoUI> {

    @Override
    protected void initData() {
        // The class's simple name is the fragment tag, so a later lookup finds the same fragment.
        initFragment(WannagoActivity.this.getClass().getSimpleName());
        AppContext.getApi().getWanngoList("1", new JsonCallback(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
            }
        });
    }

    public void initFragment(String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment findresult = getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment already registered under this tag is attached again instead of added, so two
        // copies are not stacked in the container.
        if (findresult != null) {
            ft.attach(findresult);
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved.
            ft.commitAllowingStateLoss();
        } else {
            findresult = getFragment();
            ft.add(R.id.content_frame, findresult, tag);
            ft.commitAllowingStateLoss();
        }
    }

    private WannaGoFragment wannaGoFragment;

    public Fragment getFragment() {
        // The reference is kept so onActivityResult can pass results on to this fragment.
        wannaGoFragment = new WannaGoFragment();
        return wannaGoFragment;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("想去");
        getBaseTitleBar().setLeftBackButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimationActivity();
            }
        });
    }

    @Override
    protected Class<WannagoUI> getDelegateClass() {
        return WannagoUI.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wannaGoFragment != null) wannaGoFragment.onActivityResult(requestCode, resultCode, data);
    }
}
