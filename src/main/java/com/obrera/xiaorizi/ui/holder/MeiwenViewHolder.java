/*
 * Binds a MeiwenBean into an article row with a title, a picture, a source label, and view and
 * like counts. findView sizes the picture once from the screen width. fillData fills the texts,
 * falls back to a fixed label when the source is empty, and shows the two counters only when both
 * are non-zero.
 */
package com.obrera.xiaorizi.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.ui.holder.BaseViewHolder;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.actor.entitys.MeiwenBean;

public class MeiwenViewHolder extends BaseViewHolder<MeiwenBean> {
    ImageView mt_pic;
    TextView mt_title,mt_from,mt_see,mt_like;
    public MeiwenViewHolder(View view, boolean bind) {
        super(view, bind);
        findView(view);
    }

    public MeiwenViewHolder(View view, boolean bind, int viewType) {
        super(view, bind, viewType);
    }
    public void findView(View view){
        mt_title=(TextView)view.findViewById(R.id.mt_title);
        mt_from=(TextView)view.findViewById(R.id.mt_from);
        mt_see=(TextView)view.findViewById(R.id.mt_see);
        mt_like=(TextView)view.findViewById(R.id.mt_like);
        mt_pic=(ImageView)view.findViewById(R.id.mt_pic);
        // The picture is 80/300 of the screen width wide and 55/300 high, pinned to the parent's
        // top-right corner. On a 1080 px screen that is 288 x 198 px. Multiplying before the
        // integer division keeps the rounding small.
        int h =mContext.getResources().getDisplayMetrics().widthPixels  *55/300;
        int w =mContext.getResources().getDisplayMetrics().widthPixels  * 80/300;
        RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(w,h);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mt_pic.setLayoutParams(rl);
    }
    @Override
    public void fillData(MeiwenBean items, int postion) {
        itemView.setTag(items);
        mt_title.setText(items.getTitle());
        loadImage(mt_pic,items.getImg());
        // An empty source string shows the fixed fallback label instead of a blank field.
        if(items.getFrom().equals("")){
            mt_from.setText("小日子");
        }else{
            mt_from.setText(items.getFrom());
        }
        // Both counters hide if either one is zero: look 12 with like 0 hides both. The else
        // branch sets VISIBLE again, because a reused row may have hidden them on an earlier bind.
        if(items.getLook()==0 || items.getLike() ==0){
            mt_see.setVisibility(View.GONE);
            mt_like.setVisibility(View.GONE);
        }else{
        mt_see.setText(String.valueOf(items.getLook()));
        mt_like.setText(String.valueOf(items.getLike()));
        mt_see.setVisibility(View.VISIBLE);
        mt_like.setVisibility(View.VISIBLE);
        }
    }
}
