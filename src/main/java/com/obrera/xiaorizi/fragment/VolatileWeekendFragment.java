/*
 * Shows a paged weekend list for the current city without a header. createActor remembers the city
 * it requested, and reload compares ids against it so a request is repeated only after a city
 * change. Taps lead to city selection, discover, user centre, a category list, or an event article
 * taken from the view's item tag. A network code of 1 ends the refresh.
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
import com.obrera.xiaorizi.activity.VolatileWeekendListActivity;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.VolatileWeekendResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.VolatileWeekendFragmentUI;

public class VolatileWeekendFragment extends BaseListFragment<VolatileWeekendFragmentUI, CustomActor, VolatileWeekendResponse> implements ClickPresenter, View.OnClickListener {

    CustomActor actor;
    CityBean cityBean;

    @Override
    public VolatileWeekendFragmentUI createUI() {
        return new VolatileWeekendFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(false));
    }

    @Override
    public CustomActor createActor() {
        String path = "http://api.app.example/volatile/weekend/";
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).
                setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        // The city read here is kept in cityBean, which reload uses as the basis for its change
        // test.
        cityBean = RuntimeContext.getCurrentCity();
        actor.addParam("city_id", cityBean.id + "");
        if(!actor.dbexecute()){
            actor.reExecute();
        }
        return actor;
    }

    @Override
    public void resultFromNet(VolatileWeekendResponse baseResponse) {
        super.resultFromNet(baseResponse);
        if(baseResponse.getCode() == 1){
            mContentUi.completeRefresh();
        }
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.btn_left_1:
                getAppNav().toSelectCity(MainActivity.MAIN_REQUEST_CODE);
                break;
            case R.id.btn_img_right_1://发现
                getAppNav().toDiscover();
                break;
            case R.id.btn_img_right_2://个人
                getAppNav().toUserCenter();
                break;

            // Category items open VolatileWeekendListActivity with the category id as a string and
            // its name as tag_title.
            case R.id.subscription_item:
                VolatileWeekendResponse.CategoriesBean bean= (VolatileWeekendResponse.CategoriesBean)v.getTag();
                Intent intent2=new Intent();
                intent2.putExtra("tag_id",""+bean.getId());
                intent2.putExtra("tag_title",bean.getName());
                intent2.setClass(mContext, VolatileWeekendListActivity.class);
                getAppNav().startActivity(intent2);
                break;
            default:
                // Any other view opens EventArticleActivity only when it carries an
                // EventArticleBean under R.id.item_tag.
                if(v.getTag(R.id.item_tag)!=null){
                    intent = new Intent(mContext, EventArticleActivity.class);
                    intent.putExtra("item", (EventArticleBean) v.getTag(R.id.item_tag));
                    getAppNav().startActivity(intent);
                }
                
                break;
        }
    }

    @Override
    public void reload() {
        if (mContentUi != null && actor != null) {
            mContentUi.setActoinBar();//主页设置
            // completeRefresh runs on every reload before the city check, so the refresh indicator
            // stops even when no new request follows.
            mContentUi.completeRefresh();
            CityBean cityBean = RuntimeContext.getCurrentCity();
            // A request is sent again only when the current city's id differs from the remembered
            // one, which it then replaces. For example, remembered id 3 and current id 7 cause a
            // request for 7.
            if (cityBean != null && this.cityBean.id != cityBean.id) {
                this.cityBean = cityBean;
                actor.addParam("city_id", String.valueOf(this.cityBean.id));
                if(!actor.dbexecute()){
                    actor.reExecute();
                }
            }
        }
    }

}
