/*
 * Binds the comment layout's input, send button, list, refresh container and tv_nodata text into
 * public fields. It then sets the colours of the refresh indicator.
 */
package com.obrera.xiaorizi.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class CommentUI extends AppDelegate {

    public EditText et_send;
    public Button btn_send;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout sw;
    public TextView tvdata;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        et_send = get(R.id.et_send);
        btn_send = get(R.id.btn);
        recyclerView = get(R.id.recyclerView);
        sw = get(R.id.sw);
        // sw is only assigned on the line above, so this call must come after it or it would hit a
        // null reference. The four colours are used in turn while refreshing.
        sw.setColorSchemeResources(R.color.base_swiperefresh_color1,
                R.color.base_swiperefresh_color2,
                R.color.base_swiperefresh_color3,
                R.color.base_swiperefresh_color4);
        // tvdata is bound to the tv_nodata id.
        tvdata = get(R.id.tv_nodata);

    }
}
