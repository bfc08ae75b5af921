/*
 * Binds a favourite entry into a card layout that shows a large image and a title. fillData hides
 * the progress bar, the time and the category block on every bind, so only the image and the title
 * change per item. The image is sized once in findView to full width, with a height derived from
 * the screen width. nameText, rec_total and rec_total_symbol are looked up but never filled here.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.MyFavShopResponse;
import com.obrera.xiaorizi.view.CircularProgressBar;

public class MyFavFunListItemViewHolder extends BaseViewHolder<MyFavShopResponse.ListBean> {
    public ImageView imageView;
    public CircularProgressBar circularProgressBar;
    public TextView titleText,nameText, rec_total_symbol,rec_total,rec_time,rec_collcet;
    RelativeLayout category;
    LinearLayout.LayoutParams lp_header_icon;
    public MyFavFunListItemViewHolder(View view, boolean bind) {
        super(view, bind);
        findView(view);
    }

    public MyFavFunListItemViewHolder(View view, boolean bind, int viewType) {
        super(view, bind, viewType);
    }
    public void findView(View view){
        // The height is 200/320 of the screen width, so a 1080 px wide screen gives 1080 * 200 /
        // 320 = 675 px.
        int h_h =mContext.getResources().getDisplayMetrics().widthPixels  * 200/320;
        lp_header_icon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h_h);
        titleText = (TextView) view.findViewById(R.id.rec_title);
        nameText = (TextView) view.findViewById(R.id.rec_name);
        rec_total = (TextView) view.findViewById(R.id.rec_total);
        imageView = (ImageView) view.findViewById(R.id.rec_image);
        circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circular_progressbar);
        rec_time = (TextView) view.findViewById(R.id.rec_time);
        // These params are built once and applied to the image view only, before any bind.
        imageView.setLayoutParams(lp_header_icon);
        rec_total_symbol = (TextView) view.findViewById(R.id.rec_total_symbol);
        category = (RelativeLayout) view.findViewById(R.id.rl_category);
    }
    @Override
    public void fillData(MyFavShopResponse.ListBean items, int postion) {
        itemView.setTag(items);
        circularProgressBar.setVisibility(View.GONE);
        loadImage(imageView,items.getImg());
        // Content text fills the title view, as in the other favourite holders.
        titleText.setText(items.getContent());
        rec_time.setVisibility(View.GONE);
        category.setVisibility(View.GONE);
    }
}
