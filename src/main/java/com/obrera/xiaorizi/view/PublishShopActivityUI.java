/*
 * Binds the shop-publishing form: initWidget looks up each field by resource id and stores it in a
 * public field for the owning screen to read and write. Every field is null until initWidget has
 * run, so callers must wait for that call.
 */
package com.obrera.xiaorizi.view;

import android.widget.EditText;
import android.widget.TextView;

import com.obrera.xiaorizi.R;
import com.wman.sheep.mvp.view.AppDelegate;

public class PublishShopActivityUI extends AppDelegate {
    public EditText mShopTitle;
    public EditText mShopName;
    public EditText mShopAddr;
    public EditText mShopHours;
    public TextView mShopType;
    public EditText mShopContent;
    public EditText mBizName;
    public EditText mBizPhone;
    public EditText mBizChat;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_publish_shop;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mShopTitle = get(R.id.shop_title);
        mShopName = get(R.id.shop_name);
        mShopAddr = get(R.id.shop_addr);
        mShopHours = get(R.id.shop_hours);
        mShopType = get(R.id.shop_type);
        mShopContent = get(R.id.et_content);
        // The hint is set only after the lookup above, because mShopContent is null before it.
        mShopContent.setHint("写下关于小店的完美介绍 一定要配上优质的图片哦！(至少50字)");
        mBizName = get(R.id.biz_name);
        mBizPhone = get(R.id.biz_phone);
        mBizChat = get(R.id.biz_chat);
    }
}
