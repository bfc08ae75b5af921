/*
 * Shows a paged shop list with a header for the current city and routes taps to city selection,
 * discover, user centre, topic, tag list, web page or article screens. The first request goes out
 * from createActor only when a current city exists, and that city is remembered in cityBean.
 * reload re-requests only when the current city has changed from the remembered one. onResume
 * re-requests when the Article_Like_Delete preference is "1", and dataReload always uses the
 * current city. A network code of 1 ends the refresh.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.view.View;

import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ArticleActivity;
import com.obrera.xiaorizi.activity.FragmentsActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;
import com.obrera.xiaorizi.actor.entitys.VolatileShopResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.VolatileShopFragmentUI;
import com.obrera.xiaorizi.ui.holder.HomeListItemViewHolder;
import com.obrera.xiaorizi.utils.PerfHelper;

public class VolatileShopFragment extends BaseListFragment<VolatileShopFragmentUI, CustomActor, VolatileShopResponse> implements ClickPresenter, View.OnClickListener {

    CustomActor actor;
    /**
     * City of the last request made through createActor or reload; reload compares ids against it
     * to skip repeat requests for the same city.
     */
    CityBean cityBean;

    @Override
    public VolatileShopFragmentUI createUI() {
        return new VolatileShopFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(true));
    }

    @Override
    public CustomActor createActor() {
        String path = "http://api.app.example/volatile/fineshop/";
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).
                setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        cityBean = RuntimeContext.getCurrentCity();
        // With no current city, no city_id is added and no request is sent here; the actor is
        // still returned.
        if(cityBean != null) {
            actor.addParam("city_id", cityBean.id + "");
            if(!actor.dbexecute()){
                actor.reExecute();
            }
        }
        return actor;
    }

    @Override
    public void resultFromNet(VolatileShopResponse baseResponse) {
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
            // The tapped article's id, title, content, image and root type are copied into a
            // ThemesBean, because that is the type toTagTopic takes.
            case R.id.listitem_findshopsec:
                ArticleBean articleBean= (ArticleBean)v.getTag();
                FindStoreFragmentResponse.ThemesBean themesBean=new FindStoreFragmentResponse.ThemesBean();
                themesBean.id=articleBean.id;
                themesBean.title=articleBean.title;
                themesBean.content=articleBean.content;
                themesBean.img=articleBean.img;
                themesBean.root_type=articleBean.root_type;
                getAppNav().toTagTopic(themesBean);
                break;
            case R.id.subscription_item:
                VolatileShopResponse.CategoriesBean bean= (VolatileShopResponse.CategoriesBean)v.getTag();
                intent=new Intent();
                intent.putExtra("UI","TagListActivityUI");
                intent.putExtra("tag_id",""+bean.getId());
                intent.putExtra("tag_name",bean.getName());
                intent.setClass(mContext,FragmentsActivity.class);
                getAppNav().startActivity(intent);
                break;
            case R.id.home_fun_header_item:
                //header 跳转
                VolatileShopResponse.HeadBean item= (VolatileShopResponse.HeadBean) v.getTag();
                // Only header items whose root type equals ROOT_TYPE_ARTICLE open a page, and all
                // other types do nothing. The item's url is sent both as url and as shareurl.
                if (HomeListItemViewHolder.ROOT_TYPE_ARTICLE == item.getRoot_type()) {
                    intent = new Intent();
                    intent.setClass(mContext, WebInfoActivity.class);
                    intent.putExtra("id", "" + item.getId());
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("img", item.getImg());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("shareurl", item.getUrl());
                    getAppNav().startActivity(intent);
                }
                break;
            default:
                // Any other view opens ArticleActivity only when it carries an ArticleBean under
                // R.id.item_tag; views without that tag are ignored.
                if (v.getTag(R.id.item_tag) != null) {
                    Intent intent2 = new Intent(mContext, ArticleActivity.class);
                    intent2.putExtra("item", (ArticleBean) v.getTag(R.id.item_tag));
                    getAppNav().startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Article_Like_Delete works as a one-shot flag: "1" triggers dataReload and is then set
        // back to "0", so the reload happens once.
        String if_data_change = PerfHelper.getStringData("Article_Like_Delete");
        if(if_data_change.equals("1")){
            dataReload();
            PerfHelper.setInfo("Article_Like_Delete","0");
        }
    }

    /**
     * Re-requests with the current city's id every time it is called, without comparing against
     * cityBean or updating it.
     */
    public void dataReload(){
        if(mContentUi != null && actor != null){
            CityBean cityBean = RuntimeContext.getCurrentCity();
            if(cityBean != null) {
                actor.addParam("city_id", String.valueOf(cityBean.id));
                if(!actor.dbexecute()){
                    actor.reExecute();
                }
            }
        }
    }

    @Override
    public void reload() {
        if(mContentUi != null && actor != null) {
            mContentUi.setActoinBar();//主页设置
            CityBean cityBean = RuntimeContext.getCurrentCity();
            // A request is sent only when a current city exists and either no city was remembered
            // or the ids differ. For example, remembered id 2 and current id 2 only refresh the
            // action bar, while current id 5 is stored and re-requested.
            if(cityBean!=null&&(this.cityBean==null||this.cityBean.id!=cityBean.id)) {
                this.cityBean = cityBean;
                actor.addParam("city_id", String.valueOf(this.cityBean.id));
                if(!actor.dbexecute()){
                    actor.reExecute();
                }
            }
        }
    }
}
