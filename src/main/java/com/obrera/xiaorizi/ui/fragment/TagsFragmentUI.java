/*
 * Shows every tag in a grid, with a loading indicator and a titled action bar. The presenter
 * passes the tag list to fillData, which wraps it in a new GridAdapter, and toggles the indicator
 * with showLoading and hideLoading. A tap on a grid cell is forwarded to the presenter's click
 * listener as if the cell view itself were clicked, so tag cells and the back button share one
 * handler. fillData and the loading methods use views looked up in findViews.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.TagsResponse;
import com.obrera.xiaorizi.adapter.GridAdapter;
import com.obrera.xiaorizi.view.CActionBar;

import java.util.List;

/**
 * 所有标签列表
 */

public class TagsFragmentUI extends BaseUI<ClickPresenter> {
    public GridView find_tags_gridview;
    View loading;
    CActionBar cActionBar;

    public TagsFragmentUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.tags_list_ui,null);
    }

    @Override
    public void findViews() {
        find_tags_gridview = (GridView)findViewById(R.id.find_tags_gridview);
        loading = findViewById(R.id.loading);
        cActionBar = (CActionBar) findViewById(R.id.layout_action_bar);
        setActoinBar();
        find_tags_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position and id are dropped, so the presenter gets only the cell view.
                mPresenter.getClickListener().onClick(view);
            }
        });
    }

    public void setActoinBar(){
        if(cActionBar != null) {
            cActionBar.setLeftBackButton("", mPresenter.getClickListener());
            cActionBar.setCenterTitle(mContext.getString(R.string.title_tags));
        }
    }

    @Override
    public void addListeners() {

    }

    public void fillData(List<TagsResponse.Tag> tags) {
        // Each call builds a new adapter, so the grid shows exactly the latest list.
        find_tags_gridview.setAdapter(new GridAdapter(tags,mContext));
    }

    public void showLoading(){
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading(){
        loading.setVisibility(View.GONE);
    }
}
