/*
 * Builds the user-center screen. It inflates activity_newusercenter, gives the header block a
 * height based on screen width, links the action bar and profile views to the presenter's click
 * listener, and fills a grid of menu cells from parallel text and image lists. findViews must run
 * before addView and setActoinBar, because both use the fields it sets. addListeners does nothing,
 * since click wiring is done in setActoinBar and addView.
 */
package com.obrera.xiaorizi.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.presenter.ClickPresenter;
import com.core.ui.BaseUI;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.utils.DensityUtil;
import com.obrera.xiaorizi.view.CActionBar;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MineFragmentUI extends BaseUI<ClickPresenter> {

    public RoundedImageView mine_icon;
    public TextView mine_name;
    public TextView mine_edit;
    public ImageView mine_background;
    public CActionBar cActionBar;
    public LinearLayout viewitem;
    /**
     * The tips badge in the first grid row. addView hides it and sets this field, and it stays
     * null until addView runs.
     */
    public View msg_tips;
    public ImageView viper_identifier;
    public ImageView shoper_identifier;
    LinearLayout mine_usercontent;

    /**
     * One params object shared by the background and the user content, so the two blocks always
     * have the same size.
     */
    RelativeLayout.LayoutParams rlp;
    public MineFragmentUI(ClickPresenter mContext) {
        super(mContext);
    }

    @Override
    public View getmContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_newusercenter,null);
    }

    @Override
    public void findViews() {
        // Keeps a 320:170 width-to-height ratio. For a width of 1080 px: 1080*170 = 183600, and
        // 183600/320 = 573 after integer division. Multiplying before dividing keeps the result
        // from being cut down early.
        int h1=mContext.getResources().getDisplayMetrics().widthPixels*170/320;
        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h1);
        mine_background = (ImageView)findViewById(R.id.mine_background);
        mine_usercontent = (LinearLayout)findViewById(R.id.mine_usercontent);
        mine_usercontent.setLayoutParams(rlp);
        mine_background.setLayoutParams(rlp);
        mine_icon=(RoundedImageView)findViewById(R.id.mine_icon);
        mine_name=(TextView)findViewById(R.id.mine_name);
        mine_edit=(TextView)findViewById(R.id.mine_edit);
        viewitem=(LinearLayout)findViewById(R.id.viewitem);
        cActionBar = (CActionBar) findViewById(R.id.layout_action_bar);
        viper_identifier=(ImageView)findViewById(R.id.viper_identifier);
        shoper_identifier=(ImageView)findViewById(R.id.shoper_identifier);
        // The action bar is configured only after every profile view is found, because
        // setActoinBar also wires their clicks.
        setActoinBar();
    }
    @Override
    public void addListeners() {

    }
    /**
     * Each inflated item_gridview row holds two cells, and the loop adds txts.size()/2 rows. Each
     * cell's tag is its own text, which the shared presenter listener can use to tell cells apart.
     * imgs is indexed the same way as txts, so it must be at least as long. With six entries, the
     * rows take indices (0,2), (1,3) and then (4,5), so each entry is used exactly once.
     */
    public void addView(List<String> txts,List<Drawable> imgs) {
        for(int i=0;i<txts.size()/2;i++){
            LinearLayout item=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.item_gridview, null);
            TextView txtone=(TextView)item.findViewById(R.id.grid_txt_one);
            TextView txttwo=(TextView)item.findViewById(R.id.grid_txt_two);
            RelativeLayout view1=(RelativeLayout)item.findViewById(R.id.gridview1);
            LinearLayout view2=(LinearLayout)item.findViewById(R.id.gridview2);

            ImageView grid_iv_one=(ImageView)item.findViewById(R.id.grid_iv_one);
            ImageView grid_iv_two=(ImageView)item.findViewById(R.id.grid_iv_two);
            // Only the first row carries the tips badge, and it starts hidden.
            if(i==0){
                msg_tips=item.findViewById(R.id.my_tips_icon);
                msg_tips.setVisibility(View.GONE);
            }
            // The third row breaks the i / i+2 pairing and takes entries i+2 and i+3, which are 4
            // and 5.
            if(i==2){
                txtone.setText(txts.get(i+2));
                grid_iv_one.setBackgroundDrawable(imgs.get(i+2));
                view1.setTag(txts.get(i+2));
                txttwo.setText(txts.get(i+3));
                view2.setTag(txts.get(i+3));
                grid_iv_two.setBackgroundDrawable(imgs.get(i+3));

                view1.setOnClickListener(mPresenter.getClickListener());
                view2.setOnClickListener(mPresenter.getClickListener());
                viewitem.addView(item);
            }else{
                txtone.setText(txts.get(i));
                grid_iv_one.setBackgroundDrawable(imgs.get(i));
                view1.setTag(txts.get(i));
                txttwo.setText(txts.get(i+2));
                view2.setTag(txts.get(i+2));
                grid_iv_two.setBackgroundDrawable(imgs.get(i+2));
                view1.setOnClickListener(mPresenter.getClickListener());
                view2.setOnClickListener(mPresenter.getClickListener());
                viewitem.addView(item);
            }
        }
    }

    /**
     * Everything here, including the profile-view click wiring, runs only when the action bar was
     * found. Without it, the icon, name, edit and background views get no listener.
     */
    public void setActoinBar(){
        if(cActionBar!=null){
            cActionBar.setLeftBackButton("",mPresenter.getClickListener());
            cActionBar.setCenterTitle(mContext.getString(R.string.title_lable4));
            cActionBar.setRight1Button("",mPresenter.getClickListener());
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The 4dp right margin is converted to pixels, and right1 is pinned to the parent's
            // right edge.
            rl.rightMargin = DensityUtil.dp2px(mContext, 4);
            cActionBar.right1.setLayoutParams(rl);
            cActionBar.right1.setBackgroundResource(R.drawable.settingbtn);

            mine_icon.setOnClickListener(mPresenter.getClickListener());
            mine_name.setOnClickListener(mPresenter.getClickListener());
            mine_icon.setOnClickListener(mPresenter.getClickListener());
            mine_edit.setOnClickListener(mPresenter.getClickListener());
            mine_background.setOnClickListener(mPresenter.getClickListener());
        }
    }
}
