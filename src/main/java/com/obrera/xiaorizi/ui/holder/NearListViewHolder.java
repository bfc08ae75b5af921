/*
 * Binds a nearby place (NearMapResponse.ListBean) into a shop card with title, image, a tag line
 * and a like toggle. The tag line joins the space name with an optional distance and an optional
 * name. The distance comes from the item's comma-separated position and the user's coordinates
 * stored through PerfHelper, and NearMapFragment.LantitudeLongitudeDist computes it. Like state is
 * read and changed through new InitActivity instances. A tap by a user who is not logged in opens
 * LoginActivity instead.
 */
package com.obrera.xiaorizi.ui.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.core.view.CircularImageView;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.BaseActivity;
import com.obrera.xiaorizi.activity.InitActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;
import com.obrera.xiaorizi.actor.entitys.NearMapResponse;
import com.obrera.xiaorizi.fragment.NearMapFragment;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.utils.PerfHelper;

public class NearListViewHolder extends BaseViewHolder<NearMapResponse.ListBean> {
    ImageView shoplike,item_pic;
    TextView simple_share_qiandao,simple_share_name,item_title,item_tag;
    CircularImageView simple_share_head;
    RelativeLayout simple_share_con,pic_frame;
    int h;
    LinearLayout.LayoutParams llp;
    public NearListViewHolder(View view, boolean bind) {
        super(view, bind);
        findView(view);
    }

    public NearListViewHolder(View view, boolean bind, int viewType) {
        super(view, bind, viewType);
    }
    public void findView(View view){
        pic_frame =(RelativeLayout) view.findViewById(R.id.pic_frame);
        shoplike =(ImageView) view.findViewById(R.id.shop_like);
        // Frame height is 400/640 of the screen width (675 px on a 1080 px screen), at full width.
        // It is applied to pic_frame below.
        h =mContext.getResources().getDisplayMetrics().widthPixels  *400/640;
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
        item_pic = (ImageView)view.findViewById(R.id.item_pic);
        item_title = (TextView)view.findViewById(R.id.item_title);
        item_tag = (TextView)view.findViewById(R.id.item_tag);
        simple_share_qiandao = (TextView) view.findViewById(R.id.simple_share_qiandao);
        simple_share_name = (TextView) view.findViewById(R.id.simple_share_name);
        simple_share_con = (RelativeLayout) view.findViewById(R.id.simple_share_con);
        simple_share_head = (CircularImageView)view.findViewById(R.id.simple_share_head);
        pic_frame.setLayoutParams(llp);
        pic_frame =(RelativeLayout) view.findViewById(R.id.pic_frame);
        shoplike =(ImageView) view.findViewById(R.id.shop_like);
    }
    @Override
    public void fillData(NearMapResponse.ListBean items, int postion) {
        itemView.setTag(items);
        String near="";
        // A distance is attempted only when the item has a position and both stored user
        // coordinates are non-empty. Otherwise near stays empty.
        if(!items.getPosition().equals("") && !PerfHelper.getStringData("USER_LATITUDE").isEmpty() && !PerfHelper.getStringData("USER_LONGITUDE").isEmpty()){
        // The first part is read as longitude and the second as latitude, both for the item here
        // and for the stored user values.
        String[] jingwei=items.getPosition().split(",");
            try{
                double lon1=Double.parseDouble(jingwei[0]);
                double lat1=Double.parseDouble(jingwei[1]);
                double lon2=Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
                double lat2=Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
                // A non-numeric part, or fewer than two parts, throws. The empty catch then leaves
                // near as "", so no distance appears.
                near= NearMapFragment.LantitudeLongitudeDist(lon1,lat1,lon2,lat2);
            }catch(Exception e){
                // malformed coordinates: no distance is shown
            }
        }
        item_title.setText(items.getTitle());
        String tag=items.getSpace().getName();
        // The distance is appended unless it is empty or equals the one fixed string compared
        // here. For example, space "A", distance "1.2km" and name "B" give "A·1.2km·『B』". The
        // second if starts its own statement, so the name is added whether or not a distance was.
        if(!near.equals("超过100") && !near.equals("")){
            tag+="·"+near;
        }if(!items.getName().equals("")){
            tag+="·『"+items.getName()+"』";
        }
        item_tag.setText(tag);
        loadImage(item_pic,items.getImg());
        simple_share_con.setVisibility(View.GONE);
        // The selected state is set both ways on each bind, so a reused row shows this item's like
        // state.
        if(new InitActivity().findShopInfo(items.getId())!=null){
            shoplike.setSelected(true);
        }else{
            shoplike.setSelected(false);
        }
        shoplike.setOnClickListener(like);
        // The listener reads the bound item back from this tag, so the tag must be set for every
        // bind.
        shoplike.setTag(items);
    }
    View.OnClickListener like=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast expects the tag set in fillData to be usable as an ArticleBean.
            ArticleBean bean=(ArticleBean)v.getTag();
            if(RuntimeContext.isLogin()){
                // Toggles the like. If the shop is not stored locally, it is saved, the button is
                // selected, and addLike is sent with the id as a string. Otherwise it is deleted
                // locally, deselected, and deleteLike is sent. The button changed is this holder's
                // shoplike field.
                if(new InitActivity().findShopInfo(bean.getId())==null){
                new InitActivity().saveShopInfo(bean);
                    shoplike.setSelected(true);
                    new InitActivity().addLike(bean.getId()+"",BaseActivity.ROOT_TYPE_SHOP);
                }else{
                    new InitActivity().deleteShopInfo(bean.getId());
                    shoplike.setSelected(false);
                    new InitActivity().deleteLike(bean.getId()+"",BaseActivity.ROOT_TYPE_SHOP);
                }
            }else{
                Intent intent=new Intent(mContext,LoginActivity.class);
                mContext.startActivity(intent);
            }
        }
    };
}
