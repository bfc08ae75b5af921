/*
 * Binds an article to a list row: a title, a picture, a tag line and a like button. The tag line
 * joins the space name, the distance from the user's stored location and the article name. The
 * like state is read and written through InitActivity by article id, and the button's listener
 * either toggles it or opens the login screen. The first row's image address is also stored in
 * preferences.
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
import com.obrera.xiaorizi.fragment.NearMapFragment;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.utils.PerfHelper;

public class CbdsListitemViewHolder extends BaseViewHolder<ArticleBean> {
    ImageView shoplike;
    TextView simple_share_qiandao,simple_share_name,item_tag,item_title;
    RelativeLayout simple_share_con,pic_frame;
    CircularImageView simple_share_head;
    ImageView item_pic;

    public CbdsListitemViewHolder(View view, boolean isItem) {
        super(view, isItem);
        findView(view);
    }
    /**
     * Unlike the two-argument constructor, this one does not look up child views, so the view
     * fields stay unset.
     */
    public CbdsListitemViewHolder(View view, boolean isItem, int type) {
        super(view, isItem, type);
    }

    public void findView(View view) {
        pic_frame = (RelativeLayout) view.findViewById(R.id.pic_frame);
        shoplike = (ImageView) view.findViewById(R.id.shop_like);
        simple_share_qiandao = (TextView) view.findViewById(R.id.simple_share_qiandao);
        simple_share_name = (TextView) view.findViewById(R.id.simple_share_name);
        simple_share_con = (RelativeLayout) view.findViewById(R.id.simple_share_con);
        simple_share_head = (CircularImageView) view.findViewById(R.id.simple_share_head);
        item_title = (TextView) view.findViewById(R.id.item_title);
        item_tag = (TextView) view.findViewById(R.id.item_tag);
        item_pic = (ImageView) view.findViewById(R.id.item_pic);

        //动态控制图片宽高
        int h= mContext.getResources().getDisplayMetrics().widthPixels * 400 /640;
        // The picture frame keeps a 640:400 ratio of the screen width; for example, a
        // 1080-pixel-wide screen gives 1080*400/640 = 675 pixels of height.
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, h);
        pic_frame.setLayoutParams(flp);

        pic_frame = (RelativeLayout) view.findViewById(R.id.pic_frame);
        shoplike = (ImageView) view.findViewById(R.id.shop_like);
    }

    @Override
    public void fillData(ArticleBean item, int postion) {
        itemView.setTag(item);

        item_title.setText(item.getTitle());

        loadImage(item_pic,item.getImg());
        //如果是第一张图,记下缓存
        if (postion == 0)
            PerfHelper.setInfo("everydaypic",item.getImg());
        simple_share_con.setVisibility(View.GONE);
        String near = "";
        // Distance is tried only when the article has a position and both user coordinates are
        // stored. The position is split on a comma as longitude then latitude, and any parse or
        // index error leaves near empty.
        if(!item.getPosition().equals("")
                && !PerfHelper.getStringData("USER_LATITUDE").isEmpty()
                && !PerfHelper.getStringData("USER_LONGITUDE").isEmpty()){
            String[] jingwei = item.getPosition().split(",");
            try {
                double lon1 = Double.parseDouble(jingwei[0]);
                double lat1 = Double.parseDouble(jingwei[1]);
                double lon2 = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
                double lat2 = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
                near = NearMapFragment.LantitudeLongitudeDist(lon1, lat1, lon2, lat2);
            }catch(Exception e){
            }
        }

        String tag = item.getSpace().getName();
        // The distance is skipped when it is empty or equals the 超过100 marker, so the line reads:
        // space name, then an optional distance, then an optional 『name』, joined by ·.
        if(!near.equals("超过100")&& !near.equals(""))
            tag += "·"+near;
        if(!item.getName().equals(""))
            tag += "·『"+item.getName()+"』";
        item_tag.setText(tag);

        if(new InitActivity().findShopInfo(item.getId())==null){
            shoplike.setSelected(false);
        }else{
            shoplike.setSelected(true);
        }
        // The article is stored as the button's tag because the shared listener reads it back from
        // the clicked view.
        shoplike.setOnClickListener(like);
        shoplike.setTag(item);
    }
    /**
     * When logged in, an article that is already saved is deleted locally and its like removed;
     * otherwise it is saved and liked, and the button's selected state follows. The listener
     * changes this holder's own button, which is the view it is attached to.
     */
    View.OnClickListener like = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            ArticleBean spaceList =  (ArticleBean) v.getTag();
            if(RuntimeContext.isLogin()) {
                if (new InitActivity().findShopInfo(spaceList.getId()) == null) {
                    new InitActivity().saveShopInfo(spaceList);
                    shoplike.setSelected(true);
                    new InitActivity().addLike(spaceList.getId()+"", BaseActivity.ROOT_TYPE_SHOP);
                } else {
                    new InitActivity().deleteShopInfo(spaceList.getId());
                    shoplike.setSelected(false);
                    new InitActivity().deleteLike(spaceList.getId()+"", BaseActivity.ROOT_TYPE_SHOP);
                }
            }else {
                //用户没有登陆的话弹出登陆界面
                Intent intent115 = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent115);
            }
        }
    };
}
