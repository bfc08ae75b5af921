/*
 * Binds one event article to a list card that shows three images, a title, a category line with
 * capacity, a category icon and the lowest ticket price. The main constructor sizes the card from
 * the screen width and then looks up the child views, so findViews relies on that size already
 * being built. fillData then fills those views for each bound item, catching any failure in the
 * date, category or price data by blanking the text. A static helper turns weekday codes into
 * characters.
 */
package com.obrera.xiaorizi.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.core.view.CTextView;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.EventArticleBean;
import com.obrera.xiaorizi.actor.entitys.PriceBean;
import com.obrera.xiaorizi.actor.entitys.VolatileWeekendResponse;
import com.obrera.xiaorizi.ui.OrderActivityUI;
import com.obrera.xiaorizi.view.CircularProgressBar;

import java.text.SimpleDateFormat;
import java.util.List;

public class VolatileWeekendItemViewHolder extends BaseViewHolder<EventArticleBean> {

    public ImageView imageView;
    public ImageView imageView1;
    public ImageView imageView2;
    public CTextView titleText;
    public CTextView nameText;
    public TextView rec_price;
    public CTextView rec_time;
    public CTextView rec_total;
    public CTextView rec_collcet;
    public TextView rec_total_symbol;
    public RelativeLayout mRLItem;
    public CircularProgressBar circularProgressBar;
    public ImageView category_image;
    public static View tagslayout;

    LinearLayout tags_content;
    LinearLayout.LayoutParams lp_header_icon;
    /**
     * These three formatters are shared static instances; fillData does not use them.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat sdf_1 = new SimpleDateFormat("MM月dd日");
    static SimpleDateFormat sdf_2 = new SimpleDateFormat("HH:mm");

    List<VolatileWeekendResponse.CategoriesBean> categoriesBeen;
    View.OnClickListener clickListener;

    /**
     * Builds the card layout before findViews applies it. The height is width × 200 / 320. For a
     * 1080-pixel-wide screen that is 675 pixels.
     */
    public VolatileWeekendItemViewHolder(View v, boolean isItem, List<VolatileWeekendResponse.CategoriesBean> categoriesBeen, View.OnClickListener clickListener) {
        super(v, isItem);
        this.categoriesBeen = categoriesBeen;
        this.clickListener = clickListener;
        Context context=v.getContext();
        int pix = context.getResources().getDisplayMetrics().widthPixels;
        int H=pix*200/320;
        lp_header_icon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, H);
        findViews(v);
    }

    /**
     * Looks up the child views and gives rl_item the precomputed layout params. lp_header_icon
     * must be set before this is called, which the main constructor ensures.
     */
    public void findViews(View v) {

        tags_content = (LinearLayout) v.findViewById(R.id.tags_content);
        rec_price = (TextView) v.findViewById(R.id.rec_price);
        titleText = (CTextView) v.findViewById(R.id.rec_title);
        nameText = (CTextView) v.findViewById(R.id.rec_name);
        rec_total = (CTextView) v.findViewById(R.id.rec_total);
        imageView = (ImageView) v.findViewById(R.id.rec_image);
        imageView1 = (ImageView) v.findViewById(R.id.rec_image1);
        imageView2 = (ImageView) v.findViewById(R.id.rec_image2);
        category_image = (ImageView) v.findViewById(R.id.category_image);
        mRLItem = (RelativeLayout) v.findViewById(R.id.rl_item);
        circularProgressBar = (CircularProgressBar) v.findViewById(R.id.circular_progressbar);
        rec_time = (CTextView) v.findViewById(R.id.rec_time);
        mRLItem.setLayoutParams(lp_header_icon);
        rec_total_symbol = (TextView) v.findViewById(R.id.rec_total_symbol);
    }

    /**
     * Only runs the base constructor: no views are looked up and no card height is set.
     */
    public VolatileWeekendItemViewHolder(View v, boolean isItem, int id) {
        super(v, isItem, id);
    }

    @Override
    public void fillData(EventArticleBean item, int postion) {
        // Stores the item under the item_tag key so a click handler can read the bound bean back
        // from the view.
        itemView.setTag(R.id.item_tag, item);
        circularProgressBar.setVisibility(View.GONE);
        // The three image loads run outside the try block, so an item with fewer than three images
        // throws out of fillData.
        loadImage(imageView, item.imgs.get(0));
        loadImage(imageView1, item.imgs.get(1));
        loadImage(imageView2, item.imgs.get(2));
        titleText.setText(item.title);
        try {
            EventArticleBean.DateBean dateBean = item.date;
            // An empty or null time_list throws here, and the catch below then clears the category
            // line and the price.
            EventArticleBean.DateBean.TimeListBean bean = dateBean.time_list.get(0);

            // Shows the category name plus the admits count, for example "name·可容纳20人".
            rec_time.setText(item.getCategory().getName() + "·可容纳" + item.getAdmits()+"人");
            // A null or empty category path loads an empty string, so the category icon does not
            // keep an image from a reused row.
            if (item.getCategory().getPath() != null && !item.getCategory().getPath().isEmpty()) {
                loadImage(category_image, item.getCategory().getPath());
            } else {
                loadImage(category_image, "");
            }

            // Finds the lowest ticket price and its index. For prices 80, 50, 50, mix ends at 50
            // with minIndex 1, because only a strictly lower price replaces the current minimum.
            if (item.getTickets().size() != 0) {
                double mix = 0;
                int minIndex = 0;
                for (int i = 0; i < item.getTickets().size(); i++) {
                    PriceBean bean1 = item.getTickets().get(i);
                    if (i == 0) {
                        mix = bean1.getPrice();
                    } else {
                        if (mix > bean1.getPrice()) {
                            mix = bean1.getPrice();
                            minIndex = i;
                        }
                    }
                }
                // A lowest price of exactly 0 is shown as "暂无" rather than as ¥0.
                if (mix == 0) {
                    rec_price.setText("暂无");
                    rec_price.setVisibility(View.VISIBLE);
                } else {
                    List<PriceBean> priceBeanList = item.getTickets();
                    // The unit comes from the ticket that gave the lowest price.
                    if (priceBeanList!=null&&priceBeanList.size()>minIndex&& priceBeanList.get(minIndex).getUnit()!=null&&!priceBeanList.get(minIndex).getUnit().isEmpty()) {
                        rec_price.setText("¥" + OrderActivityUI.df.format(mix) + "/" + priceBeanList.get(minIndex).getUnit());
                    }else {
                        rec_price.setText("¥" + OrderActivityUI.df.format(mix));
                    }
                    rec_price.setVisibility(View.VISIBLE);
                }
            } else {
                rec_price.setText("暂无");
                rec_price.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            rec_time.setText("");
            rec_price.setText("");
        }

    }

    /**
     * Maps the codes "0" to "6" to the weekday characters 一 to 日. Any other string gives an empty
     * result.
     */
    public static String getWords(String time) {
        String times = "";
        switch (time) {
            case "0":
                times = "一";
                break;
            case "1":
                times = "二";
                break;
            case "2":
                times = "三";
                break;
            case "3":
                times = "四";
                break;
            case "4":
                times = "五";
                break;
            case "5":
                times = "六";
                break;
            case "6":
                times = "日";
                break;
        }
        return times;
    }

}
