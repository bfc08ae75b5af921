/*
 * Names the city-selection layout and, in initWidget, binds its remackcity text view and
 * search_item_content container to public fields for the owning screen to fill.
 */
package com.obrera.xiaorizi.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class SelectCityUI extends AppDelegate {

    public TextView remackcity;
    public LinearLayout search_item_content;
    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_selectcity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        remackcity=get(R.id.remackcity);
        search_item_content=get(R.id.search_item_content);

    }
}
