/*
 * Renders a travel-guide list in which each item is either a guide entry or an ad, chosen by the
 * item's isAds flag. One item_guides layout holds both, and convert shows one block and hides the
 * other. Image heights come from the screen width, so the context has to be an Activity for the
 * casts to hold. The adsinfo field is only stored and returned through its setter and getter.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.GudieList;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 旅游指南列表适配器
 */
public class GuideListAdpter extends BaseQuickAdapter<GudieList.TraveldataBean.CurrentObjectsBean, BaseViewHolder> {

    private FrameLayout.LayoutParams llp;
    Context context;
    GudieList.AdDataBean adsinfo;

    public GuideListAdpter(Context context,List<GudieList.TraveldataBean.CurrentObjectsBean> data) {
        super(R.layout.item_guides, data);
        this.context = context;
    }

    public GudieList.AdDataBean getAdsinfo() {
        return adsinfo;
    }

    public void setAdsinfo(GudieList.AdDataBean adsinfo) {
        this.adsinfo = adsinfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, GudieList.TraveldataBean.CurrentObjectsBean item, int position) {
        if(!item.isAds){//游记子项
            helper.getView(R.id.item_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.fl_adv).setVisibility(View.GONE);
            // The guide image is 0.625 of the screen width plus 25dp converted by dip2px; on a
            // 1080px screen the first part is 675px. The price is cast to int, so 99.9 shows as '¥
            // 99/人'.
            helper.setUrlImageView(R.id.iv_img,item.getImg(),R.drawable.placeholder)
                    .setText(R.id.tv_title,item.getTitle())
                    .setText(R.id.tv_flag,item.getTag()+"·"+item.getTotal_time()+"h")
                    .setText(R.id.tv_price,"¥ "+(int)item.getPrice()+"/人")
                    .setLayoutParams(R.id.iv_img,
                            new FrameLayout.LayoutParams(ViewGroup.
                                    LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth((Activity)context)*0.625)+ DensityUtil.dip2px(context,25)));
            // The first user's job and name label the service, as 'job(name)'. An empty job gives
            // 当地人(name), and no user info gives 当地人提供服务.
            if(item.getUserinfo() != null && item.getUserinfo().size() > 0){
                if(!StringUtils.isEmpty(item.getUserinfo().get(0).getJob())){
                    helper.setText(R.id.tv_user_service,item.getUserinfo().get(0).getJob()+
                            "("+item.getUserinfo().get(0).getName()+")");
                }else{
                    helper.setText(R.id.tv_user_service,"当地人"+
                            "("+item.getUserinfo().get(0).getName()+")");
                }
            }else{
                helper.setText(R.id.tv_user_service,"当地人提供服务");
            }
        }else{
            helper.getView(R.id.item_content).setVisibility(View.GONE);
            helper.getView(R.id.fl_adv).setVisibility(View.VISIBLE);
            // The ad image height is 0.35 of the screen width, for example 378px on a 1080px
            // screen.
            helper.setUrlImageView(R.id.iv_adv,item.adsimg,R.drawable.placeholder)
                    .setText(R.id.tv_advtitle,""+item.name)
                    .setLayoutParams(R.id.iv_adv,
                            new RelativeLayout.LayoutParams(ViewGroup.
                                    LayoutParams.MATCH_PARENT,(int)(DensityUtil.getScreenWidth((Activity) context)*0.35)));
        }
    }
}
