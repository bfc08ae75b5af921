/*
 * Binds one entry of a life-article list into one of two cards, chosen by list position: a large
 * full-width card on every fifth row and a smaller card with a side picture on all other rows.
 * findView sizes the pictures from the screen width once, when the holder is built. fillData then
 * fills whichever card applies and hides the other one. At list position 7 it also inflates a
 * strip of clickable tag buttons from the tag list given to the constructor, and every button
 * shares the click listener given there. fillData depends on the views, list and listener that
 * only the four-argument constructor sets up.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.model.entitys.ListItem;
import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.VolatileLifeResponse;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.view.TextGroup_subscriptionViewTags;

import java.util.List;

public class VolatileLifeItemViewHolder extends BaseViewHolder {
    ImageView essay_pic1;
    ImageView essay_pic2;
    TextView essay_title1;
    TextView essay_title2;
    TextView essay_tag1;
    TextView essay_tag2;
    TextView essay_see1;
    TextView essay_see2;
    View head_line1;
    View essay_picsha;
    View head_line2;
    RelativeLayout essay_lin1;
    RelativeLayout essay_lin2;
    LinearLayout tags_content;
    List<VolatileLifeResponse.TagsBean> tagsBeen;
    /**
     * Views are looked up and sized here, once per holder, so later binds never repeat that work.
     */
    public VolatileLifeItemViewHolder(View itemView, boolean isItem,List<VolatileLifeResponse.TagsBean> tagsBeen,View.OnClickListener clickListener) {
        super(itemView, isItem);
        findView(itemView);
        this.tagsBeen = tagsBeen;
        this.clickListener = clickListener;
    }

    /**
     * Leaves the views, the tag list and the listener unset, because findView is not called on
     * this path.
     */
    public VolatileLifeItemViewHolder(View itemView, boolean isItem, int type) {
        super(itemView, isItem, type);
    }
    View.OnClickListener clickListener;
    public void findView(View itemView){
        tags_content = (LinearLayout)itemView.findViewById(R.id.tags_content);
        // The large picture is half the screen width tall: on a 720 px wide screen, 720*160/320 =
        // 360 px.
        int h= mContext.getResources().getDisplayMetrics().widthPixels*160/320;
        RelativeLayout.LayoutParams essayllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,h);
        LinearLayout.LayoutParams essayllpll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,h);
        // The small picture keeps a 140:88 shape scaled to the screen, so at 720 px wide it is 315
        // by 198 px, centred vertically at the left of its parent.
        int w1= mContext.getResources().getDisplayMetrics().widthPixels*140/320;
        int h1 = mContext.getResources().getDisplayMetrics().widthPixels*88/320;
        RelativeLayout.LayoutParams essayrlp = new RelativeLayout.LayoutParams(w1,h1);
        essayrlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        essayrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        essay_lin1 = (RelativeLayout)itemView.findViewById(R.id.essay_lin1);
        essay_lin2 = (RelativeLayout)itemView.findViewById(R.id.essay_lin2);
        essay_pic1 = (ImageView)itemView.findViewById(R.id.essay_pic1);
        essay_pic2 = (ImageView)itemView.findViewById(R.id.essay_pic2);
        essay_title1 = (TextView)itemView.findViewById(R.id.essay_title1);
        essay_tag1 = (TextView)itemView.findViewById(R.id.essay_tag1);
        essay_see1 = (TextView)itemView.findViewById(R.id.essayseen1);
        essay_title2 = (TextView)itemView.findViewById(R.id.essay_title2);
        essay_tag2 = (TextView)itemView.findViewById(R.id.essay_tag2);
        essay_see2 = (TextView)itemView.findViewById(R.id.essay_see2);
        essay_pic1.setLayoutParams(essayllp);
        essay_pic2.setLayoutParams(essayrlp);
        head_line1=itemView.findViewById(R.id.head_line1);
        head_line2=itemView.findViewById(R.id.head_line2);
        essay_picsha = itemView.findViewById(R.id.essay_picsha);
        essay_lin1.setLayoutParams(essayllpll);
        // The shade view gets the same full-width, half-width-tall size as the large picture, so
        // the two match.
        essay_picsha.setLayoutParams(essayllp);
    }
    @Override
    public void fillData(ListItem items, int postion) {
        // The item must be a ListBean; the cast throws for any other ListItem.
        VolatileLifeResponse.ListBean item = (VolatileLifeResponse.ListBean)items;
        itemView.setTag(item);
        // A recycled holder can arrive here still holding a tag strip, so the container is emptied
        // before the card is chosen.
        tags_content.removeAllViews();
        // Positions 5, 10, 15 and so on get the large card, while position 0 and every other
        // position get the small one; for example, 0 and 7 both fall to the else branch.
        if(postion%5==0&&postion!=0){
            loadImage(essay_pic1, item.getImg());
            essay_title1.setText(item.getTitle());
            // Each comma-separated tag becomes "#tag" plus two spaces, so "a,b" gives "#a  #b  ".
            // An empty tags string splits into one empty piece and gives "#  ", which the check
            // below treats as no tags and hides.
            String[]tags=item.getTags().split(",");
            String tag="";
            for(int i=0;i<tags.length;i++){
                tag+="#"+tags[i]+"  ";
            }
            if(tag.equals("#  ")){
                essay_tag1.setVisibility(View.GONE);
            }else {
                essay_tag1.setVisibility(View.VISIBLE);
            }
            essay_tag1.setText(tag);
            // A look count of zero hides the count view, but its text is still set so that a later
            // non-zero bind shows the right number.
            if(item.getLook()==0){
                essay_see1.setVisibility(View.GONE);
            }else{
                essay_see1.setVisibility(View.VISIBLE);
            }
            essay_see1.setText(""+item.getLook());
            // Only one card is shown per row: here the small card and its head line are hidden,
            // and the else branch does the reverse.
            essay_lin2.setVisibility(View.GONE);
            head_line2.setVisibility(View.GONE);
            essay_lin1.setVisibility(View.VISIBLE);
            head_line1.setVisibility(View.VISIBLE);
        }else{
           loadImage(essay_pic2, item.getImg());
            essay_title2.setText(item.getTitle());
            String[]tags=item.getTags().split(",");
            String tag="";
            for(int i=0;i<tags.length;i++){
                tag+="#"+tags[i]+"  ";
            }
            if(tag.equals("#  ")){
                essay_tag2.setVisibility(View.GONE);
            }else {
                essay_tag2.setVisibility(View.VISIBLE);
            }
            essay_tag2.setText(tag);
            if(item.getLook()==0){
                essay_see2.setVisibility(View.GONE);
            }else{
                essay_see2.setVisibility(View.VISIBLE);
            }
            essay_see2.setText(""+item.getLook());
            essay_lin1.setVisibility(View.GONE);
            head_line1.setVisibility(View.GONE);
            essay_lin2.setVisibility(View.VISIBLE);
            head_line2.setVisibility(View.VISIBLE);
            // Position 7 always lands in the small-card branch, because 7 is not a multiple of 5.
            // A new strip is inflated on every such bind, with one button per tag, and each button
            // is tagged with its TagsBean so the shared listener can tell which one was tapped.
            if(postion == 7&&tagsBeen.size()!=0){
                tags_content.setVisibility(View.VISIBLE);
                final View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_volatileaddtags, null);
                final TextGroup_subscriptionViewTags tgv = (TextGroup_subscriptionViewTags) view.findViewById(R.id.subscription_tags_content);
                // Each button is a quarter of what is left after taking dp2px(mContext, 3) and two
                // VIEW_MARGINs off the screen width.
                int w=(mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext,3))- tgv.VIEW_MARGIN*2;
                w/=4;
                FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i=0;i<tagsBeen.size();i++) {
                   View content = LayoutInflater.from(mContext).inflate(R.layout.listitem_subscription_item_, null);
                    TextView tv = (TextView) content.findViewById(R.id.subscription_item);
                    tv.setText(tagsBeen.get(i).getName());
                    tv.setLayoutParams(vlp);
                    tv.setTag(tagsBeen.get(i));
                    tv.setOnClickListener(clickListener);
                    tgv.addView(content);
                }
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so it runs only once, after the first
                        // layout, and then sets the group's minimum height from its heights field.
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        tgv.setMinimumHeight(tgv.heights);
                    }

                });

                tags_content.addView(view);
            }else{
                // Any other small-card position empties and hides the tag container.
                tags_content.removeAllViews();
                tags_content.setVisibility(View.GONE);
            }
        }

    }
}
