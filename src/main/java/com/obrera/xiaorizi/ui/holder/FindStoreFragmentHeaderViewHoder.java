/*
 * Builds the find-store header from a response's tag list. The first four tags fill the first row
 * and tags four to six fill the second, each as an inflated icon-and-title cell a quarter of the
 * screen wide. The JSON of the last rendered list is kept, so an unchanged list only shows the
 * header without rebuilding. Each cell and the two fixed entry views share the constructor's click
 * listener, and each cell carries its tag object for that listener.
 */
package com.obrera.xiaorizi.ui.holder;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.model.entitys.BaseResponse;
import com.google.gson.Gson;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.FindStoreFragmentResponse;

import java.util.List;

public class FindStoreFragmentHeaderViewHoder extends FindStoreFragmentListItemViewHoder {

    LinearLayout.LayoutParams itemsize,iconsize;
    LinearLayout findshop_first_parts;
    LinearLayout findshop_second_parts;
    /**
     * JSON of the tags last rendered; it is null until the first rebuild.
     */
    String oldTags;
    Gson gson = new Gson();

    View.OnClickListener clickListener;
    /**
     * The parent constructor calls findViews, which resolves to the override here, so it runs
     * before clickListener is set and the entry views get a null listener.
     */
    public FindStoreFragmentHeaderViewHoder(View view, boolean isItem) {
        super(view, isItem);
    }

    public FindStoreFragmentHeaderViewHoder(View view, boolean isItem, int type, View.OnClickListener clickListener) {
        super(view, isItem, type);
        this.clickListener = clickListener;
        // Only type 0 looks the views up again, now with the listener assigned; other types leave
        // the view fields unset.
        if (type == 0) {
            findViews(view);
        }
    }

    @Override
    public void findViews(View view) {
        View find_text = view.findViewById(R.id.find_text);
        find_text.setOnClickListener(clickListener);
        View more = view.findViewById(R.id.find_carttype1);
        more.setOnClickListener(clickListener);
        DisplayMetrics dm =  view.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Cells take a quarter of the screen width and icons 30/320 of it; on a 1080-pixel screen
        // that is 270 and 1080*30/320 = 101 pixels.
        int textWidth = width / 4;
        itemsize = new LinearLayout.LayoutParams(textWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        int iconWidth = width*30/320;
        iconsize = new LinearLayout.LayoutParams(iconWidth,iconWidth);
        more.setLayoutParams(itemsize);
        View icon = more.findViewById(R.id.finds_icon);
        icon.setLayoutParams(iconsize);

        findshop_first_parts = (LinearLayout)view. findViewById(R.id.findshop_first_parts);
        findshop_second_parts = (LinearLayout) view.findViewById(R.id.findshop_second_parts);
    }

    @Override
    public void fillData(BaseResponse baseResponse) {
        if (baseResponse instanceof FindStoreFragmentResponse){
            FindStoreFragmentResponse response = (FindStoreFragmentResponse) baseResponse;
            try{
                if( response.tags == null) {
                    itemView.setVisibility(View.GONE);
                    return;
                }
                // Comparing the serialized JSON detects a changed list; equal text means the cells
                // already built are kept.
                if(gson.toJson(response.tags).equals(oldTags)){
                    itemView.setVisibility(View.VISIBLE);
                }else {
                    itemView.setVisibility(View.VISIBLE);
                    oldTags = gson.toJson(response.tags);
                    List<FindStoreFragmentResponse.TagsBean> tags = response.tags;
                    int count = 4;
                    findshop_first_parts.removeAllViews();
                    // Reads tags 0 to 3 without checking the list size, so a shorter list throws
                    // inside the loop. The catch below logs it, and oldTags has already been
                    // updated by then.
                    for(int i = 0 ; i < count; i++){
                        FindStoreFragmentResponse.TagsBean tag = tags.get(i);
                        View view_item = LayoutInflater.from(mContext).inflate(R.layout.listitem_findshop1_subitem, null);
                        TextView title = (TextView) view_item.findViewById(R.id.finds_title);
                        ImageView icon = (ImageView) view_item.findViewById(R.id.finds_icon);
                        title.setText(tag.name);
                        view_item.setOnClickListener(clickListener);
                        icon.setLayoutParams(iconsize);
                        loadImage(icon,tag.icon);
                        view_item.setTag(tag);
                        findshop_first_parts.addView(view_item,itemsize);
                    }
                    // The second row takes indices 4, 5 and 6, so seven tags are needed for both
                    // rows to fill.
                    count = 7;
                    findshop_second_parts.removeAllViews();
                    for(int i = 4 ; i < count; i++){
                        FindStoreFragmentResponse.TagsBean tag = tags.get(i);
                        View view_item = LayoutInflater.from(mContext).inflate(R.layout.listitem_findshop1_subitem, null);
                        TextView title = (TextView) view_item.findViewById(R.id.finds_title);
                        ImageView icon = (ImageView) view_item.findViewById(R.id.finds_icon);
                        icon.setLayoutParams(iconsize);
                        title.setText(tag.name);
                        view_item.setOnClickListener(clickListener);
                        loadImage(icon,tag.icon);
                        view_item.setTag(tag);
                        findshop_second_parts.addView(view_item,itemsize);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }


}
