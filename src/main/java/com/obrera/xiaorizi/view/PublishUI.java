/*
 * Holds one text view, et_content, looked up by id in initWidget from the publish layout; it is
 * null before that call.
 */
package com.obrera.xiaorizi.view;

import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class PublishUI extends AppDelegate {

    public TextView et_content;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_publish;
    }
    @Override
    public void initWidget() {
        super.initWidget();

        et_content = get(R.id.et_content);
    }


}
