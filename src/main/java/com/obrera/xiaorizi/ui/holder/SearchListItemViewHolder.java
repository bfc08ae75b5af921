/*
 * Binds one ArticleBean search result into a list row. The constructor sizes the picture frame to
 * the screen width and looks up the child views. fillData writes the title, the image, an optional
 * recommender block and a composed tag line, and a per-holder click listener toggles a like state.
 * The tag line is built in order from the space name, the recommender name, the item name and a
 * distance computed from the item's location against coordinates stored under USER_LATITUDE and
 * USER_LONGITUDE. The like state is read and written through InitActivity helpers keyed by the
 * item id, and the bean reaches the listener through the icon's tag.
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
import com.obrera.xiaorizi.utils.StringUtils;

public class SearchListItemViewHolder extends BaseViewHolder<ArticleBean> {

    RelativeLayout pic_frame;
    ImageView shoplike;
    ImageView item_pic;
    TextView item_title;
    TextView item_tag;
    TextView simple_share_name;
    TextView simple_share_qiandao;
    CircularImageView simple_share_head;
    RelativeLayout simple_share_con;
    /**
     * Width-by-height params for pic_frame, built in the constructor before findViews applies
     * them.
     */
    LinearLayout.LayoutParams llp;

    public SearchListItemViewHolder(View view, boolean isItem) {
        super(view, isItem);
        // Only item rows look up children; for other rows every view field stays null, so fillData
        // cannot run on them.
        if (isItem){
            int w=view.getResources().getDisplayMetrics().widthPixels;
            // Keeps a 640:400 aspect ratio; e.g. a 1080px wide screen gives 1080*400/640 = 675px
            // high.
            int h=w*400/640;
            llp = new LinearLayout.LayoutParams(w, h);
            // Must run after llp is assigned, because findViews passes llp to pic_frame.
            findViews();
        }
    }

    /**
     * Resolves every child view from itemView and applies the screen-width params to pic_frame; it
     * depends on llp already being set.
     */
    public void findViews(){
        pic_frame = (RelativeLayout) itemView.findViewById(R.id.pic_frame);
        shoplike = (ImageView) itemView.findViewById(R.id.shop_like);
        item_pic = (ImageView) itemView.findViewById(R.id.item_pic);
        item_title = (TextView) itemView.findViewById(R.id.item_title);
        item_tag = (TextView) itemView.findViewById(R.id.item_tag);
        simple_share_qiandao= (TextView) itemView.findViewById(R.id.simple_share_qiandao);
        simple_share_name= (TextView) itemView.findViewById(R.id.simple_share_name);
        simple_share_con= (RelativeLayout) itemView.findViewById(R.id.simple_share_con);
        simple_share_head= (CircularImageView) itemView.findViewById(R.id.simple_share_head);
        pic_frame.setLayoutParams(llp);
        pic_frame = (RelativeLayout) itemView.findViewById(R.id.pic_frame);
        shoplike = (ImageView) itemView.findViewById(R.id.shop_like);
    }

    @Override
    public void fillData(ArticleBean item, int postion) {
        item_title.setText(item.title);
        // The tag starts as the space name and is extended below with "·"-separated parts.
        String tag = item.getSpace().getName();
        loadImage(item_pic, item.img);
        // An empty recommender name hides the whole recommender block and keeps the name out of
        // the tag.
        if (StringUtils.isEmpty(item.recommend_user.name)){
            simple_share_con.setVisibility(View.GONE);
        }else {
            simple_share_con.setVisibility(View.VISIBLE);
            simple_share_qiandao.setText(item.signin+"人签到");
            simple_share_name.setText(item.recommend_user.name);
            loadImage(simple_share_head, item.recommend_user.head_photo);
            tag +="·"+item.recommend_user.name;
        }
        // Stays empty unless the item location and both stored user coordinates are non-empty and
        // parse as numbers.
        String near="";
        if (!item.location.equals("") && !PerfHelper.getStringData("USER_LATITUDE").isEmpty() && !PerfHelper.getStringData("USER_LONGITUDE").isEmpty()) {
            // location is read as "longitude,latitude": element 0 becomes lon1 and element 1
            // becomes lat1. A value without a comma throws an index exception, which is caught
            // below.
            String[] jingwei = item.location.split(",");
            try {
                double lon1 = Double.parseDouble(jingwei[0]);
                double lat1 = Double.parseDouble(jingwei[1]);
                double lon2 = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
                double lat2 = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
                // Any parse or index failure lands in the empty catch, so near stays empty and no
                // distance part is added.
                near=NearMapFragment.LantitudeLongitudeDist(lon1, lat1, lon2, lat2);
            }catch (Exception e){

            }
        }
        if (!item.name.equals("")) {
            tag = tag + "·「" + item.name+"」";
        }
        // A distance is appended only when it is non-empty and differs from the one string checked
        // here. With space S, recommender R, name N and distance D, the tag reads S·R·「N」·D.
        if (!near.equals("超过100") && !near.equals("")) {
            tag = tag + "·" + near;
        }
        item_tag.setText(tag);
        // The row view carries the bean so other click handlers can recover it.
        itemView.setTag(item);

        // The icon's selected state mirrors whether a stored shop record exists for this id.
        if(new InitActivity().findShopInfo(item.getId())!=null){
            shoplike.setSelected(true);
        }else {
            shoplike.setSelected(false);
        }
        shoplike.setOnClickListener(like);
        // Tagging the icon with the current bean lets the listener act on the item this reused
        // holder is showing now.
        shoplike.setTag(item);
    }
    /**
     * For a logged-in user, flips the stored record and the like together; otherwise it opens
     * LoginActivity and changes nothing.
     */
    View.OnClickListener like = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArticleBean item= (ArticleBean) v.getTag();
            if(RuntimeContext.isLogin()) {
                // Whether a record exists picks the direction: if absent, save, select and
                // addLike; if present, delete, deselect and deleteLike.
                if (new InitActivity().findShopInfo(item.getId()) == null) {
                    new InitActivity().saveShopInfo(item);
                    shoplike.setSelected(true);
                    //喜欢
                    new InitActivity().addLike(item.getId()+"", BaseActivity.ROOT_TYPE_SHOP);

                } else {
                    new InitActivity().deleteShopInfo(item.getId());
                    shoplike.setSelected(false);
                    //不喜欢
                    new InitActivity().deleteLike(item.getId()+"", BaseActivity.ROOT_TYPE_SHOP);
                }
            }else{
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        }
    };

}
