/*
 * Binds a web view and its progress bar from the goods layout into public fields and hides the
 * share icon; this class loads no page itself.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.core.presenter.Presenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;

public class GoodsActivityUI extends BaseUI {
    public WebView web;
    public ProgressBar web_progress_bar;
    ImageView yshare;

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_goods, null);
    }

    @Override
    public void findViews() {
        web = (WebView) findViewById(R.id.webview);
        web_progress_bar = (ProgressBar) findViewById(R.id.web_progress_bar);
        yshare = (ImageView) findViewById(R.id.yshare);
        // The share icon is hidden as soon as it is found, and nothing in this class shows it
        // again.
        yshare.setVisibility(View.GONE);
    }

    @Override
    public void addListeners() {
    }

    public GoodsActivityUI(Presenter mContext) {
        super(mContext);
    }
}
