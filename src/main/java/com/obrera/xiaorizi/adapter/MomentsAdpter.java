/*
 * Binds each comment record to an item_comment row showing author name, text, relative time,
 * avatar, like icon, a capped like count and an optional nested picture grid. The constructor
 * computes one fixed picture size, used only when a comment has exactly one picture. Each bind
 * builds a fresh grid layout manager and inner adapter for that comment's pictures. Tapping a
 * thumbnail opens ImagePagerActivity with all of the comment's picture URLs and the tapped index.
 * The like area carries the record and its position as tags, so the caller's shared click listener
 * can tell which row was tapped.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ImagePagerActivity;
import com.obrera.xiaorizi.entitys.CommentData;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.DensityUtil;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class MomentsAdpter extends BaseQuickAdapter<CommentData.CommentdataBean.CurrentObjectsBean, BaseViewHolder> {
    View.OnClickListener onClickListener;
    Context mContext;
    FrameLayout.LayoutParams fp;
    public MomentsAdpter(Context mcontext, List<CommentData.CommentdataBean.CurrentObjectsBean> data, View.OnClickListener onClickListener) {
        super(R.layout.item_comment, data);
        this.mContext = mcontext;
        this.onClickListener = onClickListener;

        // The context is cast to Activity to read the screen width, so it must be an Activity. The
        // single-picture height is three fifths of the screen width minus 80 pixels, and the width
        // keeps a 263:346 ratio. On a 1080-pixel screen, h = 648 - 80 = 568 and w = 568 * 263 /
        // 346 = 431 after integer division.
        int h = DensityUtil.getScreenWidth((Activity) mContext)*3/5;
        h -= 80;
        int w = h * 263 / 346;
        fp = new FrameLayout.LayoutParams(w, h);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentData.CommentdataBean.CurrentObjectsBean info, int position) {
        // Prefixing with "" means a null field is shown as the text "null" rather than being
        // passed to setText as null.
        helper.setText(R.id.tv_name,""+info.getName())
                .setText(R.id.tv_content,""+info.getContent())
                .setText(R.id.tv_time,DateTimeUtil.getTimeInterval(""+info.getDate()))
                .setUrlImageView(R.id.civ,""+info.getHead_photo());
        // The filled icon zan2 marks a comment the user has already liked; zan1 marks one not yet
        // liked.
        if(info.has_thunmbuped){
            helper.setImageResource(R.id.iv_like,R.mipmap.zan2);
        }else{
            helper.setImageResource(R.id.iv_like,R.mipmap.zan1);
        }
        // Counts of 100 or more show as "99+", so the badge never grows past three characters.
        if(info.getThumbupnum()<100){
            helper.setText(R.id.tv_zan,""+info.getThumbupnum());
        }else{
            helper.setText(R.id.tv_zan,"99+");
        }
        // One view holds two tags. The default tag is the record and the key R.id.civ holds the
        // adapter position, so the listener can read both back to update the right row.
        helper.getView(R.id.ll_zan).setTag(info);
        helper.getView(R.id.ll_zan).setTag(R.id.civ,position);
        helper.getView(R.id.ll_zan).setOnClickListener(onClickListener);

        RecyclerView recyclerView = helper.getView(R.id.ry_img);
        // The grid is hidden when the list is empty or its first entry is an empty string.
        // getImg() is dereferenced directly, so it must not return null.
        if (info.getImg().size() > 0 && !info.getImg().get(0).equals("")) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        if (info.getImg().size() > 0 && !info.getImg().get(0).equals("")) {
            List<String> data = info.getImg();
            // The column count follows the picture count. One picture gives one column, and two or
            // four pictures give two columns. Any other count, such as 3, 5 or 6, uses three
            // columns.
            switch (data.size()) {
                case 1:
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
                    break;
                case 2:
                case 4:
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                    break;
                default:
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                    break;
            }

            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(recyclerView, data, R.layout.item_img) {
                @Override
                public void convert(RecyclerHolder holder, Object item, int pos) {
                    // Only a lone picture gets the fixed size computed in the constructor;
                    // multi-picture grids keep item_img's own layout.
                    if (data.size() == 1) {
                        holder.setLayoutParams(R.id.iv, fp);
                    }
                    holder.setUrlImageView(R.id.iv, data.get(pos), R.drawable.placeholder);
                }
            };

            // The URLs are copied into an array because the pager intent carries them as a
            // String[] extra named image_urls.
            final String[] url = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                url[i] = data.get(i);
            }

            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object datas, int position) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", url);
                    // This position is the tapped thumbnail's index within the inner grid, not the
                    // outer comment row.
                    intent.putExtra("image_index", position);
                    mContext.startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Reads only the header of a local image file. With inJustDecodeBounds set, decodeFile
     * allocates no pixels but fills outWidth and outHeight, which are returned as {width, height}.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

      /*
       * 最关键在此，把options.inJustDecodeBounds = true;
       * 这里再decodeFile()，返回的bitmap为空，但此时调用options.outHeight时，已经包含了图片的高了
       */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
      /*
       * options.outHeight为原始图片的高
       */
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Every child gets the same offset on all four sides, so neighbouring items end up 2 * space
     * apart.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            outRect.top = mSpace;
        }
    }

}
