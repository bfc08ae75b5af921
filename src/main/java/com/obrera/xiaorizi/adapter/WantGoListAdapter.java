/*
 * Binds saved want-to-go entries to listitem_itemsimple rows: title, a tag line joined with "·", a
 * remote picture and an optional VIP badge. The tag's distance part comes from the entry's
 * "lon,lat" position and the user's coordinates read through SharePrefrenUtil, so it can appear
 * only when both are stored.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.view.View;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.WannaGoList;
import com.obrera.xiaorizi.util.AMapUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class WantGoListAdapter extends BaseQuickAdapter<WannaGoList.ListBean,BaseViewHolder> {
    private Context mContext;
    public WantGoListAdapter(Context context, List<WannaGoList.ListBean>mDatas) {
        super(R.layout.listitem_itemsimple, mDatas);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper,WannaGoList.ListBean item, int pos) {
        String near="";
        // The position is split on the comma, with longitude first and latitude second. A parse
        // failure, or a position without two parts, is caught and leaves near empty, so the row
        // still binds without a distance.
        if (!item.getPosition().equals("")&&!SharePrefrenUtil.getLat().isEmpty()&&!SharePrefrenUtil.getLon().isEmpty()) {
            String jingwei[]=item.getPosition().split(",");
            try {
                double lon1 = Double.parseDouble(jingwei[0]);
                double lat1 = Double.parseDouble(jingwei[1]);
                double lon2 = Double.parseDouble(SharePrefrenUtil.getLon());
                double lat2 = Double.parseDouble(SharePrefrenUtil.getLat());
                near = AMapUtil.LantitudeLongitudeDist(lon1, lat1, lon2, lat2);
            }catch (Exception e){

            }
        }
        String tag=item.getName();
        // The distance is left out when it is empty or equals the text 超过100. The tag is therefore
        // name·distance·space name, and each of the last two parts appears only if present.
        if (!near.equals("超过100")&&!near.equals(""))
            tag=tag+"·"+near;
        if (!item.getSpace().getName().equals(""))
            tag=tag+"·"+item.getSpace().getName();

        helper.setText(R.id.item_title,item.getTitle())
                .setText(R.id.item_tag,tag)
                .setUrlImageView(R.id.item_pic,item.getImg(),R.drawable.placeholder);
        // When formated_vip is null, rl_forvip is hidden.
        if (item.formated_vip!=null){
            if (TextUtil.isEmpty(item.formated_vip.getFor_vip_short()))
                helper.getView(R.id.rl_forvip).setVisibility(View.GONE);
            else {
                helper.getView(R.id.rl_forvip).setVisibility(View.VISIBLE);
                helper.setText(R.id.for_vip,item.formated_vip.getFor_vip_short());
            }
        } else {
            helper.getView(R.id.rl_forvip).setVisibility(View.GONE);
        }
    }
}
