/*
 * Favorites screen with four tabs (xiaodian, tiyan, yanchu, wenzhang) over one MylikeFragment,
 * plus an underline view that slides under the chosen tab. initView sizes the underline once
 * layout is done and adds or re-attaches the fragment under the tag "sub". A tab click tells the
 * fragment which page to show with changeFrag, then moves the underline with animTo; changeline
 * moves it by tab index without touching the fragment. old carries the underline's last x from one
 * animation to the next, so each slide starts where the previous one was aimed.
 */
package com.quametor.shj.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.app.ShareApplication;
import com.quametor.shj.fragment.MylikeFragment;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;

public class MylikeActivity extends BaseActivity {
    Context mContext;
	/**
	 * Kept so tab clicks can call changeFrag on it; set in initView.
	 */
	Fragment frag;
    TextView xiaodian;
    TextView tiyan;
    TextView yanchu;
    TextView wenzhang;
    View line;
    /**
     * Last x given to the underline and the start point of the next slide; initView replaces this
     * value with the layout_dip_5 dimension.
     */
    int old=ShareApplication.dip2px(15);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylike);
        mContext = this;
        initView();
    }


    public void initView(){
        InitActivity.setTypeface(mContext, R.id.xiaodian);
        InitActivity.setTypeface(mContext, R.id.tiyan);
        InitActivity.setTypeface(mContext, R.id.wenzhang);
        InitActivity.setTypeface(mContext, R.id.yanchu);

        xiaodian=(TextView) findViewById(R.id.xiaodian);
        tiyan=(TextView) findViewById(R.id.tiyan);
        yanchu=(TextView) findViewById(R.id.yanchu);
        wenzhang=(TextView) findViewById(R.id.wenzhang);
        line= findViewById(R.id.line);
        // The underline's x as assumed before any slide has run.
        old=getResources().getDimensionPixelOffset(R.dimen.layout_dip_5);

        // 布局完成后按第一个标签的宽度设置下划线
        ViewTreeObserver vto2 = xiaodian.getViewTreeObserver();
        // Widths are zero until layout, so the underline is sized in a layout listener: the first
        // tab's width plus 4 px, 3 px high, at the parent's bottom. The listener removes itself
        // after the first run so later layouts keep these params.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams flp=new RelativeLayout.LayoutParams(xiaodian.getWidth()+4, 3);
                flp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                line.setLayoutParams(flp);
                line.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager may already hold the fragment
        // under "sub". Re-attaching it avoids adding a second copy.
        Fragment findresult = this.getSupportFragmentManager().findFragmentByTag("sub");
        if (findresult != null) {
            frag = findresult;
            fragmentTransaction.attach(findresult);
            fragmentTransaction.commitAllowingStateLoss();
        }
        else {
            frag = new MylikeFragment();
            fragmentTransaction.add(R.id.content, frag, "sub");
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * Moves the underline under tab 0 to 3 by index (0 xiaodian through 3 wenzhang); any other
     * value does nothing.
     */
    public void changeline(int type){
        if(type==0){
            animTo(xiaodian, xiaodian.getLeft(), tiyan.getRight()-tiyan.getLeft(), listener);
        }else if(type==1){
            animTo(tiyan,tiyan.getLeft(),yanchu.getRight()-yanchu.getLeft(), listener);
        }else if(type==2){
            animTo(yanchu,yanchu.getLeft(),wenzhang.getRight()-wenzhang.getLeft(), listener);
        }else if(type==3){
            animTo(wenzhang,wenzhang.getLeft(),yanchu.getRight()-yanchu.getLeft(), listener);
        }
    }


    public void animTo(View v, int left, int width, Animator.AnimatorListener listener) {
        // Animates the line's x from old to left. Only left affects the result, and the line's
        // width stays as set in initView.
        ValueAnimator animX = ObjectAnimator.ofFloat(line, "x", old, left);
        // Updated when the slide starts, so a click during a slide starts the next one from that
        // slide's target, not from where the line is drawn.
        old=left;
        animX.addListener(listener);
        animX.start();
    }

    @Override
    public void things(View v) {
        switch (v.getId()){
            case R.id.nback:
                finish();
                overridePendingTransition(R.anim.init_back_in,
                        R.anim.init_back_out);
                break;
            // Switches the fragment to page 0, then slides the underline under the clicked tab;
            // the other tabs do the same with pages 1 to 3.
            case R.id.xiaodian:
				((MylikeFragment)frag).changeFrag(0);
                animTo(v,v.getLeft(),v.getRight()-v.getLeft(), listener);
                break;
            case R.id.tiyan:
				((MylikeFragment)frag).changeFrag(1);
                animTo(v,v.getLeft(),v.getRight()-v.getLeft(), listener);
                break;
            case R.id.yanchu:
				((MylikeFragment)frag).changeFrag(2);
                animTo(v,v.getLeft(),v.getRight()-v.getLeft(), listener);
                break;
            case R.id.wenzhang:
				((MylikeFragment)frag).changeFrag(3);
                animTo(v,v.getLeft(),v.getRight()-v.getLeft(), listener);
                break;
        }
    }

/**
 * Shared by every slide; all of its callbacks are empty.
 */
Animator.AnimatorListener listener =new Animator.AnimatorListener() {
    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
};

}
