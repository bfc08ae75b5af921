/*
 * Shows the web page named by the "url" extra in a WebView. For pages that are not ads, it adds
 * like and share buttons and fetches a short link for sharing; ads show only their title. Tapping
 * like calls the add or delete API, and islike and the icon change only when the server returns
 * code 1. If like was tapped, finish returns RESULT_OK with "iscancel" set to !islike so the
 * caller can update its list.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.util.ThirdShareUtils;
import com.obrera.xiaorizi.util.WeiXinShareUtil;
import com.obrera.xiaorizi.view.WebInfoUI;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class WebInfoActivity extends BaseBackActivity<WebInfoUI> {

    private WebView web;
    String url, img, title, shortUrl, id, shareurl;
    boolean islike;
    /**
     * Set on any like tap, even one that leads to login, so finish then reports the current like
     * state.
     */
    private boolean clickLike;


    @Override
    protected void bindEventListener() {
        web = (WebView) mViewDelegate.get(R.id.webview);
        // Stays visible until the WebView's onPageFinished callback hides it.
        showLoadingView();
        getBaseTitleBar().setLeftBackButton("", this);

    }

    @Override
    protected Class<WebInfoUI> getDelegateClass() {
        return WebInfoUI.class;
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        shareurl = getIntent().getStringExtra("shareurl");
        // The caller's like state chooses the first right icon and whether a tap adds or deletes.
        islike = getIntent().getBooleanExtra("islike", false);
        boolean isAds = getIntent().getBooleanExtra("isAds", false);
        setWeb(web);
        web.loadUrl(url);
        // Ads skip the short link lookup and the like and share buttons, and show the title
        // instead.
        if (!isAds) {
            getShortUrl();
            getBaseTitleBar().setRightIcon1Button(islike ? R.mipmap.ncollect_2 : R.mipmap.ncollect_3, this);
            getBaseTitleBar().setRightIcon2Button(R.mipmap.nshare_3, this);
        } else {
            getBaseTitleBar().setCenterTitle(title);
        }
    }

    private void getShortUrl() {
        AppContext.getApi().getShortUrl(shareurl, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The first element of the "urls" array supplies "url_short". Any parse error
                    // leaves shortUrl unchanged, and sharing still goes ahead with that value.
                    JSONObject js = (JSONObject) new JSONObject(s).getJSONArray("urls").get(0);
                    shortUrl = js.getString("url_short");
                } catch (Exception e) {
                }
            }
        });
    }

    public void setWeb(WebView wv) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setBuiltInZoomControls(false);

        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setNeedInitialFocus(true);

        wv.getSettings().setLoadsImagesAutomatically(true);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded in this same WebView instead of being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_back:
                finishAnimationActivity();
                break;
            case R.id.btn_img_right_1:
                clickLike = true;
                if (SharePrefrenUtil.isLogin()) {
                    // The toggle follows the current islike value, which changes only after the
                    // server confirms.
                    if (islike) {
                        deleteLike(id);
                    } else {
                        addLike(id);
                    }
                } else {
                    startActivity(new Intent(WebInfoActivity.this, LoginActivity.class));
                }
                break;
            case R.id.btn_img_right_2:
                // Sharing needs shareurl. shortUrl may still be null if the lookup has not
                // finished or has failed.
                if (!TextUtil.isEmpty(shareurl)) {

                    ThirdShareUtils thirdShareUtils = new ThirdShareUtils(this);
                    thirdShareUtils.fenxiang(title, img, shortUrl, "", shareurl,new WeiXinShareUtil(this));
                }
                break;
        }
    }

    private void deleteLike(String s) {

        AppContext.getApi().deletLike(s, BaseActivity.ROOT_TYPE_ARTICLE, new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity info = (BaseEntity) o;
                // Code 1 counts as success; any other code leaves islike as it was and shows a
                // failure toast.
                if (info.getCode() == 1) {
                    islike = false;
                    getBaseTitleBar().setRightIcon1Button(R.mipmap.ncollect_3, WebInfoActivity.this);

                } else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });
    }

    public void addLike(String s) {

        AppContext.getApi().addLike(s, BaseActivity.ROOT_TYPE_ARTICLE, new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity info = (BaseEntity) o;
                if (info.getCode() == 1) {
                    islike = true;
                    getBaseTitleBar().setRightIcon1Button(R.mipmap.ncollect_2, WebInfoActivity.this);
                } else {
                    ToastUtil.showTextToast("操作失败");
                }
            }
        });
    }

    @Override
    public void finish() {
        if (clickLike) {
            Intent is = new Intent();
            // iscancel is true when the item ends up not liked, whatever its state was at start.
            is.putExtra("iscancel", !islike);
            setResult(RESULT_OK, is);
        }
        super.finish();
    }
}
