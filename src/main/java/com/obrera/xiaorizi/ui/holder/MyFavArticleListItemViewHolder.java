/*
 * Binds a favourite entry (MyFavShopResponse.ListBean) into the article-row layout. The entry's
 * content serves as the title, its image fills the picture, and the source is always the fixed
 * label. The divider and both counters are hidden on every bind. The picture is sized once in
 * findView, like the article holder: 80/300 by 55/300 of the screen width, pinned top-right.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.MyFavShopResponse;

public class MyFavArticleListItemViewHolder extends BaseViewHolder<MyFavShopResponse.ListBean> {
    ImageView mt_pic;
    TextView mt_title,mt_from,mt_see,mt_like;
    View ar_line;
    public MyFavArticleListItemViewHolder(View view, boolean bind) {
        super(view, bind);
        findView(view);
    }

    public MyFavArticleListItemViewHolder(View view, boolean bind, int viewType) {
        super(view, bind, viewType);
    }
    public void findView(View view){
        mt_title=(TextView)view.findViewById(R.id.mt_title);
        mt_from=(TextView)view.findViewById(R.id.mt_from);
        mt_see=(TextView)view.findViewById(R.id.mt_see);
        mt_like=(TextView)view.findViewById(R.id.mt_like);
        mt_pic=(ImageView)view.findViewById(R.id.mt_pic);
        int h =mContext.getResources().getDisplayMetrics().widthPixels  *55/300;
        int w =mContext.getResources().getDisplayMetrics().widthPixels  * 80/300;
        RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(w,h);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mt_pic.setLayoutParams(rl);

        // The divider is looked up here only so that fillData can hide it on each bind.
        ar_line=view.findViewById(R.id.ar_line);
    }
    @Override
    public void fillData(MyFavShopResponse.ListBean items, int postion) {
        itemView.setTag(items);
        // The favourite entry has no separate title, so its content text fills the title view.
        mt_title.setText(items.getContent());
        loadImage(mt_pic,items.getImg());
        mt_from.setText("小日子");
        ar_line.setVisibility(View.GONE);
        mt_see.setVisibility(View.GONE);
        mt_like.setVisibility(View.GONE);
    }
}
