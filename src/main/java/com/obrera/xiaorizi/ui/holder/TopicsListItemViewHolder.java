/*
 * Binds an ArticleBean topic entry: title, name, HTML-rendered detail, address and a picture sized
 * to the screen width. The two-argument constructor looks up views only for item rows. The
 * three-argument constructor looks up none.
 */
package com.obrera.xiaorizi.ui.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.ArticleBean;

public class TopicsListItemViewHolder extends BaseViewHolder<ArticleBean> {

    TextView position;
    TextView listitem_item_title;
    TextView listitem_item_header_title;
    ImageView listitem_item_icon;
    TextView listitem_header_des;
    LinearLayout.LayoutParams llp;
    TextView listitem_item_address;

    public TopicsListItemViewHolder(View view, boolean isItem) {
        super(view, isItem);
        position = (TextView) view.findViewById(R.id.position);
        if (isItem) {
            findView(view);
        }
    }

    public TopicsListItemViewHolder(View view, boolean isItem, int type) {
        super(view, isItem, type);
    }

    public void findView(View view) {
        // Uses a 320:192 ratio; e.g. a 1080px screen gives 1080*192/320 = 648px high, at full
        // width.
        int h = mContext.getResources().getDisplayMetrics().widthPixels * 192 / 320;
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        position = (TextView) view.findViewById(R.id.position);
        listitem_item_title = (TextView) view.findViewById(R.id.listitem_item_title);
        listitem_item_icon = (ImageView) view.findViewById(R.id.listitem_item_icon);
        listitem_item_address = (TextView) view.findViewById(R.id.listitem_item_address);
        listitem_item_header_title = (TextView) view.findViewById(R.id.listitem_item_header_title);
        listitem_header_des = (TextView) view.findViewById(R.id.listitem_header_des);
        listitem_item_icon.setLayoutParams(llp);
    }

    @Override
    public void fillData(ArticleBean item, int postion) {
        // When the title contains "|", only the part after the last bar is shown: "City|Cafe|Shop"
        // takes the substring "|Shop", and removing the bar leaves "Shop".
        if (item.title.contains("|")) {
            String ti = item.title.substring(item.title.lastIndexOf('|'));
            listitem_item_title.setText(ti.replace("|",""));
        } else {
            listitem_item_title.setText(item.title);
        }
        listitem_item_header_title.setText(item.name);
        // detail is parsed as HTML, so its markup renders as styled text rather than literal tags.
        listitem_header_des.setText(Html.fromHtml(item.detail));
        listitem_item_address.setText(item.address);
        loadImage(listitem_item_icon, item.img);
        // The row view carries the bean for click handlers.
        itemView.setTag(item);
    }
}
