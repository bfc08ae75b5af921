/*
 * Binds each wanna-go entry to an item_userwanngo row. Its date string is parsed with the pattern
 * below and shown as a day number and an English month name, beside the entry content and a remote
 * header image that uses a placeholder.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.UserWannaGoList;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class UserWannaGoAdapter extends BaseQuickAdapter<UserWannaGoList.ListBean,BaseViewHolder> {
    Context context;
    public UserWannaGoAdapter( @Nullable List<UserWannaGoList.ListBean> data) {
        super(R.layout.item_userwanngo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserWannaGoList.ListBean lists, int position) {
        Date date = DateTimeUtil.formatStringByFormat(lists.getDate(), "yyyy-MM-dd HH:mm:ss");
        // The day is an int, so it is prefixed with an empty string to give setText a String.
        helper.setText(R.id.tv_day,""+DateTimeUtil.getDay(date))
              .setText(R.id.tv_month,DateTimeUtil.getENmonths(DateTimeUtil.getMonth(date)))
              .setText(R.id.tv_title,lists.getContent())
              .setUrlImageView(R.id.header_img,lists.getImg(),R.drawable.placeholder);
    }
}
