/*
 * Deprecated weekend list that uses a FunFragmentActor on the same weekend path as
 * VolatileWeekendFragment and requests the current city's id from createActor. The city is
 * remembered, and reload re-requests only when the current city's id differs. Header taps open a
 * web page for article types or an event article for event types; tagged list items open event
 * articles. A network code of 1 ends the refresh.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.view.View;

import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.EventArticleActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.activity.ShareShopFirstActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.FunFragmentActor;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.FunFragmentResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.WeekFragmentUI;
import com.obrera.xiaorizi.ui.holder.HomeListItemViewHolder;

@Deprecated
public class WeekFragment extends BaseListFragment<WeekFragmentUI, CustomActor, FunFragmentResponse> implements ClickPresenter, View.OnClickListener {

    /**
     * createActor returns this field while the generic parameter is CustomActor, which the
     * language allows only because FunFragmentActor is a CustomActor subtype.
     */
    FunFragmentActor actor;
    CityBean cityBean;

    @Override
    public WeekFragmentUI createUI() {
        // The header is shown only when the fragment has no arguments; any arguments bundle turns
        // it off.
        if(getArguments() == null){
            return new WeekFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(true));
        }else{
            return new WeekFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
        }
    }

    @Override
    public FunFragmentActor createActor() {
        String path = "http://api.app.example/volatile/weekend/";
        actor = new FunFragmentActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).
                setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        cityBean = RuntimeContext.getCurrentCity();
        actor.addParam("city_id", String.valueOf(cityBean.id));
        if(!actor.dbexecute()){
            actor.reExecute();
        }
        return actor;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left_1:
                getAppNav().toSelectCity(MainActivity.MAIN_REQUEST_CODE);
                break;
            case R.id.btn_right_1:
                Intent intent=new Intent(mContext, ShareShopFirstActivity.class);
                getAppNav().startActivity(intent);
                break;
            case R.id.home_fun_header_item:
                FunFragmentResponse.HeadBean item = (FunFragmentResponse.HeadBean)v.getTag();

                // Article headers open WebInfoActivity, with the url also sent as shareurl. Event
                // headers open EventArticleActivity with a bean that holds only the id and
                // article_flag set to "article". Other root types do nothing.
                if(HomeListItemViewHolder.ROOT_TYPE_ARTICLE == item.root_type){
                    Intent intent2=new Intent();
                    intent2.setClass(mContext,WebInfoActivity.class);
                    intent2.putExtra("id",""+item.getId());
                    intent2.putExtra("url",item.url);
                    intent2.putExtra("img",item.img);
                    intent2.putExtra("title",item.title);
                    intent2.putExtra("shareurl",item.getUrl());
                    getAppNav().startActivity(intent2);
                }else if(HomeListItemViewHolder.ROOT_TYPE_EVENT == item.root_type){
                    Intent intent2 = new Intent();
                    EventArticleBean eventArticleBean = new EventArticleBean();
                    eventArticleBean.id = item.id;
                    intent2.setClass(mContext, EventArticleActivity.class);
                    intent2.putExtra("article_flag","article");
                    intent2.putExtra("item", eventArticleBean);
                    // This branch starts the activity through the fragment's own startActivity,
                    // while the other branches use getAppNav.
                    startActivity(intent2);
                }
                break;
            default:
                if(v.getTag(R.id.item_tag) != null){
                    Intent intent1 = new Intent(mContext, EventArticleActivity.class);
                    intent1.putExtra("item", (EventArticleBean) v.getTag(R.id.item_tag));
                    getAppNav().startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void reload() {
        if(mContentUi != null && actor != null) {
            mContentUi.setActoinBar();//主页设置
            CityBean cityBean = RuntimeContext.getCurrentCity();
            // A request is sent again only for a city whose id differs from the remembered one;
            // for example, remembered id 1 and current id 4 store 4 and re-request.
            if(cityBean != null && this.cityBean.id != cityBean.id) {
                this.cityBean = cityBean;

                actor.addParam("city_id", String.valueOf(this.cityBean.id));
                if(!actor.dbexecute()){
                    actor.reExecute();
                }
            }
        }
    }

    @Override
    public void resultFromNet(FunFragmentResponse baseResponse) {
        super.resultFromNet(baseResponse);
        // Only code 1 stops the refresh indicator.
        if(baseResponse.getCode() == 1){
            mContentUi.completeRefresh();
        }
    }
}
