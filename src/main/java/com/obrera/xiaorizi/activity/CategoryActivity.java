/*
 * Shows a two-column grid of either categories or business districts, chosen by the boolean
 * "isCategory" extra, with the list itself passed in the launching Intent as a serializable extra.
 * bindEventListener reads the extras, hides the gradient background and the in-layout toolbar,
 * sets the title, and builds one of two adapters. initData loads nothing, so the screen has no
 * network step. Tapping a category opens HotShopListActivity with its id, name and map icon.
 * Tapping a district opens NearShopActivity with its id and name, then reports an analytics event.
 * The title bar's back button finishes the screen through onClick.
 */
package com.obrera.xiaorizi.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.entitys.InvestIndexResponse;
import com.obrera.xiaorizi.entitys.ShopResponse;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.TextUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.PullListDelegate;
import com.wman.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.HashMap;
import java.util.List;

public class CategoryActivity extends BaseBackActivity<PullListDelegate> {

    /**
     * Decides which extra ("category" or "cbd"), title and item layout are used. It is false when
     * the extra is absent, so the district grid is the default.
     */
    private boolean isCategory = false;


    @Override
    protected void bindEventListener() {

        isCategory = getIntent().getBooleanExtra("isCategory", false);

        // Pull-to-refresh is switched off because the whole list arrives in the Intent and there
        // is nothing to reload.
        mViewDelegate.mRecyclerRefreshLayout.setEnabled(false);
        // The 5dp padding on each side adds up to the 10dp that the district cells subtract from
        // the screen width when sizing themselves.
        mViewDelegate.mRecyclerView.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 5), 0);

        //背景
        mViewDelegate.get(R.id.view_gradient).setVisibility(View.GONE);

        //toolbar
        mViewDelegate.get(R.id.include_action_bar).setVisibility(View.GONE);

        // The cast requires the refresh layout's parent to be a RelativeLayout. Margins are zeroed
        // so the list takes the space left by the hidden toolbar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewDelegate.mRecyclerRefreshLayout.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        mViewDelegate.mRecyclerRefreshLayout.setLayoutParams(lp);

        if (isCategory) {
            List<InvestIndexResponse.TagDataBean> category = (List<InvestIndexResponse.TagDataBean>) getIntent().getSerializableExtra("category");
            // A null or empty list leaves the RecyclerView with no adapter, so the grid stays
            // blank while the title is still set.
            if (category != null && category.size() > 0) {
                initCategoryRV(category);
            }
            getBaseTitleBar().setCenterTitle("分类");
        } else {
            List<ShopResponse.CbddataBean> cbd = (List<ShopResponse.CbddataBean>) getIntent().getSerializableExtra("cbd");
            if (cbd != null && cbd.size() > 0) {
                initCbdRV(cbd);
            }
            getBaseTitleBar().setCenterTitle("热门商圈");
        }

        // Passing this activity as the listener is what routes back-button taps to onClick.
        getBaseTitleBar().setLeftBackButton("", this);
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Any view routed here finishes the screen, and the back button is the only view
        // registered.
        finishAnimationActivity();
    }

    @Override
    protected Class<PullListDelegate> getDelegateClass() {
        return PullListDelegate.class;
    }

    /**
     * Binds district items into square cells, two per row, and launches the district's shop list
     * on tap.
     */
    private void initCbdRV(final List<ShopResponse.CbddataBean> cbd) {
        mViewDelegate.mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mViewDelegate.mRecyclerView, cbd, R.layout.item_trade) {
            @Override
            public void convert(RecyclerHolder holder, Object data, int position) {

                ShopResponse.CbddataBean bean = (ShopResponse.CbddataBean) data;
                // Each cell's side is half of (screen width minus 10dp). On a 1080px screen at
                // density 3 this gives (1080 - 30) / 2 = 525px.
                int width = (DensityUtil.getScreenWidth(CategoryActivity.this) - DensityUtil.dip2px(CategoryActivity.this, 10)) / 2;

                // Prefixing with "" turns a null name, intro or image URL into the text "null"
                // rather than passing null on.
                holder.setText(R.id.item_title, "" + bean.getName())
                        .setText(R.id.item_tag, "" + bean.intro)
                        .setUrlImageView(R.id.item_pic, "" + bean.getImg(), R.drawable.placeholder)
                        .setLayoutParams(R.id.ll_layout, new LinearLayout.LayoutParams((width), (width)));

                // Views are recycled, so the tag must be made visible again explicitly when a
                // later item does have an intro.
                if (TextUtil.isEmpty(bean.intro)) {
                    holder.getView(R.id.item_tag).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.item_tag).setVisibility(View.VISIBLE);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The item is read from the captured list by position; the data argument is not
                // used.
                Intent intent = new Intent(CategoryActivity.this, NearShopActivity.class);
                intent.putExtra("isNearShop", false);
                intent.putExtra("title", "" + cbd.get(position).getName());
                intent.putExtra("cbd_id", cbd.get(position).getId());
                startAnimationActivity(intent);

                // The event records the saved city and the district name, and it is sent after the
                // new screen has already been started.
                HashMap<String, String> map = new HashMap<>();
                map.put("city", SharePrefrenUtil.getCityName());
                map.put("trading", "" + cbd.get(position).getName());
                UmengUtils.onEvent(CategoryActivity.this, "commercial_area_click", map);
            }
        });
        mViewDelegate.mRecyclerView.setAdapter(adapter);
    }

    /**
     * Binds category items with a shop-count label and, on tap, opens that category's hot shop
     * list.
     */
    private void initCategoryRV(final List<InvestIndexResponse.TagDataBean> category) {
        mViewDelegate.mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mViewDelegate.mRecyclerView, category, R.layout.item_vip_shoptype) {
            @Override
            public void convert(RecyclerHolder holder, Object data, int position) {
                InvestIndexResponse.TagDataBean bean = (InvestIndexResponse.TagDataBean) data;
                // The integer half-width is computed first, then scaled and truncated. For
                // example, 1080 / 2 = 540, and 540 * 0.59 = 318.6, which gives 318px.
                int height = (int) (DensityUtil.getScreenWidth(CategoryActivity.this) / 2 * 0.59);
                // The new RelativeLayout params carry no rules and replace the XML ones, so the
                // name and the image both sit at the top-left with the same size and overlap.
                holder.setText(R.id.tv_name, bean.getName())
                        .setText(R.id.tv_des, bean.getShopcnt() + "家")
                        .setUrlImageView(R.id.iv_type, bean.getIcon(), R.drawable.placeholder)
                        .setLayoutParams(R.id.iv_type, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height))
                        .setLayoutParams(R.id.tv_name, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent(CategoryActivity.this, HotShopListActivity.class);
                // The id is converted to a string here, whereas the district screen receives its
                // id unconverted.
                intent.putExtra("id", category.get(position).getId() + "");
                intent.putExtra("name", category.get(position).getName());
                intent.putExtra("icon", category.get(position).getIcon_map());
                startAnimationActivity(intent);
            }
        });
        mViewDelegate.mRecyclerView.setAdapter(adapter);
    }
}
