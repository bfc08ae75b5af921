/*
 * Binds one row of the home feed from an ArticleBean by showing one of four prebuilt sub-layouts,
 * chosen by the bean's root_type, for the article, theme, JIANGREN and shop types. The constructor
 * that takes a listener looks up and sizes all views when isItem is true. fillData then toggles
 * visibility, fills text and images through loadImage, and attaches the stored click listener with
 * the bean as the view's tag. Shop rows also work out a distance from saved user coordinates and
 * wire a like toggle whose state lives in a local store reached through new InitActivity
 * instances.
 */
package com.obrera.xiaorizi.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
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
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.utils.PerfHelper;

public class HomeListItemViewHolder extends BaseViewHolder<ArticleBean>{

    /**
     * Values compared against ArticleBean.root_type. fillData handles ROOT_TYPE_ARTICLE,
     * ROOT_TYPE_THEME, ROOT_TYPE_JIANGREN and ROOT_TYPE_SHOP, and leaves the row untouched for
     * every other value.
     */
    public static final int ROOT_TYPE_SHOP =0;
    public static final int ROOT_TYPE_EVENT = 1;
    public static final int ROOT_TYPE_LIVEHOUSE = 2;
    public static final int ROOT_TYPE_ARTICLE= 3;
    public static final int ROOT_TYPE_TODAYWORDS= 4;
    public static final int ROOT_TYPE_QIANDAO= 5;
    public static final int ROOT_TYPE_SHARE_SHOP = 6;
    public static final int ROOT_TYPE_THEME = 7;
    public static final int ROOT_TYPE_JIANGREN = 8;

    public void findView(View view){
        Context mContext =view.getContext();

        simple_share_qiandao = (TextView)view.findViewById(R.id.simple_share_qiandao);
        // Lookups and sizing run only when the layout contains simple_share_qiandao; otherwise
        // every other view field stays unassigned.
        if(simple_share_qiandao!=null){
            pic_frame = (RelativeLayout)view.findViewById(R.id.pic_frame);

            shoplike = (ImageView)view.findViewById(R.id.shop_like);
            simple_share_name = (TextView)view.findViewById(R.id.simple_share_name);
            simple_share_con = (RelativeLayout)view.findViewById(R.id.simple_share_con);
            simple_share_head = (CircularImageView)view.findViewById(R.id.simple_share_head);

            item1 = (LinearLayout)view.findViewById(R.id.listitem_itemsimple);
            item2 = (LinearLayout)view.findViewById(R.id.listitem_itemsimple1);
            item3 = (LinearLayout)view.findViewById(R.id.listitem_itemsimple2);

            item4 = (RelativeLayout)view.findViewById(R.id.listitem_findshopsec);

            // Heights scale with screen width against a 640 base: on a 1080px-wide screen h is
            // 675, h1 is 742 and h2 is 843 after integer division. h sizes the shop picture frame
            // and the theme icon, and h1 and h2 size me_fram and jr_fram, each of those two with
            // an 8dp bottom margin.
            int h = 400 * mContext.getResources().getDisplayMetrics().widthPixels/640;
            int h1 = 440 * mContext.getResources().getDisplayMetrics().widthPixels/640;
            int h2 = 500 * mContext.getResources().getDisplayMetrics().widthPixels/640;
            flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);

            rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);

