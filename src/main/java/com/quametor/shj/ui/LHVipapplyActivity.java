/*
 * Shows the VIP application screen with two payment choices, zhifubao and weixin, whose selected
 * states are kept mutually exclusive, with zhifubao chosen by default.
 */
package com.quametor.shj.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.InitActivity;

/**
 * VIP申请界面
 * */
public class LHVipapplyActivity extends BaseActivity {

    Context mContext;
    ImageView zhifubao;
    ImageView weixin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipapply);
        // Must be set before initView, which passes it to each InitActivity.setTypeface call.
        mContext=this;
        initView();
    }

    /***
     * 初始化界面
     */
    public void initView(){
        zhifubao = (ImageView) findViewById(R.id.zhifubao);
        weixin = (ImageView) findViewById(R.id.weixin);
        // Selected at start, so one option is chosen before the user taps anything.
        zhifubao.setSelected(true);
        InitActivity.setTypeface(mContext,R.id.txt1);
        InitActivity.setTypeface(mContext,R.id.txt2);
        InitActivity.setTypeface(mContext,R.id.txt3);
        InitActivity.setTypeface(mContext,R.id.txt4);
        InitActivity.setTypeface(mContext,R.id.to_buy);
    }

    @Override
    public void things(View v) {
        switch (v.getId()) {
            case R.id.nback:
                finish();
                overridePendingTransition(R.anim.init_back_in,
                        R.anim.init_back_out);
                break;
            // Tapping either row selects its icon and clears the other, so exactly one stays
            // selected.
            case R.id.zhifubao_rl:
                zhifubao.setSelected(true);
                weixin.setSelected(false);
                break;
            case R.id.weixin_rl:
                weixin.setSelected(true);
                zhifubao.setSelected(false);
                break;
            default:
                break;
        }
    }
}
