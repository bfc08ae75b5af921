/*
 * Binds ArticleBean rows in one of two forms chosen by root_type: a shop card with a picture, tag
 * line, distance and like toggle, or a theme card with an icon and title. findView sizes the
 * pictures from the screen width once, when the four-argument constructor builds the holder. The
 * like listener toggles a local shop record through InitActivity with a matching like call, or
 * opens login when the user is not logged in. At positions 3 and 20 a row also shows a strip of
 * category buttons, kept in static fields and moved between holders.
 */
package com.obrera.xiaorizi.ui.holder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.obrera.xiaorizi.actor.entitys.VolatileShopResponse;
import com.obrera.xiaorizi.fragment.NearMapFragment;
import com.obrera.xiaorizi.presenter.RuntimeContext;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.utils.PerfHelper;
import com.obrera.xiaorizi.view.TextGroup_subscriptionViewTags;

import java.util.List;

public class VolatileShopItemViewHolder extends BaseViewHolder<ArticleBean> {
    /**
     * Values of ArticleBean.root_type that pick the card form; any other value leaves both cards
     * as they were.
     */
    public static final int ROOT_TYPE_SHOP = 0;
    public static final int ROOT_TYPE_THEME = 7;
    ImageView item_pic;
    TextView item_tag;
    TextView item_title;
    ImageView shoplike;
    LinearLayout item1;
    ImageView listitem_icon;
    TextView listitem_title;
    RelativeLayout pic_frame;
    RelativeLayout item4;
    TextView simple_share_qiandao;
    TextView simple_share_name;
    RelativeLayout simple_share_con;
    CircularImageView simple_share_head;
    LinearLayout tags_content;
    LinearLayout.LayoutParams llp;
    RelativeLayout.LayoutParams rlp;
    int h;

    /**
     * Keeps the category list that the position 3 and 20 strips are built from, and the listener
     * shared by the theme card and the category buttons.
     */
    public VolatileShopItemViewHolder(View itemView, boolean isItem, List<VolatileShopResponse.CategoriesBean> categoriesBeen, View.OnClickListener clickListener) {
        super(itemView, isItem);
        findView(itemView);
        this.categoriesBeen = categoriesBeen;
        this.clickListener = clickListener;
    }

    /**
     * Leaves the views, categories and listener unset because findView is not called here; the
     * header subclass uses this path and looks up its own views.
     */
    public VolatileShopItemViewHolder(View itemView, boolean isItem, int type) {
        super(itemView, isItem, type);
    }

