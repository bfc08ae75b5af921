/*
 * Searches shops in the current city by keyword and keeps a history of past keywords in
 * preferences. createActor builds a paging shop request for the city with search=1 and fills the
 * history list from getData. Clicking a history entry or calling beginSearch saves the keyword,
 * encodes it, clears the list and runs the request again. Clicking the input field shows the
 * history panel, and clicking a result row opens that item.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.core.model.BaseActor;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.FindStoreFragmentActor;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.SearchResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.presenter.SearchFragmentPresenter;
import com.obrera.xiaorizi.ui.fragment.SearchFragmentUI;
import com.obrera.xiaorizi.utils.PerfHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseListFragment<SearchFragmentUI, CustomActor, SearchResponse> implements SearchFragmentPresenter, View.OnClickListener {

    /**
     * Preference key for the keyword history, stored as one string in the form "##new####older##",
     * newest first.
     */
    public static String CACHE_HISTROY_KEYWORDS = "cache_histroy_keywords";

    @Override
    public SearchFragmentUI createUI() {
        return new SearchFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }

    CustomActor actor;

    CityBean cityBean;
    @Override
    public CustomActor createActor() {
        cityBean = RuntimeContext.getCurrentCity();
        String path = "http://apiv2.app-api.example/shop";
        actor = new FindStoreFragmentActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(false).setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        cityBean = RuntimeContext.getCurrentCity();
        // The city is read once here, so later searches keep this city_id.
        actor.addParam("city_id",String.valueOf(cityBean.id));
        actor.addParam("search","1");
        // History is shown as soon as the actor exists, before any search has run.
        mContentUi.fillHistroyData(getData());
        return actor;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Focusing the input field shows the history panel again.
            case R.id.txt_input:
                mContentUi.search_keywords_content.setVisibility(View.VISIBLE);
                break;
            case R.id.listitem_itemsimple:
                getAppNav().toArticle((Serializable) v.getTag());
                break;
            // A history entry is searched at once: the panel and keyboard are hidden, the word is
            // put into the input box, and beginSearch runs.
            case R.id.subscription_item:
                mContentUi.hideEmptyView();
                TextView tv = (TextView) v;
                String word = tv.getText().toString();
                mContentUi.search_keywords_content.setVisibility(View.GONE);
                InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                mContentUi.setSearchText(word);
                beginSearch(word);
                break;
            case R.id.btn_back:
                InputMethodManager imm3 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                getAppNav().finish();
                break;
        }
    }

    @Override
    public void beginSearch(String keywords) {
        String oldkeys = PerfHelper.getStringData(CACHE_HISTROY_KEYWORDS);
        // Any earlier copy of the keyword is removed and the keyword is put in front, so repeats
        // move to the top. Example: "##a####b##" with the search "b" becomes "##a##" and then
        // "##b####a##".
        oldkeys = oldkeys.replace("##"+keywords+"##","");
        oldkeys = "##"+keywords+"##"+oldkeys;
        PerfHelper.setInfo(CACHE_HISTROY_KEYWORDS, oldkeys);
        try {
            // The keyword is URL-encoded as UTF-8 before it is sent. Java guarantees UTF-8
            // support, so the catch block does not run in practice.
            actor.addParam("keywords", URLEncoder.encode(keywords, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The old results are cleared before the request runs again, so the new results are not
        // added below them.
        mContentUi.cleanAll();
        actor.reExecute();
    }

    /**
     * 获得缓存中的数据
     *
     * @return 数据
     */
    public List<String> getData() {
        List<String> data = new ArrayList<>();
        String oldkeys = PerfHelper.getStringData(CACHE_HISTROY_KEYWORDS);
        if (!"".equals(oldkeys)) {
            // Splitting on "####" leaves stray '#' marks only on the first and last pieces, and
            // those are stripped. Example: "##b####a##" splits into "##b" and "a##", which become
            // "b" and "a".
            String[] keys = oldkeys.split("####");
            if (keys.length >= 1) {
                for (int i = 0;i<keys.length;i++){
                    data.add(keys[i].replace("#",""));
                }
            }
        }
        return data;
    }
}
