/*
 * Binds a user's shared post (avatar, name, optional address, and one or more images) and opens an
 * image pager when an image is tapped. fillData splits the comma-separated image string into
 * mResults. More than one entry fills a GridView through GridAdapter; a single entry shows one
 * ImageView instead. Both paths use the listener things, which looks up the tapped URL in mResults
 * and passes the list and that index to imageBrower. mResults and mAdapter are replaced on every
 * bind, so the listener reads the list of the item bound last.
 */
package com.obrera.xiaorizi.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.model.entitys.ListItem;
import com.core.ui.holder.BaseViewHolder;
import com.core.view.CircularImageView;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ImagePagerActivity;
import com.obrera.xiaorizi.actor.entitys.MyShareResponse;
import com.lling.photopicker.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw BaseViewHolder type makes fillData take a ListItem, which it casts to the concrete bean
 * itself.
 */
public class MyShareListitemViewHolder extends BaseViewHolder {
    CircularImageView ms_head;
    TextView ms_name,ms_address;
    GridView ms_content;
    ImageView ms_content1;
    private GridAdapter mAdapter;
    private int mColumnWidth;
    List<String> mResults;
    public MyShareListitemViewHolder(View view, boolean bind) {
        super(view, bind);
        findView(view);
    }

    public MyShareListitemViewHolder(View view, boolean bind, int viewType) {
        super(view, bind, viewType);
    }

    public void findView(View view){
        ms_head=(CircularImageView)view.findViewById(R.id.ms_head);
        ms_name=(TextView)view.findViewById(R.id.ms_name);
        ms_address=(TextView)view.findViewById(R.id.ms_address);
        ms_content=(GridView)view.findViewById(R.id.ms_content);
        final int screenWidth = OtherUtils.getWidthInPx(mContext.getApplicationContext());
        // Grid cells are square, with side (screen width - 4 dp) / 6. For example, with 1080 px
        // width and 4 dp equal to 12 px, each cell is (1080 - 12) / 6 = 178 px.
        mColumnWidth = ( screenWidth - OtherUtils.dip2px(mContext.getApplicationContext(), 4) ) / 6;
        ms_content1=(ImageView)view.findViewById(R.id.ms_content1);
    }
    @Override
    public void fillData(ListItem items, int postion) {
        // A ListItem of any other type fails here with a ClassCastException.
        MyShareResponse.ListBean bean =(MyShareResponse.ListBean) items;
         loadImage(ms_head,bean.getUser().getHead_photo());
         ms_name.setText(bean.getUser().getName());
         // The address view is shown or hidden on every bind, so a reused row never keeps the last
         // item's state.
         if(bean.getAddress().equals("")){
             ms_address.setVisibility(View.GONE);
         }else{
             ms_address.setVisibility(View.VISIBLE);
             ms_address.setText(bean.getAddress());
         }
        mResults = new ArrayList<String>();
        // split drops trailing empty parts: "a,b," gives two entries. An empty string gives one
        // empty entry, so the single-image branch runs with an empty URL.
        String[] imgs=bean.getImgs().split(",");
        for(int i=0;i<imgs.length;i++){
            mResults.add(imgs[i]);
        }
        if(imgs.length>1){
            ms_content.setVisibility(View.VISIBLE);
            ms_content1.setVisibility(View.GONE);
            mAdapter = new GridAdapter(mResults);
            ms_content.setAdapter(mAdapter);
        }else{
            ms_content.setVisibility(View.GONE);
            ms_content1.setVisibility(View.VISIBLE);
            // Here the tag holds the row position, an Integer, not a URL. In things no URL matches
            // it, so num stays 0, which is the only image's index.
            ms_content1.setTag(R.id.tag_first,postion);
            ms_content1.setOnClickListener(things);
            loadImage(ms_content1,imgs[0]);
        }

    }
    /**
     * Copies mResults into an array and sets num to the index of the last entry equal to the
     * tapped view's tag_first value. With duplicate URLs the later index wins, and with no match
     * the index is 0.
     */
    View.OnClickListener things=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int num=0;
            String[] url=new String[mResults.size()];
            for(int i=0;i<mResults.size();i++) {
                url[i]=mResults.get(i);
                if(mResults.get(i).equals(v.getTag(R.id.tag_first))){
                    num=i;
                }
            }
            imageBrower(mContext,num,url);
        }
    };
    /**
     * Opens ImagePagerActivity with the URL array under "image_urls" and the start index under
     * "image_index". Both extra keys must match what that activity reads.
     */
    public static void imageBrower(Context ctx, int position, String[] urls) {
        Intent intent = new Intent(ctx, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        ctx.startActivity(intent);
    }

    /**
     * Feeds the URL list into the grid. It keeps the list reference it is given and uses the
     * position as the item id.
     */
    private class GridAdapter extends BaseAdapter {
        private List<String> pathList;
        public GridAdapter(List<String> listUrls) {
            this.pathList = listUrls;
        }

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public String getItem(int position) {
            return pathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setPathList(List<String> pathList) {
            this.pathList = pathList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new cell is inflated only when none is offered for reuse. The ImageView is stored
            // as the cell's tag, so a reused cell skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rec_image, null);
                imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(imageView);
            } else {
                imageView = (ImageView) convertView.getTag();
            }
            // Size, listener and URL tag are reset on each call, because a reused cell may still
            // carry another position's URL.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(mColumnWidth,mColumnWidth);
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(things);
            imageView.setTag(R.id.tag_first,pathList.get(position));
            loadImage(imageView, pathList.get(position));
            return convertView;
        }
    }
}
