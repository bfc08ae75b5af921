/*
 * Feeds a grid of tags, showing each tag's name and a Glide-loaded picture in a recycled item
 * layout, and attaches the tag to its view for click handlers.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.TagsResponse;

import java.util.List;

public class GridAdapter extends BaseAdapter {

    /**
     * The caller's list is used in place; getCount and getItem read it on every call.
     */
    List<TagsResponse.Tag> parts;

    Context mContext;


    public GridAdapter(List<TagsResponse.Tag> parts, Context context) {

        this.parts = parts;
        mContext = context;
    }

    @Override
    public int getCount() {
        return parts.size();
    }

    @Override
    public Object getItem(int i) {
        return parts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        // Inflates only when no recycled view is offered; a recycled view is refilled below, so
        // every field must be set on each call.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.listitem_findsort, null);

        }
        final TagsResponse.Tag p = parts.get(i);
        TextView txt = (TextView) view.findViewById(R.id.sorttxt1);
        txt.setText(p.name);
        ImageView sortimg = (ImageView) view.findViewById(R.id.sortimg);

        loadImage(sortimg, p.img);

        // Stores the tag object on the view so a click handler can read the item back without an
        // index.
        view.setTag(p);
        return view;
    }

    /**
     * Glide is bound to the adapter's context and center-crops the image into the view.
     */
    public void loadImage(ImageView imageView, String url) {
        Glide.with(mContext).load(url).centerCrop()
                .into(imageView);
    }
}
