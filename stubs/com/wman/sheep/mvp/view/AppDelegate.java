// Stand-in for the outside com.wman.sheep library (not served): the view half of the activity/fragment <-> view-delegate pattern.
package com.wman.sheep.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wman.sheep.common.imageloder.ImageLoader;
import com.wman.sheep.common.imageloder.ImageLoaderUtil;

public abstract class AppDelegate {
    protected final SparseArray<View> mViews = new SparseArray<>();
    protected View rootView;

    protected abstract int getRootLayoutId();

    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViews.clear();
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    public View getRootView() {
        return rootView;
    }

    public void initWidget() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            // a fragment's title bar sits beside its root view
            if (view == null) {
                view = rootView.getRootView().findViewById(id);
            }
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (T) view;
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            get(id).setOnClickListener(listener);
        }
    }

    public Activity getActivity() {
        Context context = rootView.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder().url(url).imgView(imageView).build());
    }

    public void loadImage(Context context, ImageView imageView, String url, int placeHolder) {
        ImageLoaderUtil.getInstance().loadImage(context, new ImageLoader.Builder().url(url).placeHolder(placeHolder).imgView(imageView).build());
    }
}
