/*
 * Map screen view holder: it inflates activity_mapshow and keeps the hosting activity along with
 * three strings that the caller passes in through getIntentData.
 */
package com.obrera.xiaorizi.ui;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public class MapActivityUI extends BaseUI {
    String address, city, wj;

    public MapActivityUI(Presenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(
                R.layout.activity_mapshow, null);
    }

    @Override
    public void findViews() {
        // Requires the presenter context to be a FragmentActivity; the cast throws otherwise.
        fragmentActivity = (FragmentActivity) mContext;
    }

    public void getIntentData(String address, String city, String wj) {
        this.address = address;
        this.city = city;
        this.wj = wj;
    }

    public FragmentActivity fragmentActivity;

    @Override
    public void addListeners() {
    }
}
