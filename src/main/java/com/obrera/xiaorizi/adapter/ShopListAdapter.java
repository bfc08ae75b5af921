/*
 * Lists shops with a tag-prefixed name, title, like count, full-width picture, VIP badge and a
 * like toggle. Each row's like button holds its shop as a tag. When the user is logged in, a tap
 * flips the button's selected state at once and calls the remove-like or add-like API, chosen by
 * the shop's current has_liked flag. On a success code the flag and count are updated in the
 * model; any other code shows a toast. Either way notifyDataSetChanged redraws from the model.
 * When not logged in, the tap opens the login screen for result with request code 102.
 */
package com.obrera.xiaorizi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.BaseActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.common.base.BaseEntity;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.ToastUtil;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;
import com.wman.sheep.rvadapter.BaseViewHolder;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ShopListAdapter extends BaseQuickAdapter<ShopResponse.ShopdataBean.CurrentObjectsBean, BaseViewHolder> {
    private Context mContext;

    public ShopListAdapter(Context context, List<ShopResponse.ShopdataBean.CurrentObjectsBean> mDatas) {
        super(R.layout.list_item_shop, mDatas);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopResponse.ShopdataBean.CurrentObjectsBean item, int pos) {
        // Without a space tag only the name is shown; with one, the text reads like "Tag·「Name」".
        if(item.getSpace_tag()==null){
            helper.setText(R.id.item_tag,""+item.getName());
        }else{
            helper.setText(R.id.item_tag,item.getSpace_tag().getName() + "·「" +item.getName()+"」");
        }

        // The picture matches the parent's width and is 400/640 of screen width tall, 675 pixels
        // on a 1080-pixel screen; mContext must be an Activity for the cast. A new listener bound
        // to this holder is built on every bind.
        helper.setText(R.id.item_title, "" + item.getTitle())
                .setText(R.id.want_go, item.getLikenum() + "人想去")
                .setUrlImageView(R.id.header_img, "" + item.getImg(), R.drawable.placeholder)
                .setLayoutParams(R.id.header_img, new FrameLayout.LayoutParams(-1, DensityUtil.getScreenWidth((Activity) mContext)*400/640))
                .setOnClickListener(R.id.shop_like, likeListener(helper));
        // The click handler reads the shop from this tag at tap time, so a recycled holder always
        // acts on the shop it currently shows.
        helper.getView(R.id.shop_like).setTag(item);
        if(item.has_liked){
            helper.getView(R.id.shop_like).setSelected(true);
        }else{
            helper.getView(R.id.shop_like).setSelected(false);
        }
        // The badge hides when the VIP info is missing or its short text is empty.
        if(item.getFormated_vip()==null||TextUtil.isEmpty(item.getFormated_vip().getFor_vip_short())){
            helper.getView(R.id.rl_forvip).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.rl_forvip).setVisibility(View.VISIBLE);
            helper.setText(R.id.for_vip,item.getFormated_vip().getFor_vip_short());
        }

    }
    /**
     * The returned listener resolves the button and its shop through the holder when clicked,
     * rather than capturing the item at bind time.
     */
    private View.OnClickListener likeListener(final BaseViewHolder holder) {
        holder.getView(R.id.shop_like).requestFocus();
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageView view = (ImageView) holder.getView(R.id.shop_like);
                if (SharePrefrenUtil.isLogin()) {
                    final ShopResponse.ShopdataBean.CurrentObjectsBean info = (ShopResponse.ShopdataBean.CurrentObjectsBean) view.getTag();
                    // The icon changes before the server answers; the later notifyDataSetChanged
                    // redraws it from has_liked.
                    view.setSelected(!view.isSelected());
                    // The current flag chooses the request: a liked shop has its like removed,
                    // otherwise a like is added.
                    if (info.has_liked) {
                        AppContext.getApi().deletLike("" + info.getId(),BaseActivity.ROOT_TYPE_SHOP, new JsonCallback<BaseEntity>(BaseEntity.class) {
                            @Override
                            public void onSuccess(BaseEntity infos, Call call, Response response) {
                                // Only code 1 counts as success, and the count then moves by
                                // exactly one, e.g. 12 becomes 11.
                                if (infos.getCode() == 1) {
                                    info.has_liked = false;
                                    int likes = info.getLikenum() - 1;
                                    info.setLikenum(likes);
                                    notifyDataSetChanged();
                                } else {
                                    // Redrawing here puts back the icon that was flipped early,
                                    // because has_liked was left unchanged.
                                    ToastUtil.showTextToast("操作失败");
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        AppContext.getApi().addLike("" + info.getId(),BaseActivity.ROOT_TYPE_SHOP, new JsonCallback<BaseEntity>(BaseEntity.class) {
                            @Override
                            public void onSuccess(BaseEntity infos, Call call, Response response) {
                                // On success the flag becomes true and the count rises by one,
                                // e.g. 12 becomes 13.
                                if (infos.getCode() == 1) {
                                    info.has_liked = true;
                                    int likes = info.getLikenum() + 1;
                                    info.setLikenum(likes);
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.showTextToast("操作失败");
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } else {
                    // Request code 102 lets the hosting Activity recognise the login result; the
                    // slide-in transition is applied right after starting it.
                    Intent i = new Intent(mContext, LoginActivity.class);
                    ((Activity) mContext).startActivityForResult(i, 102);
                    ((Activity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
                }
            }
        };
    }

}
