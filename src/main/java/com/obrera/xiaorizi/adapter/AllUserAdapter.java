/*
 * Binds user rows, showing the avatar (with a default header image), the username and the
 * signature.
 */
package com.obrera.xiaorizi.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.UserItemBean;
import com.wman.sheep.common.utils.StringUtils;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class AllUserAdapter extends BaseQuickAdapter<UserItemBean, BaseViewHolder> {

    private FrameLayout.LayoutParams llp;
    Context context;

    public AllUserAdapter(Context context, List<UserItemBean> data) {
        super(R.layout.item_user, data);
        this.context=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, UserItemBean item, int position) {
        // An empty signature shows as blank text. The username is prefixed with "", so a null
        // username shows as "null".
        helper.setUrlImageView(R.id.iv_head,item.getUser__avatar(),R.mipmap.default_header).
                setText(R.id.tv_title,""+item.getUser__username()).setText(R.id.tv_sign, StringUtils.isEmpty(item.getUser__sign())?"":item.getUser__sign());
    }
}
