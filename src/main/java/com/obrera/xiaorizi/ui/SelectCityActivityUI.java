/*
 * Builds the city picker screen: it inflates the layout, sets the action bar title and back
 * button, then turns a flat city list into two titled groups of tappable city cells. Each cell
 * carries its CityBean as a tag and reports clicks to the presenter's shared listener. The city
 * held in RuntimeContext is matched by id so the presenter learns which cell starts out selected.
 */
package com.obrera.xiaorizi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.CityBean;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.presenter.SelectCityPresenter;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.view.CActionBar;
import com.obrera.xiaorizi.view.TextGroup_subscriptionView;

import java.util.ArrayList;
import java.util.List;

public  class SelectCityActivityUI extends BaseUI<SelectCityPresenter> {

    TextView remackcity;
    private LinearLayout search_item_content;
    CActionBar cActionBar;
	int  setcity = 0;


    public SelectCityActivityUI(SelectCityPresenter mContext){
        super(mContext);

    }

    @Override
    public View getmContentView(){

        return LayoutInflater.from(mContext).inflate(R.layout.activity_selectcity, null);
    }

    @Override
    public void findViews(){
        remackcity = (TextView)findViewById(R.id.remackcity);
        search_item_content = (LinearLayout)findViewById(R.id.search_item_content);
		cActionBar = (CActionBar)findViewById(R.id.layout_action_bar);
		cActionBar.setCenterTitle(mContext.getString(R.string.city_select_title));
		cActionBar.setLeftBackButton("", mPresenter.getClickListener());
		
    }



    @Override
    public void addListeners(){


    }
    /**
     * Splits the cities into two groups by the parent_id of each city's parent, inflates one
     * titled section per group and fills it with fixed-width cells. A city whose parent has
     * neither parent_id goes into no group, and every city must have a non-null parent for the
     * checks to run.
     */
    public void fillData(List<CityBean> citys){
        CityBean cityBean = RuntimeContext.getCurrentCity();
        ArrayList<Info> citysType = new ArrayList<Info>();
        {
            Info citytype = new Info();
            ArrayList<CityBean> citys_in = new ArrayList<CityBean>();
            citytype.name = "国内";
            citytype.parts = citys_in;
            for(CityBean bean : citys){
                // Cities whose parent has parent_id 0 form the first group.
                if(bean.getParent().parent_id == 0){
                    citys_in.add(bean);
                }
            }
            citysType.add(citytype);
        }
        {
            Info citytype = new Info();
            ArrayList<CityBean> citys_in = new ArrayList<CityBean>();
            citytype.name = "国外";
            citytype.parts = citys_in;
            for(CityBean bean : citys){
                // Cities whose parent has parent_id 106 form the second group; the same city list
                // is scanned again from the start.
                if(bean.getParent().parent_id == 106){
                    citys_in.add(bean);
                }
            }
            citysType.add(citytype);
        }
        int count_citysType = citysType.size();
        for(int i=0;i<count_citysType;i++){
            final Info info = citysType.get(i);
            final LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.listitem_subscription_, null);
            TextView title = (TextView) item.findViewById(R.id.subscription_items_title);
            title.setText(info.name);
            final TextGroup_subscriptionView tgv = (TextGroup_subscriptionView) item.findViewById(R.id.subscription_items_content);
            final ArrayList<CityBean> parts = info.parts;
            int count = parts.size();
            // Three cells fit across one row: the screen width, less 3 dp and two margins, is
            // divided by 3 with integer division; with a 1080-pixel screen, 3 dp as 9 px and a
            // margin of 15, w = (1080 - 9 - 30) / 3 = 347.
            int w = (mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext, 3.0F) - 2 * tgv.VIEW_MARGIN) / 3;
            // One LayoutParams object is shared by every cell in this section, so all cells get
            // the same width w.
            final FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
            for(int j =0;j<count;j++){
                CityBean p = parts.get(j);
                View content = LayoutInflater.from(mContext).inflate(R.layout.listitem_subscription_item_, null);
                TextView tv = (TextView) content.findViewById(R.id.subscription_item);
                tv.setOnClickListener(mPresenter.getClickListener());
                tv.setTag(p);
                // When no current city is set, no cell is given to the presenter as the first
                // selection.
                if(cityBean!=null&&cityBean.id==p.id){
                    mPresenter.setFirstSelectView(tv);
                }
                tv.setText(p.name);
                tv.setLayoutParams(vlp);
                tgv.addView(content);
            }
            search_item_content.addView(item);
            // The group view's heights are only known after layout, so its minimum height is set
            // in a one-shot listener that removes itself before doing the work.
            item.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    item.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    tgv.setMinimumHeight(tgv.heights);
                }
            });
        }
    }
    /**
     * Pairs a section heading with the cities listed under it.
     */
    public class Info{
        public String name;
        ArrayList<CityBean> parts;
    }
}
