/*
 * Hosts the live-house screen and lets the user switch its city. The right-hand action-bar button
 * opens LHSelectCityActivity in "city" mode with request code 0. onActivityResult stores the
 * picked city name and id in PerfHelper, puts the name on the button and reloads the findresult
 * view.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.view.View;

import com.core.presenter.ClickPresenter;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.ui.LiveHouseActivityUI;
import com.obrera.xiaorizi.utils.PerfHelper;

public class LiveHouseActivity extends BaseActivity<LiveHouseActivityUI> implements ClickPresenter {


    @Override
    public LiveHouseActivityUI createUI() {
        return new LiveHouseActivityUI(this);
    }

    @Override
    public void createActors() {

    }

    @Override
    public View.OnClickListener getClickListener() {

        return clickListener;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            things(v);
        }
    };


    public void things(View view) {
        switch (view.getId()) {
            case R.id.btn_left_back:
                finish();
                break;
            case R.id.btn_right_2:
                Intent intent = new Intent();
                intent.setClass(this, LHSelectCityActivity.class);
                intent.putExtra("lhtype", "city");
                // Request code 0 ties the picker's reply to case 0 in onActivityResult.
                getAppNav().startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker can finish without setting a result, in which case data is null and nothing
        // changes.
        if (data == null) {
            return;
        }
        switch (requestCode) {

            case 0:
                String txt = data.getStringExtra("result");// 获取传回来的城市名
                // An empty name leaves the stored city, the button label and the list as they
                // were.
                if (!txt.equals("")) {
                    // The name and id are saved under the "livehousecity" and "livehousecityid"
                    // keys before the reload.
                    PerfHelper.setInfo("livehousecity", txt);
                    mContentUi.mActionbar.setRight2Button(txt, clickListener);
                    String city = data.getStringExtra("number");// 获取传回来的城市 id
                    PerfHelper.setInfo("livehousecityid", city);
                    mContentUi.findresult.reload();
                }
                break;
        }
    }


}
