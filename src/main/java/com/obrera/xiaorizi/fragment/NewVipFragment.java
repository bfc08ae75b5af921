/*
 * Shows the VIP membership page: a vertical list of member shops, plus a header with shop-type
 * tiles and two horizontal rows of hot and new shops, and a footer link. When the view is ready,
 * initData requests the page data; a successful reply is stored in result, which feeds the list
 * adapter, the buy button's price, addHeader, and later clicks. onResume swaps the purchase panel
 * for the member-card panel when the saved user info says the user is already a member. The buy
 * bar rl_buy slides out of view on fast downward scrolls and back on fast upward ones. Tapping it
 * either opens login or opens payment for the first ticket.
 */
package com.obrera.xiaorizi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrera.xiaorizi.AppConfig;
import com.obrera.xiaorizi.AppContext;
import com.obrera.xiaorizi.R;
import com.obrera.xiaorizi.activity.ListActivity;
import com.obrera.xiaorizi.activity.LoginActivity;
import com.obrera.xiaorizi.activity.PayActivity;
import com.obrera.xiaorizi.activity.ShopDetailActivity;
import com.obrera.xiaorizi.activity.VipCardDetailActivity;
import com.obrera.xiaorizi.adapter.VipListAdapter;
import com.obrera.xiaorizi.entitys.VipIntroResponse;
import com.obrera.xiaorizi.entitys.VipShopTypes;
import com.obrera.xiaorizi.util.DateTimeUtil;
import com.obrera.xiaorizi.util.SharePrefrenUtil;
import com.obrera.xiaorizi.view.NewVipUI;
import com.wman.sheep.adapter.BaseRecyclerAdapter;
import com.wman.sheep.adapter.RecyclerHolder;
import com.wman.sheep.common.transition.EasyTransition;
import com.wman.sheep.common.transition.EasyTransitionOptions;
import com.wman.sheep.common.utils.DensityUtil;
import com.wman.sheep.common.utils.UmengUtils;
import com.wman.sheep.mvp.base.BaseActivity;
import com.wman.sheep.mvp.base.BaseFragment;
import com.wman.sheep.okhttputils.callback.JsonCallback;
import com.wman.sheep.rvadapter.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewVipFragment extends BaseFragment<NewVipUI> {
    /**
     * Member-card panel; it is shown by onResume only for users whose saved info marks them as a
     * member.
     */
    public ScrollView llVip;
    /**
     * The buy bar (rl_buy) that the scroll listener slides out of view and back.
     */
    RelativeLayout mview;
    RecyclerView recyclerView;
    TextView tvPrice;
    TextView tvTime;
    TextView tvCardId;
    TextView tvMore;

    VipListAdapter vipListAdapter;
    /**
     * Last reply with code 1 or otherwise, kept so click handlers can read shops and tickets after
     * loading; it stays null until the first reply arrives.
     */
    private VipIntroResponse result;
    /**
     * Purchase intro panel; it is hidden for members and when the request fails.
     */
    private View llPay;
    private int distance = 0;
    /**
     * Tracks whether the buy bar is currently shown, so each hide or show animation starts only
     * once per direction change.
     */
    private boolean visible = true;
    /**
     * Minimum per-event scroll delta in pixels before the bar reacts; smaller moves are ignored.
     */
    private static final int THRESHOLD = 20;

    int mViewHeight;
    int mOriginButtonTop;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the delegate, so this must run after the delegate has
        // inflated the layout, which is why it is in onActivityCreated.
        recyclerView = mViewDelegate.get(R.id.rv_vip);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tvPrice = mViewDelegate.get(R.id.option_buy);
        llVip = mViewDelegate.get(R.id.already_vip);
        llPay = mViewDelegate.get(R.id.ll_vipintro);
        tvCardId = mViewDelegate.get(R.id.tv_vipid);
        tvTime = mViewDelegate.get(R.id.tv_viptime);
        tvMore = mViewDelegate.get(R.id.tv_mores);
        // The request starts before mview is looked up; the reply arrives asynchronously, so the
        // listener below is attached before any adapter is set.
        initData();
        mview = mViewDelegate.get(R.id.rl_buy);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy greater than zero means content moving up (finger scrolling down); zero or
                // negative goes to the show branch, where only dy below -20 acts.
                if (dy > 0) {
                    // E.g. dy 25 while visible hides the bar; dy 10 does nothing; a second dy 25
                    // does nothing because visible is already false.
                    if (dy > THRESHOLD && visible) {
                        // hide
                        visible = false;
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mview.getLayoutParams();
                        int bottomMargin = lp.bottomMargin;
                        // Translating by height plus bottom margin moves the bar fully below its
                        // resting spot; e.g. height 120 and margin 30 slide it down 150 px.
                        mview.animate().translationY(mview.getHeight() + bottomMargin).setInterpolator(new AccelerateInterpolator(3));
                    }
                } else {
                    if (dy < -THRESHOLD && !visible) {
                        // show
                        visible = true;
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mview.getLayoutParams();
                        // Translation 0 returns the bar to its laid-out position, whatever
                        // distance it was hidden by.
                        mview.animate().translationY(0).setInterpolator(new DecelerateInterpolator(3));
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each getter in the chain is null-checked, so missing user info or missing vip info
        // simply leaves the panels as they were.
        if (SharePrefrenUtil.getInfo() != null && SharePrefrenUtil.getInfo().getVip_info() != null && SharePrefrenUtil.getInfo().getVip_info().isIs_vip()) {
            llVip.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.GONE);
            tvCardId.setText("NO." + SharePrefrenUtil.getInfo().getVip_info().getCard_id());
            // When the user is not a member, no branch runs, so visibility keeps whatever the
            // layout or earlier calls set.
            tvTime.setText("有效期：" + SharePrefrenUtil.getInfo().getVip_info().getEnd_time());
        }
    }

    private void initData() {
        // The loading view is cleared in onAfter, which runs after either success or error.
        getBaseActivity().showLoadingView();
        AppContext.getApi().getVipShopList(new JsonCallback<VipIntroResponse>(VipIntroResponse.class) {
            @Override
            public void onSuccess(VipIntroResponse o, Call call, Response response) {
                // The user may have left the page before the reply came; the views need a context.
                if (!isAdded()) return;
                result = o;
                // Only code 1 builds the list; any other code leaves the list empty but still
                // hides the loader.
                if (result != null && result.getCode()==1) {
                    vipListAdapter = new VipListAdapter(getContext(), result.getShops().getCurrent_objects());
                    recyclerView.setAdapter(vipListAdapter);
                    vipListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent();
                            // The clicked position indexes the same list the adapter was built
                            // from, so shop id and image line up with the tapped row.
                            intent.putExtra("shop_id", result.getShops().getCurrent_objects().get(position).getId()+"");
                            intent.putExtra("shop_header", result.getShops().getCurrent_objects().get(position).getImg() + "");
                            intent.setClass(getActivity(), ShopDetailActivity.class);
                            // The shared element for the transition is the row's header_img, so
                            // ShopDetailActivity can animate from it.
                            EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
                            EasyTransition.startActivity(intent, options);
                        }
                    });
                    vipListAdapter.setEnableLoadMore(false);
                    // The price label uses the first ticket; this throws if tickets is empty, and
                    // the payment path in onClick uses the same first ticket.
                    tvPrice.setText(result.getTickets().get(0).getPrice() + "元立即开通");
                    // addHeader must come after vipListAdapter is created, since it attaches the
                    // header and footer to that adapter.
                    addHeader(result);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure the purchase panel is hidden, so no price or buy option is offered
                // without data.
                llPay.setVisibility(View.GONE);
            }

            @Override
            public void onAfter(@Nullable VipIntroResponse o, @Nullable Exception e) {
                super.onAfter(o, e);
                BaseActivity activity = getBaseActivity();
                // The loader is hidden only if the hosting activity still exists and is not
                // finishing, because the reply may come after the user has left.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    activity.hideLoadingView();
                }
            }
        });
    }

    /**
     * Builds the list header from the reply: six fixed shop-type tiles in a two-column grid, then
     * a horizontal row of hot shops and a row of new shops, each opening shop detail on tap; it
     * also adds a footer that opens the card detail page.
     */
    private void addHeader(final VipIntroResponse result) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.vip_header_layout, null);
        RecyclerView rv = (RecyclerView) header.findViewById(R.id.rv_shops);

        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerView rv1 = (RecyclerView) header.findViewById(R.id.rv_newshops);
        rv1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerView rvType = (RecyclerView) header.findViewById(R.id.rv_shopstype);
        LinearLayout llfrist = (LinearLayout) header.findViewById(R.id.ll_frist);
        LinearLayout llsec = (LinearLayout) header.findViewById(R.id.ll_sec);
        rvType.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Each type pairs a label, a promo line, an icon and a fixed numeric id that ListActivity
        // receives as tagId.
        final List<VipShopTypes> types = new ArrayList<>();
        types.add(new VipShopTypes("甜品店", "低至八折", R.mipmap.img_tianpin, 7291));
        types.add(new VipShopTypes("咖啡店", "低至八折", R.mipmap.img_kafei, 7278));
        types.add(new VipShopTypes("工作室", "低至八折", R.mipmap.img_gongzuoshi, 7368));
        types.add(new VipShopTypes("旅舍", "最高可省500元", R.mipmap.img_lvshe, 7282));
        types.add(new VipShopTypes("特色餐吧", "免费送招牌菜", R.mipmap.img_canba, 7236));
        types.add(new VipShopTypes("茶空间", "赠送免费茶饮", R.mipmap.img_cha, 7304));

        // An empty section hides its whole block; a null list from the reply would throw here
        // instead.
        if (result.getHot_shop().size() == 0) {
            llfrist.setVisibility(View.GONE);
        }
        if (result.getNew_shop_data().size() == 0) {
            llsec.setVisibility(View.GONE);
        }

        BaseRecyclerAdapter typeAdapter = new BaseRecyclerAdapter(rvType, types, R.layout.item_vip_shoptype) {
            @Override
            public void convert(RecyclerHolder holder, Object item, int position) {
                VipShopTypes type = (VipShopTypes) item;
                holder.setText(R.id.tv_name, type.getName()).setText(R.id.tv_des, type.getContent()).setImageResource(R.id.iv_type, type.getResId());
            }
        };
        typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent i = new Intent(getActivity(), ListActivity.class);
                i.putExtra("action", "discounts_shop");
                // The id is sent as a string by concatenating with an empty string, matching how
                // other extras in this class are passed.
                i.putExtra("tagId", "" + types.get(position).getId());
                startAnimationActivity(i);
            }
        });
        rvType.setAdapter(typeAdapter);

        // Hot shops go into rv (set below); new shops go into rv1 through adapter2.
        BaseRecyclerAdapter adapter1 = new BaseRecyclerAdapter(rv1, result.getHot_shop(), R.layout.item_vip_lists) {
            @Override
            public void convert(RecyclerHolder holder, Object item, int position) {
                VipIntroResponse.HotShopBean hot = (VipIntroResponse.HotShopBean) item;
                holder.setUrlImageView(R.id.header_img, hot.getImg(), R.drawable.placeholder).
                        setText(R.id.tv_discount, hot.getFormated_vip().getFor_vip_short()).
                        setText(R.id.shop_name, hot.getName()).
                        setText(R.id.shop_dec, hot.address).
                        setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(getActivity()) * 0.343)));
                // Cards are 55% of screen width, with content height 34.3% of it; on a 1080 px
                // screen that is 594 px wide and 370 px tall after int truncation.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(getActivity()) * 0.55), LinearLayout.LayoutParams.MATCH_PARENT);
                // Only the last card gets a 15 dp right margin, so the row ends with a gap instead
                // of touching the screen edge.
                if (position == result.getHot_shop().size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    holder.setLayoutParams(R.id.ll_item, params);
                }
            }
        };
        rv.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", result.getHot_shop().get(position).getId() + "");
                intent.putExtra("shop_header", result.getHot_shop().get(position).getImg() + "");
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
                EasyTransition.startActivity(intent, options);
            }
        });

        BaseRecyclerAdapter adapter2 = new BaseRecyclerAdapter(rv1, result.getNew_shop_data(), R.layout.item_vip_lists) {
            @Override
            public void convert(RecyclerHolder holder, Object item, int position) {
                VipIntroResponse.NewShopDataBean hot = (VipIntroResponse.NewShopDataBean) item;
                holder.setUrlImageView(R.id.header_img, hot.getImg(), R.drawable.placeholder).
                        setText(R.id.tv_discount, hot.getFormated_vip().getFor_vip_short()).
                        setText(R.id.shop_name, hot.getName()).
                        setText(R.id.shop_dec, hot.address).
                        setLayoutParams(R.id.item_content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(getActivity()) * 0.343)));

                // Same sizing as the hot-shop cards, so both rows line up.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DensityUtil.getScreenWidth(getActivity()) * 0.55), LinearLayout.LayoutParams.MATCH_PARENT);
                if (position == result.getNew_shop_data().size() - 1) {
                    params.rightMargin = DensityUtil.dip2px(getActivity(), 15);
                    holder.setLayoutParams(R.id.ll_item, params);
                } else {
                    holder.setLayoutParams(R.id.ll_item, params);
                }
            }
        };
        rv1.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent();
                intent.putExtra("shop_id", result.getNew_shop_data().get(position).getId() + "");
                intent.putExtra("shop_header", result.getNew_shop_data().get(position).getImg() + "");
                intent.setClass(getActivity(), ShopDetailActivity.class);
                EasyTransitionOptions options = EasyTransitionOptions.makeTransitionOptions(getActivity(), view.findViewById(R.id.header_img));
                EasyTransition.startActivity(intent, options);
            }
        });


        // Header and footer are added to the list adapter, so they scroll together with the
        // member-shop rows.
        vipListAdapter.addHeaderView(header);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_moreview, null);
        footer.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(new Intent(getActivity(), VipCardDetailActivity.class));
                // The card detail page opens only once a reply exists, since it receives the whole
                // reply as its vipprice extra.
                if (result != null) {
                    intent.putExtra("vipprice", result);
                    startAnimationActivity(intent);
                }
            }
        });
        vipListAdapter.addFooterView(footer);

    }

    @Override
    protected Class<NewVipUI> getDelegateClass() {
        return NewVipUI.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Routes taps on the buy bar and the more link to onClick below.
        mViewDelegate.setOnClickListener(this, R.id.rl_buy, R.id.tv_mores);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_buy:
                // Users who are not logged in are sent to login first instead of payment.
                if (SharePrefrenUtil.isLogin()) {
                    // Nothing to pay for until a reply with tickets has come.
                    if (result == null || result.getTickets() == null || result.getTickets().isEmpty()) {
                        break;
                    }
                    List<String> imgs = new ArrayList();
                    if (result.getImg() != null) {
                        imgs.add(result.getImg());
                    }
                    HashMap travelMap = new HashMap();
                    // The analytics event records the current time and selected city with each buy
                    // tap.
                    travelMap.put("当前时间", DateTimeUtil.getNowDateString());
                    travelMap.put("当前城市", AppConfig.getSelectCityName());
                    UmengUtils.onEvent(getActivity(), "vip_open_click", travelMap);
                    Intent i = new Intent(getActivity(), PayActivity.class);
                    // The first ticket is the one paid for, the same one priced on the button.
                    i.putExtra("info", (Serializable) result.getTickets().get(0));
                    startAnimationActivity(i);
                } else {
                    startAnimationActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_mores:
                Intent intent = new Intent(new Intent(getActivity(), VipCardDetailActivity.class));
                // Unlike the footer link, this path does not check result, so the detail page can
                // receive a null vipprice before the reply arrives.
                intent.putExtra("vipprice", result);
                startAnimationActivity(intent);
                break;
        }
    }

}
