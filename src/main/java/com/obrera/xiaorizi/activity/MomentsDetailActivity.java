/*
 * Shows one moment's details by placing a MomentsDetailFragment in content_frame and handing it
 * the "time" extra, reusing the MainActivityUI layout. The join button opens
 * PublishCommentActivity with request code 130 and the static root_id when logged in, otherwise
 * LoginActivity. A result code of 120 from that screen refreshes the fragment.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.fragment.MomentsDetailFragment;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.MainActivityUI;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

/**

 * 动态详情

 */

public class MomentsDetailActivity extends BaseBackActivity<MainActivityUI> {
    public static int root_id;
    MomentsDetailFragment fragment;

    @Override
    protected void initData() {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the fragment, so it is reused instead
        // of adding a second copy.
        if (fm.findFragmentById(R.id.content_frame) != null) {
            fragment = (MomentsDetailFragment) fm.findFragmentById(R.id.content_frame);
            return;
        }
        FragmentTransaction trans = fm.beginTransaction();
        fragment = new MomentsDetailFragment();

        Bundle b = new Bundle();
        // Forwarded unchanged; it is null if the launching intent did not supply it.
        b.putString("time", getIntent().getStringExtra("time"));
        fragment.setArguments(b);
        trans.add(R.id.content_frame, fragment);

        trans.commit();

    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.jion_moments.setVisibility(View.VISIBLE);
        mViewDelegate.setOnClickListener(this, R.id.jion_moments);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.jion_moments:
                UmengUtils.onEvent(mContext, "moment_jion");
                if (SharePrefrenUtil
                        .isLogin()) {
                    Intent intent = new Intent(this, PublishCommentActivity.class);
                    intent.putExtra("root_id", root_id);
                    // Request code 130 is matched in onActivityResult.
                    startAnimationActivityForResult(intent, 130);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startAnimationActivity(intent);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected Class<MainActivityUI> getDelegateClass() {
        return MainActivityUI.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects request code 130 but result code 120, the same result code MomentsActivity
        // checks.
        if (requestCode == 130 && resultCode == 120) {
            fragment.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