            flp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h1);
            flp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h2);
            flp1.bottomMargin = DensityUtil.dp2px(mContext,8);
            flp2.bottomMargin = DensityUtil.dp2px(mContext,8);
            item_title = (TextView)view.findViewById(R.id.item_title);
            item_tag = (TextView)view.findViewById(R.id.item_tag);
            mw_title = (TextView)view.findViewById(R.id.mw_title);
            simple1_like = (TextView)view.findViewById(R.id.simple1_like);
            simple1_see = (TextView)view.findViewById(R.id.simple1_see);
            simple2_name = (TextView)view.findViewById(R.id.simple2_name);
            simple2_title = (TextView)view.findViewById(R.id.simple2_title);
            simple2_like = (TextView)view.findViewById(R.id.simple2_like);
            simple2_see = (TextView)view.findViewById(R.id.simple2_see);
            listitem_title = (TextView)view.findViewById(R.id.listitem_title);

            item_pic = (ImageView)view.findViewById(R.id.item_pic);
            simple2_headpic = (ImageView)view.findViewById(R.id.simple2_headpic);
            listitem_icon = (ImageView)view.findViewById(R.id.listitem_icon);


            mw_fram = (FrameLayout)view.findViewById(R.id.me_fram);
            jr_fram = (FrameLayout)view.findViewById(R.id.jr_fram);
            mw_fram.setLayoutParams(flp1);
            jr_fram.setLayoutParams(flp2);
            pic_frame.setLayoutParams(flp);

            listitem_icon.setLayoutParams(rlp);


        }

    }




    RelativeLayout.LayoutParams rlp;
    LinearLayout.LayoutParams flp;
    LinearLayout.LayoutParams flp1;
    LinearLayout.LayoutParams flp2;
    TextView item_title,item_tag,mw_title,simple1_like,simple1_see,simple2_name,simple2_title,simple2_like,simple2_see,listitem_title;
    TextView simple_share_qiandao,simple_share_name;
    ImageView item_pic,simple2_headpic,listitem_icon;
    FrameLayout mw_fram,jr_fram;
    LinearLayout item1,item2,item3;
    RelativeLayout item4,simple_share_con,pic_frame;
    CircularImageView simple_share_head;
    ImageView shoplike;
    View.OnClickListener clickListener;


    /**
     * Only this constructor stores a click listener and binds views; the type constructor leaves
     * both to subclasses.
     */
    public HomeListItemViewHolder(View view, boolean isItem,View.OnClickListener clickListener) {
        super(view, isItem);

        if(isItem)
            findView(view);
        this.clickListener = clickListener;
    }
    public HomeListItemViewHolder(View convertView, boolean isItem, int type) {
        super(convertView, isItem, type);
    }

    @Override
    public void fillData(ArticleBean item,int postion){
        if(isItem){
            if(item.root_type==ROOT_TYPE_ARTICLE){
                item2.setTag(item);
                item2.setVisibility(View.VISIBLE);
                item1.setVisibility(View.GONE);
                item3.setVisibility(View.GONE);
                item4.setVisibility(View.GONE);
                mw_title.setText(item.title);

                // Counts appear only when both like and look are non-zero; the non-short-circuit &
                // on two booleans still gives false if either is zero.
                if((item.like!=0)&(item.look!=0)){
                    simple1_like.setText(String.valueOf(item.like));
                    simple1_see.setText(String.valueOf(item.look));
                    simple1_like.setVisibility(View.VISIBLE);
                    simple1_see.setVisibility(View.VISIBLE);
                }else{
                    simple1_like.setVisibility(View.GONE);
                    simple1_see.setVisibility(View.GONE);
                }

                item2.setTag(item);
                item2.setOnClickListener(clickListener);

            }else if(item.root_type==ROOT_TYPE_THEME){
                item4.setVisibility(View.VISIBLE);
                item1.setVisibility(View.GONE);
                item2.setVisibility(View.GONE);
                item3.setVisibility(View.GONE);

                loadImage(listitem_icon,item.img);
                listitem_title.setText(item.title);

                item4.setTag(item);
                item4.setOnClickListener(clickListener);

            } else if(item.root_type==ROOT_TYPE_JIANGREN){
                item3.setTag(item);
                item3.setVisibility(View.VISIBLE);
                item1.setVisibility(View.GONE);
                item2.setVisibility(View.GONE);
                item4.setVisibility(View.GONE);
                loadImage(simple2_headpic,item.img);
                simple2_name.setText(item.name);
                simple2_title.setText(item.title);

                if((item.like!=0)&(item.look!=0)){
                    simple2_like.setText(String.valueOf(item.like));
                    simple2_see.setText(String.valueOf(item.look));
                    simple2_like.setVisibility(View.VISIBLE);
                    simple2_see.setVisibility(View.VISIBLE);
                }else{
                    simple2_like.setVisibility(View.GONE);
                    simple2_see.setVisibility(View.GONE);
                }

                item3.setOnClickListener(clickListener);

            }else if(item.root_type==ROOT_TYPE_SHOP){
                item1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.GONE);
                item3.setVisibility(View.GONE);
                item4.setVisibility(View.GONE);
                item_title.setText(item.title);
                loadImage(item_pic,item.img);
                // The image of the row at position 0 is saved under everydaypic, overwriting the
                // previous value on each such bind.
                if(postion==0){
                    PerfHelper.setInfo("everydaypic",item.img);
                }
                simple_share_con.setVisibility(View.GONE);

                String space ="";
                String near = "";
                // A distance is computed only when the item has a position and both saved user
                // coordinates are non-empty. The position is read as longitude,latitude; a
                // malformed number or a missing second part throws inside the try and leaves near
                // empty.
                if(!(item.getPosition().equals(""))){
                    if(( PerfHelper.getStringData("USER_LATITUDE").isEmpty()!=true ) && ( PerfHelper.getStringData("USER_LONGITUDE").isEmpty()!=true )){
                        String[] jingwei = item.getPosition().split(",");
                        try{
                            double lon1 = Double.parseDouble(jingwei[0]);
                            double lat1 = Double.parseDouble(jingwei[1]);
                            double lon2 = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
                            double lat2 = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
                            near =NearMapFragment.LantitudeLongitudeDist(lon1,lat1,lon2,lat2);
                        }catch (Exception e){

                        }
                    }
                }
                // The tag joins the space name, the distance unless it is empty or equal to the
                // string compared below, and the item's name in 『』 when non-empty; with space S,
                // distance D and name N it reads S·D·『N』.
                space = item.getSpace().getName();
                if(!near.equals("超过100")&&!near.equals("")){
                    space = space+"·"+near;
                }
                if(!item.name.equals("")){
                    space = space+"·『"+item.name+"』";
                }
                item_tag.setText(space);
                item1.setTag(item);
                item1.setOnClickListener(clickListener);


                // The like button's selected state mirrors whether the local store holds this
                // shop's id.
                if(new InitActivity().findShopInfo(item.getId())!=null){
                    shoplike.setSelected(true);
                }else{
                    shoplike.setSelected(false);
                }
                // The tag is reset on every bind, so the like listener always reads the bean of
                // the latest bind.
                shoplike.setOnClickListener(like);
                shoplike.setTag(item);



            }

        }
    }
    /**
     * Toggles the like for a logged-in user. An id not yet in the local store is saved and addLike
     * is sent; otherwise the stored entry is deleted and deleteLike is sent, and in both cases the
     * button's selected state flips to match. A user who is not logged in is sent to LoginActivity
     * instead.
     */
    View.OnClickListener like = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArticleBean item = (ArticleBean)v.getTag();
            if(RuntimeContext.isLogin()){
                if(new InitActivity().findShopInfo(item.getId())==null){
                    new InitActivity().saveShopInfo(item);
                    shoplike.setSelected(true);
                    new InitActivity().addLike(""+item.getId(),BaseActivity.ROOT_TYPE_SHOP);
                }else{
                    new InitActivity().deleteShopInfo(item.getId());
                    shoplike.setSelected(false);
                    new InitActivity().deleteLike(""+item.getId(),BaseActivity.ROOT_TYPE_SHOP);
                }
            }else{
                Intent intent = new Intent(mContext,LoginActivity.class);
                mContext.startActivity(intent);
            }
        }
    };

}
