/*
 * Runs the home screen: a paged list with a header, loaded for the current city, plus click
 * routing for the action bar, essay entries, category shortcuts and list items. createActor first
 * turns launch arguments into preference flags for the daily-words number, then requests home data
 * with city_id, calling dbexecute and falling back to reExecute. reload fetches again only when
 * the current city changed, while dataReload fetches whenever a current city exists. onResume
 * calls dataReload after a date item was opened or when the "Article_Like_Delete" preference is
 * "1".
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.view.View;

import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.DayWordsActivity;
import com.obrera.xiaorizi.activity.GoodsActivity;
import com.obrera.xiaorizi.activity.LiveHouseActivity;
import com.obrera.xiaorizi.activity.MainActivity;
import com.obrera.xiaorizi.activity.RecommendShopActivity;
import com.obrera.xiaorizi.activity.ShareShopFirstActivity;
import com.obrera.xiaorizi.activity.TopsActivity;
import com.obrera.xiaorizi.activity.WebInfoActivity;
import com.obrera.xiaorizi.activity.WeekendActivity;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.DayBean;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;
import com.obrera.xiaorizi.actor.entitys.HomeList;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.NewHomeFragmentUI;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.lling.photopicker.PhotoPickerActivity;

import java.util.ArrayList;

public class NewHomeFragment extends BaseListFragment<NewHomeFragmentUI, CustomActor, HomeList> implements ClickPresenter, View.OnClickListener {

    @Override
    public NewHomeFragmentUI createUI() {
        return new NewHomeFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(true));
    }

    /**
     * Built once in createActor; reload and dataReload reuse it by changing city_id and running it
     * again.
     */
    CustomActor actor;
    /**
     * City of the loaded data; reload compares its id with the current city to decide whether to
     * fetch.
     */
    CityBean cityBean;
    @Override
    public CustomActor createActor() {
        // Runs first, so the day flags are stored before the request starts.
        getArgument();
        String path = "http://api.example/other/home/";
        actor =  new CustomActor<>(BaseActor.ModelOptions.buildModelOption(path)
                .setUseDBCacheEnable(true).setUseSplitPageEnable(true)
                .setPageStart(1));
        actor.setmActorCall(this);
        cityBean = RuntimeContext.getCurrentCity();
        actor.addParam("city_id",String.valueOf(cityBean.id));
        if (!actor.dbexecute()) {
            actor.reExecute();
        }
        return actor;
    }
    String dayNum;String dayID;
    /**
     * Does nothing without arguments. A dayNum of "0" sets dayNumShow "0" and clears dayNum.
     * Otherwise a dayID unlike the stored "EVERYDAYID" sets dayNumShow "1", stores dayNum and
     * remembers the ID, while a repeated ID hides it again. E.g. stored ID "7", arguments dayID
     * "8" and dayNum "3" give dayNumShow "1" and dayNum "3". A later launch with dayID "8" gives
     * dayNumShow "0".
     */
    public void getArgument()
    {
        if (getArguments() != null) {
            dayNum = getArguments().getString("dayNum");
            dayID = getArguments().getString("dayID");
            if(dayNum.equals("0"))
            {
                PerfHelper.setInfo("dayNumShow","0");
                PerfHelper.setInfo("dayNum","");
            }
            else if(!dayID.equals(PerfHelper.getStringData("EVERYDAYID")))
            {
                PerfHelper.setInfo("dayNumShow","1");
                PerfHelper.setInfo("dayNum",dayNum);
                PerfHelper.setInfo("EVERYDAYID",dayID);

            }
            else {
                PerfHelper.setInfo("dayNumShow","0");
                PerfHelper.setInfo("dayNum","");
            }
        }
    }
    @Override
    public void resultFromNet(HomeList baseResponse) {
        super.resultFromNet(baseResponse);
    }

    /**
     * super.reload is not called. After the action bar is refreshed, a fetch happens only if the
     * city id differs: switching from city 1 to 2 fetches again, while staying on 1 does not.
     */
    @Override
    public void reload() {
        if (mContentUi != null && actor != null) {
            mContentUi.setActoinBar();
            CityBean cur = RuntimeContext.getCurrentCity();
            if (cur != null && cityBean.id != cur.id) {
                cityBean = cur;
                actor.addParam("city_id",String.valueOf(cityBean.id));
                if (!actor.dbexecute()) {
                    actor.reExecute();
                }
            }
        }
    }
    /**
     * Same steps as reload without the city comparison, so it fetches even when the city is
     * unchanged; onResume relies on this to pick up new data.
     */
    public void dataReload() {
        if (mContentUi != null && actor != null) {
            mContentUi.setActoinBar();
            CityBean cur = RuntimeContext.getCurrentCity();
            if (cur != null) {
                cityBean = cur;
                actor.addParam("city_id",String.valueOf(cityBean.id));
                if (!actor.dbexecute()) {
                    actor.reExecute();
                }
            }
        }
    }
    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10002: images picked for a shop recommendation
        if (data != null && requestCode == 10002) {
            // Reached only for request 10002 with a non-null Intent; the picked paths are passed
            // on as "imgs".
            ArrayList<String> result = data.getStringArrayListExtra("picker_result");
            Intent intent = new Intent();
            intent.setClass(mContext, RecommendShopActivity.class);
            intent.putExtra("imgs",result);
            startActivity(intent);
        }
    }

    /**
     * Set to 1 when a date item is opened while a day number is pending; onResume then calls
     * dataReload once and resets it to 0.
     */
    int Reflush = 0;

    /**
     * Item views carry their bean in the view tag, so each case casts getTag to the bean type it
     * expects.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_left_1:
            {
                getAppNav().toSelectCity(MainActivity.MAIN_REQUEST_CODE);
            }break;
            case R.id.btn_right_1:
            {
                // Sharing needs login, so a logged-out user gets the login screen. Until the
                // "PHOTOFIRST" flag is true, ShareShopFirstActivity opens instead of the picker.
                // After that, the picker opens with the camera shown, select_mode 1 and at most 9
                // images, under request 10002.
                if (RuntimeContext.isLogin()){
                    if(!PerfHelper.getBooleanData("PHOTOFIRST"))
                    {
                        Intent intent = new Intent(mContext,ShareShopFirstActivity.class);
                        getAppNav().startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(mContext, PhotoPickerActivity.class);
                        intent.putExtra("is_show_camera", true);
                        intent.putExtra("select_mode", 1);
                        intent.putExtra("max_num",9);
                        getAppNav().startActivityForResult(intent, 10002);
                    }
                }
                else {
                    getAppNav().toLogin();
                }
            }break;

            case R.id.essay_lin1:
            {
                // All three essay entries open WebInfoActivity for their tagged bean, with the
                // bean's url used as both the page url and the share url.
                HomeList.EssayBean.SelectedBean selectedBean = (HomeList.EssayBean.SelectedBean) v.getTag();
                Intent intent = new Intent(mContext, WebInfoActivity.class);
                intent.putExtra("id",""+selectedBean.getId());
                intent.putExtra("title",selectedBean.getTitle());
                intent.putExtra("img",selectedBean.getImg());
                intent.putExtra("url",selectedBean.getUrl());
                intent.putExtra("shareurl", selectedBean.getUrl());
                getAppNav().startActivity(intent);
            }break;
            case R.id.essay_lin2:
            {
                HomeList.EssayBean.SelectedBean selectedBean = (HomeList.EssayBean.SelectedBean) v.getTag();
                Intent intent = new Intent(mContext, WebInfoActivity.class);
                intent.putExtra("id",""+selectedBean.getId());
                intent.putExtra("title",selectedBean.getTitle());
                intent.putExtra("img",selectedBean.getImg());
                intent.putExtra("url",selectedBean.getUrl());
                intent.putExtra("shareurl", selectedBean.getUrl());
                getAppNav().startActivity(intent);
            }break;
            case R.id.essay_lin3:
            {
                HomeList.EssayBean.SelectedBean selectedBean = (HomeList.EssayBean.SelectedBean) v.getTag();
                Intent intent = new Intent(mContext, WebInfoActivity.class);
                intent.putExtra("id",""+selectedBean.getId());
                intent.putExtra("title",selectedBean.getTitle());
                intent.putExtra("img",selectedBean.getImg());
                intent.putExtra("url",selectedBean.getUrl());
                intent.putExtra("shareurl", selectedBean.getUrl());
                getAppNav().startActivity(intent);
            }break;
            case R.id.n_goods:
            {
                Intent intent = new Intent(mContext, GoodsActivity.class);
                getAppNav().startActivity(intent);
            }break;
            case R.id.n_topss:
            {
                Intent intent = new Intent(mContext, TopsActivity.class);
                getAppNav().startActivity(intent);
            }break;
            case R.id.n_week:
            {
                Intent intent = new Intent(mContext, WeekendActivity.class);
                getAppNav().startActivity(intent);
            }break;
            case R.id.n_show:
            {
                Intent intent = new Intent(mContext, LiveHouseActivity.class);
                getAppNav().startActivity(intent);
            }break;
            case R.id.item_dates:
            {
                // The first tap while a non-zero day number is pending hides it and marks Reflush
                // for a reload on return. Later taps skip this because dayNum is then "0".
                if(dayNum != null && !dayNum.equals("0"))
                {
                    Reflush = 1;
                    dayNum = "0";
                    PerfHelper.setInfo("dayNumShow","0");
                }

                Intent intent = new Intent(mContext, DayWordsActivity.class);
                intent.putExtra("item",(DayBean) v.getTag());
                getAppNav().startActivity(intent);
            }break;
            case R.id.listitem_findshopsec:
            {
                // The article's id, title, content, img and root_type are copied into a ThemesBean
                // so the topic screen can be opened through toTagTopic.
                ArticleBean ab = (ArticleBean) v.getTag();
                FindStoreFragmentResponse.ThemesBean themesBean = new FindStoreFragmentResponse.ThemesBean();
                themesBean.id = ab.id;
                themesBean.title = ab.title;
                themesBean.content = ab.content;
                themesBean.img = ab.img;
                themesBean.root_type = ab.root_type;
                getAppNav().toTagTopic(themesBean);
            }break;
            case R.id.listitem_itemsimple:
            {
                ArticleBean ab = (ArticleBean) v.getTag();
                getAppNav().toArticle(ab);
            }break;
            case R.id.listitem_itemsimple2:
            {
                ArticleBean ab = (ArticleBean) v.getTag();
                Intent intent = new Intent(mContext, WebInfoActivity.class);
                intent.putExtra("id",""+ab.getId());
                intent.putExtra("url",ab.getUrl());
                intent.putExtra("shareurl", ab.getUrl());
                intent.putExtra("title",ab.getTitle());
                intent.putExtra("img",ab.getImg());
                getAppNav().startActivity(intent);
            }break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each flag is reset after its dataReload, so each one triggers a single fetch; both can
        // fire in the same resume.
        if(Reflush == 1)
        {
            dataReload();
            Reflush = 0;
        }
        if(PerfHelper.getStringData("Article_Like_Delete").equals("1"))
        {
            dataReload();
            PerfHelper.setInfo("Article_Like_Delete","0");
        }
    }
}
