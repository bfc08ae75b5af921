/*
 * Header row for a topics list that shows a theme's image, title and description from
 * TopicsFragmentResponse.headBean. It extends TopicsListItemViewHolder but overrides findView to
 * look up header views. The three-argument constructor calls findView when type is 0, and the
 * parent's two-argument constructor also reaches this override when isItem is true. fillData works
 * from the whole response rather than from a single item.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;
import com.obrera.xiaorizi.actor.entitys.TopicsFragmentResponse;

public class TopicsHeaderViewHoder extends TopicsListItemViewHolder {
    RelativeLayout.LayoutParams lp_header_icon;

    ImageView listitem_item_icon;
    TextView listitem_header_title;
    TextView listitem_header_focus;
    TextView listitem_header_fav_number;
    TextView listitem_header_des;

    public TopicsHeaderViewHoder(View view, boolean isItem) {
        super(view, isItem);
    }

    public TopicsHeaderViewHoder(View view, boolean isItem, int type) {
        super(view, isItem, type);
        // Set before findView, which reads mContext for the screen width.
        mContext = view.getContext();
        if (type == 0) {
            findView(view);
        }
    }

    @Override
    public void findView(View headview) {
        listitem_item_icon = (ImageView) headview.findViewById(R.id.listitem_item_icon);
        int sw = mContext.getResources().getDisplayMetrics().widthPixels;
        // Uses a 750:300 ratio; a 1080px screen gives 1080*300/750 = 432px high.
        int h_h = sw * 300 / 750;
        lp_header_icon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h_h);
        listitem_item_icon.setLayoutParams(lp_header_icon);
        listitem_header_title = (TextView) headview.findViewById(R.id.listitem_header_title);
        listitem_header_focus = (TextView) headview.findViewById(R.id.listitem_header_focus);
        listitem_header_fav_number = (TextView) headview.findViewById(R.id.listitem_header_fav_number);
        listitem_header_des = (TextView) headview.findViewById(R.id.listitem_header_des);
    }

    @Override
    public void fillData(BaseResponse baseResponse) {
        // Other response types are ignored, and the header views keep their previous content.
        if (baseResponse instanceof TopicsFragmentResponse) {
            TopicsFragmentResponse topicsFragmentResponse = (TopicsFragmentResponse) baseResponse;
            FindStoreFragmentResponse.ThemesBean headBean = topicsFragmentResponse.headBean;
            // The focus and favourite-count views are hidden here; only the description, title and
            // image are filled.
            listitem_header_focus.setVisibility(View.GONE);
            listitem_header_fav_number.setVisibility(View.GONE);
            listitem_header_des.setText(headBean.content);
            listitem_header_title.setText(headBean.title);
            loadImage(listitem_item_icon,headBean.img);
        }


    }
}