    List<VolatileShopResponse.CategoriesBean> categoriesBeen;
    View.OnClickListener clickListener;
    public void findView(View itemView){
        item1 = (LinearLayout) itemView.findViewById(R.id.listitem_itemsimple);
        item4 = (RelativeLayout) itemView.findViewById(R.id.listitem_findshopsec);
        pic_frame = (RelativeLayout) itemView.findViewById(R.id.pic_frame);
        shoplike = (ImageView) itemView.findViewById(R.id.shop_like);
        // Pictures are 400/640 of the screen width tall: at 1080 px wide, h = 1080*400/640 = 675
        // px.
        h= mContext.getResources().getDisplayMetrics().widthPixels*400/640;
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,h);
        item_pic = (ImageView) itemView.findViewById(R.id.item_pic);
        item_title =  (TextView) itemView.findViewById(R.id.item_title);
        item_tag =  (TextView) itemView.findViewById(R.id.item_tag);
        simple_share_qiandao =  (TextView) itemView.findViewById(R.id.simple_share_qiandao);
        simple_share_name =  (TextView) itemView.findViewById(R.id.simple_share_name);
        simple_share_con =  (RelativeLayout) itemView.findViewById(R.id.simple_share_con);
        simple_share_head =  (CircularImageView) itemView.findViewById(R.id.simple_share_head);
        pic_frame.setLayoutParams(llp);
        pic_frame = (RelativeLayout) itemView.findViewById(R.id.pic_frame);
        shoplike = (ImageView) itemView.findViewById(R.id.shop_like);
        tags_content = (LinearLayout)itemView.findViewById(R.id.tags_content);
        rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,h);
        listitem_title = (TextView)itemView.findViewById(R.id.listitem_title);
        listitem_icon = (ImageView)itemView.findViewById(R.id.listitem_icon);
        // The theme icon gets the same full-width, h-tall size as the shop picture frame.
        listitem_icon.setLayoutParams(rlp);
    }
    /**
     * Reads the ArticleBean that fillData put on the like button's tag. When the user is logged in
     * it checks for a local shop record: if there is none it saves one, selects the button and
     * calls addLike; otherwise it deletes the record, clears the selection and calls deleteLike. A
     * user who is not logged in is sent to LoginActivity.
     */
    View.OnClickListener like = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArticleBean articleBean =(ArticleBean) v.getTag();
            if(RuntimeContext.isLogin()){
                if(new InitActivity().findShopInfo(articleBean.getId())==null) {
                    new InitActivity().saveShopInfo(articleBean);
                    shoplike.setSelected(true);
                    new InitActivity().addLike(""+articleBean.getId(), BaseActivity.ROOT_TYPE_SHOP);
                }else{
                    new InitActivity().deleteShopInfo(articleBean.getId());
                    shoplike.setSelected(false);
                    new InitActivity().deleteLike(""+articleBean.getId(), BaseActivity.ROOT_TYPE_SHOP);
                }
            }else{
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        }
    };
    /**
     * Static strips are shared by all holders of this class. Each is built from the categories
     * list of the first holder that reaches its position, and rebuilt when the context changes.
     */
    public static View tagslayout;
    public static View sectagslayout;
    @Override
    public void fillData(ArticleBean items, int postion) {
        // The item is stored under the R.id.item_tag key, not as the row's plain tag.
        itemView.setTag(R.id.item_tag,items);
        // Emptying the container first detaches any shared strip this holder still holds from an
        // earlier position.
        tags_content.removeAllViews();
        if(items.root_type==ROOT_TYPE_SHOP) {
            String near="";
            // Distance is worked out only when the item has a position and both stored user
            // coordinates are present; otherwise near stays empty.
            if(items.getPosition().equals("") || PerfHelper.getStringData("USER_LATITUDE").isEmpty() || PerfHelper.getStringData("USER_LONGITUDE").isEmpty()){
            }else {
                // The item position is read as "longitude,latitude", matching the argument order
                // of the user values below. A malformed value or a missing second part throws
                // inside the try and is swallowed, which leaves near empty.
                String[] jingwei = items.getPosition().split(",");
                try {
                    double lonea = Double.parseDouble(jingwei[0]);
                    double latea = Double.parseDouble(jingwei[1]);
                    double loneb = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
                    double lateb = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));
                    near = NearMapFragment.LantitudeLongitudeDist(lonea, latea, loneb, lateb);
                } catch (Exception e) {
                }
            }
            item_title.setText(items.getTitle());
            // The tag line starts with the space name, then adds "·「name」" when the item has a
            // name and "·" plus the distance when there is one; space A with name B and no
            // distance gives "A·「B」". The distance value "超过100" is dropped, the same as an empty
            // one.
            String tag = items.getSpace().getName();
            if (!items.getName().equals(""))
                tag += "·" + "「" + items.getName() + "」";
            if (!near.equals("超过100") && !near.equals(""))
                tag += "·" + near;
            item_tag.setText(tag);
            loadImage(item_pic, items.getImg());
            simple_share_con.setVisibility(View.GONE);
            // The like state is read from the local record on every bind, so a recycled button
            // shows this item's state.
            if (new InitActivity().findShopInfo(items.getId()) != null) {
                shoplike.setSelected(true);
            } else {
                shoplike.setSelected(false);
            }
            shoplike.setOnClickListener(like);
            shoplike.setTag(items);
            item1.setVisibility(View.VISIBLE);
            item4.setVisibility(View.GONE);
        }else  if(items.root_type==ROOT_TYPE_THEME){
            // The whole theme card is clickable and carries the item as its tag for the shared
            // listener.
            loadImage(listitem_icon, items.img);
            listitem_title.setText(items.title);
            item4.setTag(items);
            item4.setOnClickListener(clickListener);
            item4.setVisibility(View.VISIBLE);
            item1.setVisibility(View.GONE);
        }
        // The first eight categories are shown below position 3, the rest below position 20
        if(postion == 3){
            tags_content.setVisibility(View.VISIBLE);
            // The strip is rebuilt only when none exists yet or it was made with a different
            // context; otherwise the cached strip is reused with the categories it was first built
            // from.
            if(tagslayout ==null || tagslayout.getContext() != mContext) {
                final View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_volatileaddtags, null);
                final TextGroup_subscriptionViewTags tgv = (TextGroup_subscriptionViewTags) view.findViewById(R.id.subscription_tags_content);
                // Each button is a quarter of the screen width after taking off dp2px(mContext, 3)
                // and two VIEW_MARGINs; with fewer than eight categories there are simply fewer
                // buttons.
                int w=(mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext,3))- tgv.VIEW_MARGIN*2;
                w/=4;
                FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i=0;i<8 && i<categoriesBeen.size();i++) {
                    View content = LayoutInflater.from(mContext).inflate(R.layout.listitem_subscription_item_, null);
                    TextView tv = (TextView) content.findViewById(R.id.subscription_item);
                    tv.setText(categoriesBeen.get(i).getName());
                    tv.setLayoutParams(vlp);
                    tv.setTag(categoriesBeen.get(i));
                    tv.setOnClickListener(clickListener);
                    tgv.addView(content);
                }
                // Removes itself so it runs once after the first layout, then sets the group's
                // minimum height from its heights field.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        tgv.setMinimumHeight(tgv.heights);
                    }

                });

                tags_content.addView(view);
                tagslayout = view;
            }else{
                // A view can have only one parent, so the cached strip is first taken out of
                // whichever container holds it; removeAllViews empties that container.
                if(tagslayout.getParent()!=null) {
                    ((ViewGroup) tagslayout.getParent()).removeAllViews();
                }
                tags_content.addView(tagslayout);
            }
        }else if(postion == 20){
            tags_content.setVisibility(View.VISIBLE);
            // Uses the same caching as the first strip, but for categories from index 8 on, so
            // with eight or fewer categories the strip has no buttons.
            if(sectagslayout ==null || sectagslayout.getContext() != mContext) {
                final View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_volatileaddtags, null);
                final TextGroup_subscriptionViewTags tgv = (TextGroup_subscriptionViewTags) view.findViewById(R.id.subscription_tags_content);
                int w=(mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(mContext,3))- tgv.VIEW_MARGIN*2;
                w/=4;
                FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i=8;i<categoriesBeen.size();i++) {
                    View content = LayoutInflater.from(mContext).inflate(R.layout.listitem_subscription_item_, null);
                    TextView tv = (TextView) content.findViewById(R.id.subscription_item);
                    tv.setText(categoriesBeen.get(i).getName());
                    tv.setLayoutParams(vlp);
                    tv.setTag(categoriesBeen.get(i));
                    tv.setOnClickListener(clickListener);
                    tgv.addView(content);
                }
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        tgv.setMinimumHeight(tgv.heights);
                    }

                });

                tags_content.addView(view);
                sectagslayout = view;
            }else{
                if(sectagslayout.getParent()!=null) {
                    ((ViewGroup) sectagslayout.getParent()).removeAllViews();
                }
                tags_content.addView(sectagslayout);
            }
        }else{
            tags_content.removeAllViews();
            // Every other position shows no strip.
            tags_content.setVisibility(View.GONE);
        }
    }
}
