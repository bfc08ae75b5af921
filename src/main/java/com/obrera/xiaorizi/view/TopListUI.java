/*
 * Finds the widgets of the ranking screen's layout and exposes them through public fields for the
 * calling code to fill with data and wire up. initWidget reads two sections built from the same
 * child ids, one titled for Beijing and one for nationwide, each with a title, list and "more"
 * button. It also reads a shop list, the title bar and a pull-to-refresh container. Every field
 * stays null until initWidget runs.
 */
package com.obrera.xiaorizi.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.widget.ListView4ScrollView;
import com.wman.sheep.mvp.view.AppDelegate;
import com.wman.sheep.widget.BaseTitleBar;

public class TopListUI extends AppDelegate {
    public BaseTitleBar mtitlebar;
    public ListView4ScrollView lv;
    public Button btnMore;
    public View viewAll;
    public View viewCurrent;
    public TextView tvCity;
    public TextView tvall;
    public ListView4ScrollView lvall;
    public Button btnMores;
    public ListView4ScrollView lvshops;
    public SwipeRefreshLayout sw;



    public TopListUI() {
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_toplist;
    }

    public void initWidget() {
        super.initWidget();

        mtitlebar = get(R.id.action_bar);
        viewCurrent = get(R.id.shop_list);
        // Lookups go through viewCurrent rather than get because both sections hold views with
        // these same ids. A search from the root would reach only the first match.
        tvCity = (TextView) viewCurrent.findViewById(R.id.tv_title);
        tvCity.setText("北京小店 TOP1");
        lv = (ListView4ScrollView) viewCurrent.findViewById(R.id.lv);
        btnMore = (Button) viewCurrent.findViewById(R.id.btn_more);
        btnMore.setText("查看北京TOP10>");


        viewAll = get(R.id.shop_all);
        tvall = (TextView) viewAll.findViewById(R.id.tv_title);
        tvall.setText("全国小店 TOP1");
        lvall = (ListView4ScrollView) viewAll.findViewById(R.id.lv);
        btnMores = (Button) viewAll.findViewById(R.id.btn_more);
        btnMores.setText("查看全国TOP10>");

        // Unlike the section lists, lvshops is found from the root.
        lvshops = get(R.id.lv_list);
        mtitlebar.setCenterTitle("榜单");


        sw = get(R.id.sw);
        //设置刷新时动画的颜色
        sw.setColorSchemeResources(R.color.base_swiperefresh_color1, R.color.base_swiperefresh_color2, R.color.base_swiperefresh_color3, R.color.base_swiperefresh_color4);
    }

}
