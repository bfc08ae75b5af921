/*
 * Renders TodayReadResponse.ListBean entries in two layouts inside one row view: a large
 * full-width card at every fifth position (0, 5, 10, …) and a smaller side-image card otherwise.
 * findView sizes the pictures from the screen width and looks up the views of both layouts.
 * fillData fills one layout and hides the other along with its header line, so a reused holder
 * shows exactly one. Only the two-argument constructor looks up views; the three-argument one
 * leaves every field null.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.ListItem;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.TodayReadResponse;

public class TodayReadListItemViewHolder extends BaseViewHolder {
    ImageView essay_pic1;
    ImageView essay_pic2;
    TextView essay_title1;
    TextView essay_title2;
    TextView essay_tag1;
    TextView essay_tag2;
    TextView essay_see1;
    TextView essay_see2;
    RelativeLayout essay_lin1;
    RelativeLayout essay_lin2;
    View head_line1;
    View head_line2;
    View essay_picsha;

    public TodayReadListItemViewHolder(View view, boolean isItem) {
        super(view, isItem);
        findView(view);
    }

    public TodayReadListItemViewHolder(View view, boolean isItem, int type) {
        super(view, isItem, type);
    }

    public void findView(View view) {
        // Height is half the screen width; on a 720px screen h = 360. It is used for the large
        // picture, its overlay and the first card's container.
        int h = mContext.getResources().getDisplayMetrics().widthPixels * 160 / 320;
        RelativeLayout.LayoutParams essayllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        LinearLayout.LayoutParams essayllpll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        // The small picture is 140/320 by 88/320 of the screen width, e.g. 315 by 198 on a 720px
        // screen, with centre and left-align rules inside its parent.
        int w1 =  mContext.getResources().getDisplayMetrics().widthPixels*140/320;
        int h1 = mContext.getResources().getDisplayMetrics().widthPixels*88/320;
        RelativeLayout.LayoutParams essayrlp = new RelativeLayout.LayoutParams(w1, h1);
        essayrlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        essayrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        essay_lin1 = (RelativeLayout) view.findViewById(R.id.essay_lin1);
        essay_lin2 = (RelativeLayout) view.findViewById(R.id.essay_lin2);
        essay_pic1 = (ImageView) view.findViewById(R.id.essay_pic1);
        essay_pic2 = (ImageView) view.findViewById(R.id.essay_pic2);
        essay_title1 = (TextView) view.findViewById(R.id.essay_title1);
        essay_tag1 = (TextView) view.findViewById(R.id.essay_tag1);
        essay_see1 = (TextView) view.findViewById(R.id.essayseen1);
        essay_title2 = (TextView) view.findViewById(R.id.essay_title2);
        essay_tag2 = (TextView) view.findViewById(R.id.essay_tag2);
        essay_see2 = (TextView) view.findViewById(R.id.essay_see2);
        // essay_pic1 and essay_picsha share the same params, so the overlay takes the picture's
        // size.
        essay_pic1.setLayoutParams(essayllp);
        essay_pic2.setLayoutParams(essayrlp);
        head_line1 = view.findViewById(R.id.head_line1);
        head_line2 = view.findViewById(R.id.head_line2);
        essay_picsha = view.findViewById(R.id.essay_picsha);
        essay_lin1.setLayoutParams(essayllpll);
        essay_picsha.setLayoutParams(essayllp);
    }

    @Override
    public void fillData(ListItem items, int postion) {
        // The cast assumes every item passed here is a ListBean; any other ListItem throws
        // ClassCastException.
        TodayReadResponse.ListBean bean = (TodayReadResponse.ListBean) items;
        itemView.setTag(bean);
        // Position modulo 5 picks the layout: 0, 5 and 10 use the large card, and all other
        // positions use the small one.
        if (postion % 5 == 0) {
            loadImage(essay_pic1, bean.getImg());
            essay_title1.setText(bean.getTitle());
            // Each tag is written as "#tag  ", so "a,b" gives "#a  #b  ". An empty tags string
            // splits into one empty element and yields exactly "#  ", which hides the tag view.
            String[]tags=bean.getTags().split(",");
            String tag="";
            for (int i=0;i<tags.length;i++){
                tag+="#"+tags[i]+"  ";
            }
            if (tag.equals("#  ")){
                essay_tag1.setVisibility(View.GONE);
            }else {
                essay_tag1.setVisibility(View.VISIBLE);
            }
            essay_tag1.setText(tag);
            // A look count of zero hides the counter; its text is set either way.
            if (bean.getLook() == 0) {
                essay_see1.setVisibility(View.GONE);
            } else {
                essay_see1.setVisibility(View.VISIBLE);
            }
            essay_see1.setText(bean.getLook() + "");
            // The other card and its header line are hidden because this holder may last have
            // shown the other layout.
            essay_lin2.setVisibility(View.GONE);
            head_line2.setVisibility(View.GONE);
            essay_lin1.setVisibility(View.VISIBLE);
            head_line1.setVisibility(View.VISIBLE);
        } else {
            // Same steps as the large card, applied to the second set of views.
            loadImage(essay_pic2, bean.getImg());
            essay_title2.setText(bean.getTitle());
            String[]tags=bean.getTags().split(",");
            String tag="";
            for (int i=0;i<tags.length;i++){
                tag+="#"+tags[i]+"  ";
            }
            if (tag.equals("#  ")){
                essay_tag2.setVisibility(View.GONE);
            }else {
                essay_tag2.setVisibility(View.VISIBLE);
            }
            essay_tag2.setText(tag);
            if (bean.getLook() == 0) {
                essay_see2.setVisibility(View.GONE);
            } else {
                essay_see2.setVisibility(View.VISIBLE);
            }
            essay_see2.setText(bean.getLook() + "");
            essay_lin1.setVisibility(View.GONE);
            head_line1.setVisibility(View.GONE);
            essay_lin2.setVisibility(View.VISIBLE);
            head_line2.setVisibility(View.VISIBLE);
        }


    }
}
