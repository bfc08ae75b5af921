/*
 * Binds a favourite entry into the shop-card layout. The picture frame is sized once in findView
 * to full width and 400/640 of the screen width high. fillData sets the content text as the title,
 * loads the image, and hides the tag line and the like button. The share-related views are looked
 * up but never used in fillData.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.core.view.CircularImageView;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.MyFavShopResponse;

public class MyFavShopListItemViewHolder extends BaseViewHolder<MyFavShopResponse.ListBean> {
    TextView simple_share_qiandao,simple_share_name,item_title,item_tag;
    CircularImageView simple_share_head;
    RelativeLayout simple_share_con,pic_frame;
    ImageView shoplike,item_pic;
    public MyFavShopListItemViewHolder(View view, boolean bind) {
        super(view, bind);
        findView(view);
    }

    public MyFavShopListItemViewHolder(View view, boolean bind, int viewType) {
        super(view, bind, viewType);
    }
    public void findView(View view){
        pic_frame =(RelativeLayout) view.findViewById(R.id.pic_frame);
        shoplike =(ImageView) view.findViewById(R.id.shop_like);
        simple_share_qiandao = (TextView) view.findViewById(R.id.simple_share_qiandao);
        simple_share_name = (TextView) view.findViewById(R.id.simple_share_name);
        simple_share_con = (RelativeLayout) view.findViewById(R.id.simple_share_con);
        simple_share_head = (CircularImageView)view.findViewById(R.id.simple_share_head);
        item_title = (TextView)view.findViewById(R.id.item_title);
        item_tag = (TextView)view.findViewById(R.id.item_tag);
        item_pic = (ImageView)view.findViewById(R.id.item_pic);
        // Example: 1080 * 400 / 640 = 675 px high on a 1080 px wide screen, at full width.
        int h =mContext.getResources().getDisplayMetrics().widthPixels  *400/640;
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h);
        pic_frame.setLayoutParams(flp);
        // These lookups use the same ids as the first two lines of findView, so the fields end up
        // pointing at the same views.
        pic_frame =(RelativeLayout) view.findViewById(R.id.pic_frame);
        shoplike =(ImageView) view.findViewById(R.id.shop_like);
    }
    @Override
    public void fillData(MyFavShopResponse.ListBean items, int postion) {
        itemView.setTag(items);
        item_title.setText(items.getContent());
        loadImage(item_pic,items.getImg());
        // The tag line and the like button are hidden on every bind, so the card shows only
        // picture and title.
        item_tag.setVisibility(View.GONE);
        shoplike.setVisibility(View.GONE);
    }
}
