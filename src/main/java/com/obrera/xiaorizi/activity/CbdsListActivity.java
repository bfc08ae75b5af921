/*
 * Detail screen for one CbdsBean passed in the launching Intent under the key "item". createActors
 * reads it and hands it to CbdsListActivityUI.filldata. Clicks from the UI are routed through
 * things, where only the back button acts, closing the screen through AppNav.
 */
package com.obrera.xiaorizi.activity;

import android.os.Bundle;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;
import com.obrera.xiaorizi.ui.CbdsListActivityUI;

/**
 * 联盟商详情
 */
public class CbdsListActivity extends BaseActivity<CbdsListActivityUI> implements ClickPresenter {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActors() {
        super.createActors();
        // The extra must be a serialized CbdsBean; if it is absent, item is null and passed to
        // filldata unchanged.
        FindStoreFragmentResponse.CbdsBean item = (FindStoreFragmentResponse.CbdsBean) getIntent().getSerializableExtra("item");
        mContentUi.filldata(item);
    }

    @Override
    public CbdsListActivityUI createUI() {
        return new CbdsListActivityUI(this);
    }

    /**
     * A single listener, handed to the UI through getClickListener.
     */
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

    public void things(View view) {
        switch (view.getId()){
            case R.id.btn_left_back:
                getAppNav().finish();
                break;
            default:
                break;
        }
    }
}
