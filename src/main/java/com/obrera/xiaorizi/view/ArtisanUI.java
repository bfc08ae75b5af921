/*
 * Binds the widgets of the activity_people layout into public fields that other code reads and
 * changes directly. Every field stays null until initWidget has run.
 */
package com.obrera.xiaorizi.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class ArtisanUI extends AppDelegate {
    public ImageView nback, nlike;
    public ImageView iv_like;

    public TextView tv_title, tvLike, tvComment;

    public LinearLayout llcontent;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_people;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        nback = get(R.id.nback);
        nlike = get(R.id.nlike);
        tv_title = get(R.id.tv_title);
        llcontent = get(R.id.article_content);
        tvComment = get(R.id.tv_comment);
        // Field names and ids differ here: tvLike is bound to tv_go and iv_like to iv_zan.
        tvLike = get(R.id.tv_go);
        iv_like = get(R.id.iv_zan);
    }
}
