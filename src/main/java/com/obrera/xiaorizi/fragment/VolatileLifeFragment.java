/*
 * Drives a paged list with a header and keeps a day-number badge in PerfHelper preferences in step
 * with the fragment arguments. createActor reads the arguments first, so dayNum, dayNumShow and
 * EVERYDAYID are set before the first request, which carries no city_id. Tapping the dates item
 * clears a pending day number and sets Reflush, so the next onResume re-requests with the current
 * city. Other taps open the nearby map, discover, user centre or the tag list screen. Network
 * results go to the base class, and a code of 1 ends the refresh.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.view.View;

import com.core.model.BaseActor;
import com.core.presenter.ClickPresenter;
import com.core.ui.ListUiOptions;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.DayWordsActivity;
import com.obrera.xiaorizi.activity.VolatileLifeTagListActivity;
import com.obrera.xiaorizi.actor.CustomActor;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.actor.entitys.DayBean;
import com.obrera.xiaorizi.actor.entitys.VolatileLifeResponse;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.ui.fragment.VolatileLifeFragmentUI;
import com.obrera.xiaorizi.utils.PerfHelper;

public class VolatileLifeFragment extends BaseListFragment<VolatileLifeFragmentUI, CustomActor, VolatileLifeResponse> implements ClickPresenter, View.OnClickListener {

    CustomActor actor;
    /**
     * Pending-reload flag: the dates tap sets it to 1, and onResume consumes it and resets it to
     * 0; any other value means no reload is waiting.
     */
    int Reflush = 0;
    String dayNum;
    String dayID;

    @Override
    public VolatileLifeFragmentUI createUI() {
        return new VolatileLifeFragmentUI(this, ListUiOptions.buildListUiOptions().setListOptionsListener(this).setEnableLoadMore(true).setEnableHeader(true));
    }

    @Override
    public CustomActor createActor() {
        getArgument();
        String path = "http://api.app.example/volatile/life/";
        actor = new CustomActor(BaseActor.ModelOptions.buildModelOption(path).setUseDBCacheEnable(true).
                setUseSplitPageEnable(true).setPageStart(1));
        actor.setmActorCall(this);
        if(!actor.dbexecute()){
            actor.reExecute();
        }
        return actor;
    }

    /**
     * With dayNum "0" the badge is hidden. Otherwise the badge is shown only when dayID differs
     * from the stored EVERYDAYID, which is then replaced, so the same day arriving twice shows the
     * badge once. Example: stored EVERYDAYID "12" with arguments dayNum "5" and dayID "13" gives
     * dayNumShow "1", dayNum "5" and EVERYDAYID "13"; a second call with dayID "13" gives
     * dayNumShow "0" and an empty dayNum. Without arguments the preferences are left as they are.
     */
    public void getArgument(){
        if(getArguments() != null){
            dayNum = getArguments().getString("dayNum");
            dayID = getArguments().getString("dayID");
            if(dayNum.equals("0")) {
                PerfHelper.setInfo("dayNumShow", "0");
                PerfHelper.setInfo("dayNum","");
            } else {
                if(!dayID.equals(PerfHelper.getStringData("EVERYDAYID"))){
                    PerfHelper.setInfo("dayNumShow","1");
                    PerfHelper.setInfo("dayNum",dayNum);
                    PerfHelper.setInfo("EVERYDAYID",dayID);
                }else{
                    PerfHelper.setInfo("dayNumShow","0");
                    PerfHelper.setInfo("dayNum","");
                }
            }
        }
    }

    @Override
    public void resultFromNet(VolatileLifeResponse baseResponse) {
        super.resultFromNet(baseResponse);
        if(baseResponse.getCode() == 1){
            mContentUi.completeRefresh();
        }
    }

    /**
     * Only refreshes the action bar; unlike dataReload it sends no request.
     */
    @Override
    public void reload() {
        if(mContentUi != null) mContentUi.setActoinBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reflush is reset after dataReload, so one dates tap leads to one reload on the next
        // resume.
        if(Reflush == 1){
            dataReload();
            Reflush = 0;
        }
    }

    /**
     * Adds city_id from the current city and runs the actor again. It does nothing until both the
     * UI and the actor exist, and nothing when there is no current city.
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
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_img_left_1://位置
                getAppNav().toNearMap();
                break;
            case R.id.btn_img_right_1://发现
                getAppNav().toDiscover();
                break;
            case R.id.btn_img_right_2://个人
                getAppNav().toUserCenter();
                break;

            case R.id.subscription_item:
                // The tapped view's tag holds the TagsBean; its id is sent as a string, and its
                // name is sent as tag_title.
                VolatileLifeResponse.TagsBean bean= (VolatileLifeResponse.TagsBean)v.getTag();
                Intent intent2=new Intent();
                intent2.putExtra("tag_id",""+bean.getId());
                intent2.putExtra("tag_title",bean.getName());
                intent2.setClass(mContext,VolatileLifeTagListActivity.class);
                getAppNav().startActivity(intent2);
                break;
            case R.id.lifeitem_dates:
                // Only a non-zero day number is cleared here. The badge preference goes to "0" and
                // a reload is queued for when this fragment resumes, which happens before the day
                // screen opens.
                if(dayNum != null && !dayNum.equals("0")){
                    Reflush = 1;
                    dayNum = "0";
                    PerfHelper.setInfo("dayNumShow","0");
                }

                Intent intent1 = new Intent(mContext, DayWordsActivity.class);
                intent1.putExtra("item", (DayBean) v.getTag());
                getAppNav().startActivity(intent1);

                break;
        }
    }
}
