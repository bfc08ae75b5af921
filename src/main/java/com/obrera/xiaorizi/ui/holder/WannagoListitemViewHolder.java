/*
 * Binds one saved shop entry to a card showing a fixed-ratio picture, a title and a tag line. The
 * tag line joins the entry's name, its distance from the user's stored location and its space
 * name. The constructor sizes the picture frame from the screen width while looking up the views.
 * fillData reads the user's coordinates from PerfHelper on each bind and leaves the distance out
 * when those coordinates or the shop position are missing or malformed.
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
import com.obrera.xiaorizi.actor.entitys.WannagoListResponse;
import com.obrera.xiaorizi.fragment.NearMapFragment;
import com.obrera.xiaorizi.utils.PerfHelper;

public class WannagoListitemViewHolder extends BaseViewHolder<WannagoListResponse.ListBean> {
    ImageView item_pic;
    TextView item_title;
    TextView item_tag;
    TextView simple_share_qiandao, simple_share_name;
    RelativeLayout simple_share_con;
    CircularImageView simple_share_head;
    RelativeLayout pic_frame;//包裹图片的框架
    ImageView shoplike;
    LinearLayout.LayoutParams llp;
    int h;

    /**
     * Only this constructor looks up views. The constructor that takes an id leaves every view
     * field unset.
     */
    public WannagoListitemViewHolder(View view, boolean isItem) {
        super(view, isItem);
        findView(view);
    }

    public WannagoListitemViewHolder(View view, boolean isItem, int id) {
        super(view, isItem, id);
    }

    public void findView(View view) {
        pic_frame = (RelativeLayout) view.findViewById(R.id.pic_frame);
        shoplike = (ImageView) view.findViewById(R.id.shop_like);
        //每个小家商铺项布局照片尺寸
        h = mContext.getResources().getDisplayMetrics().widthPixels * 400 / 640;
        // For example, a 1080-pixel-wide screen gives a height of 1080 × 400 / 640 = 675.
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        item_pic = (ImageView) view.findViewById(R.id.item_pic);
        item_title = (TextView) view.findViewById(R.id.item_title);
        item_tag = (TextView) view.findViewById(R.id.item_tag);
        simple_share_qiandao = (TextView) view.findViewById(R.id.simple_share_qiandao);
        simple_share_name = (TextView) view.findViewById(R.id.simple_share_name);
        simple_share_con = (RelativeLayout) view.findViewById(R.id.simple_share_con);
        simple_share_head = (CircularImageView) view.findViewById(R.id.simple_share_head);
        pic_frame.setLayoutParams(llp);
        pic_frame = (RelativeLayout) itemView.findViewById(R.id.pic_frame);
        shoplike = (ImageView) itemView.findViewById(R.id.shop_like);
    }

    @Override
    public void fillData(WannagoListResponse.ListBean items, int postion) {
        // Tags the view with the whole item and no key, unlike the event holders, which use
        // R.id.item_tag.
        itemView.setTag(items);
        String distance = "";
        // The distance is computed only when the shop position and both stored user coordinates
        // are non-empty. Otherwise distance stays "".
        if (!items.getPosition().equals("") && !PerfHelper.getStringData("USER_LATITUDE").isEmpty() && !PerfHelper.getStringData("USER_LONGITUDE").isEmpty()) {
            try {
                // The first comma-separated part is passed as shopLon and the second as
                // shopLat; a malformed value throws and leaves distance "".
                String[] jingwei = items.getPosition().split(",");
                double shopLon = Double.parseDouble(jingwei[0]);
                double shopLat = Double.parseDouble(jingwei[1]);
                double userLon = Double.parseDouble(PerfHelper.getStringData("USER_LONGITUDE"));
                double userLat = Double.parseDouble(PerfHelper.getStringData("USER_LATITUDE"));

                distance = NearMapFragment.LantitudeLongitudeDist(shopLon, shopLat, userLon, userLat);
            } catch (Exception e) {

            }
        }
        item_title.setText(items.getTitle());
        String tag = items.getName();
        // Distance is appended only when it is known and is not the "超过100" result. For example, a
        // name of "A" with a distance of "2km" and a space of "B" gives "A·2km·B".
        if(!distance.equals("超过100")&&!distance.equals("")){
            tag = tag + "·" + distance;
        }
        if (!items.getSpace().getName().equals("")) {
            tag = tag + "·" + items.getSpace().getName();
        }
        item_tag.setText(tag);
        loadImage(item_pic, items.getImg());
        // The share row and the like icon are always hidden in this list.
        simple_share_con.setVisibility(View.GONE);
        shoplike.setVisibility(View.GONE);
    }
}
